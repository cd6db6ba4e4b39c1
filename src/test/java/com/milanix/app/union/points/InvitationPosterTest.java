package com.milanix.app.union.points;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.FwtgActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.InvitationPosterActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.finance.FinanceJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The invitation posters: one banner page per poster the server offers, each its picture with the user's QR code. */
@RunWith(RobolectricTestRunner.class)
public class InvitationPosterTest {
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

    /** Home -> 服务推广 -> the page's invite button: the posters, each page showing its picture. */
    @Test
    public void everyOfferedPosterBecomesABannerPageWithItsPicture() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FwtgActivity promotion = Robolectric.buildActivity(FwtgActivity.class, PromotionTest.tap(home, "服务推广")).setup().get();
        PromotionTest.pageCalls(promotion.findViewById(R.id.wv_fwtg), "gotoInvite", "");
        InvitationPosterActivity page = FinanceJobsTest.next(promotion, InvitationPosterActivity.class);
        ViewPager pager = pager(page.findViewById(R.id.banner));
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        ImageView picture = pager.getChildAt(0).findViewById(R.id.iv_poster_bg);
        await(() -> picture.getDrawable() instanceof BitmapDrawable);
    }
}
