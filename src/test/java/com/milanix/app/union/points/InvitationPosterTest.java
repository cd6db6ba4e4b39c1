package com.milanix.app.union.points;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.InvitationPosterActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The invitation posters: one banner page per poster the server offers, each with the user's QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InvitationPosterTest.App.class)
public class InvitationPosterTest {
    public static class App extends BaseApplication {
    }

    @Before
    public void setUp() {
        Accounts.loggedIn("");
    }

    private static ViewPager pager(ViewGroup banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) banner.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void everyOfferedPosterBecomesABannerPage() {
        InvitationPosterActivity page = Robolectric.buildActivity(InvitationPosterActivity.class).setup().get();
        ViewPager pager = pager(page.findViewById(R.id.banner));
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(3, pager.getAdapter().getCount());
    }
}
