/*
 * Walks WkRelativeLayout through the loading, no-data, fail and success states. In the first three
 * states it taps the state panel to check that only the fail state calls OnReTryListener, and it
 * checks that success shows the added child again.
 */
package com.milanix.epwk_lib.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.milanix.epwk_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WkRelativeLayoutTest {

    @Test
    public void onlyAFailedLoadOffersRetryAndSuccessShowsTheContent() {
        WkRelativeLayout layout = new WkRelativeLayout(RuntimeEnvironment.getApplication());
        TextView content = new TextView(RuntimeEnvironment.getApplication());
        // This child is the content: hidden while loading and visible after loadSuccess.
        layout.addView(content);
        final int[] retries = {0};
        layout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                retries[0]++;
            }
        });
        // The state views live under R.id.allview inside the layout, so a lookup by id finds them
        // without any inflating in the test.
        View panels = layout.findViewById(R.id.allview);

        layout.loadState();
        assertEquals(View.GONE, content.getVisibility());
        // A tap while loading, and another while there is no data, must not count as a retry; both
        // are checked together after the second tap.
        com.milanix.app.union.ScreenText.tap(panels);
        // The text is set before loadNoData and read back from tv_no_data, the view that state
        // shows.
        layout.setDefault_loadNoData("本商铺暂无案例");
        layout.loadNoData();
        com.milanix.app.union.ScreenText.tap(panels);
        assertEquals(0, retries[0]);
        assertEquals("本商铺暂无案例", ((TextView) layout.findViewById(R.id.tv_no_data)).getText().toString());

        layout.loadFail();
        // The tap finds its target by the text "点击重新加载", shown in the fail state, and counts as
        // exactly one retry.
        com.milanix.app.union.ScreenText.tap(layout, "点击重新加载");
        assertEquals(1, retries[0]);

        layout.loadSuccess();
        assertEquals(View.VISIBLE, content.getVisibility());
        // Success both shows the content and hides the whole state panel.
        assertEquals(View.GONE, panels.getVisibility());
    }
}
