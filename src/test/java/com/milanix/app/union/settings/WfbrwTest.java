package com.milanix.app.union.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.R;
import com.milanix.app.union.WfbrwActivity;
import com.milanix.epwk_lib.cache.SplashManager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apistub.ApiStandIn;

/** The two message lists of one's published and quick tasks, one tab each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FeedBackTest.App.class)
public class WfbrwTest {
    @Test
    public void bothListsHaveTheirTab() {
        SplashManager.getInstance(RuntimeEnvironment.getApplication()).saveRootUrl(ApiStandIn.start());
        WfbrwActivity page = Robolectric.buildActivity(WfbrwActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ScrollIndicatorView tabs = page.findViewById(R.id.indicator);
        assertEquals("发布的任务", ((TextView) tabs.getItemView(0)).getText().toString());
        assertEquals("快捷任务", ((TextView) tabs.getItemView(1)).getText().toString());
        assertEquals(2, ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
