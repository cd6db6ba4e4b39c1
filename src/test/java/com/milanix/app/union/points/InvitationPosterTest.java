/*
 * Checks InvitationPosterActivity, which is reached from HomeActivity when FwtgActivity's web page
 * calls gotoInvite, by looking inside its banner view. pager finds the ViewPager among the
 * banner's children. Each test waits until that pager has an adapter with three pages and at least
 * one page view before acting. The first test then waits for the first poster image to become a
 * BitmapDrawable. The second taps the share entry and checks that the Progress_Dialog is no longer
 * showing once the failure toast has appeared.
 */
package com.milanix.app.union.points;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.FwtgActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.InvitationPosterActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.finance.FinanceJobsTest;
import com.milanix.epwk_lib.widget.Progress_Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The invitation posters: one banner page per poster the server offers, each its picture with the user's QR code. */
@RunWith(RobolectricTestRunner.class)
public class InvitationPosterTest {
    @Before
    public void setUp() {
        // An account with an empty phone is enough for these pages.
        Accounts.loggedIn("");
    }

    /**
     * Searches only the banner's direct children and returns the first ViewPager found, or null if
     * there is none.
     */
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
        // PromotionTest.tap returns the Intent that the home tile starts, and FwtgActivity is
        // built from it.
        FwtgActivity promotion = Robolectric.buildActivity(FwtgActivity.class, PromotionTest.tap(home, "服务推广")).setup().get();
        PromotionTest.pageCalls(promotion.findViewById(R.id.wv_fwtg), "gotoInvite", "");
        InvitationPosterActivity page = FinanceJobsTest.next(promotion, InvitationPosterActivity.class);
        ViewPager pager = pager(page.findViewById(R.id.banner));
        // Three is the number of posters the routes offer. Requiring a child view makes sure child
        // 0 exists before it is read.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        ImageView picture = pager.getChildAt(0).findViewById(R.id.iv_poster_bg);
        // The poster picture loads asynchronously, so it is awaited as a bitmap rather than
        // asserted at once.
        await(() -> picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aFailedShareOfAPosterTakesTheLoadingDialogDown() {
        // Prepares storage and the sharing app the way ShopTest does before a share.
        com.milanix.app.union.ShopTest.storageAndWeChat();
        InvitationPosterActivity page = Robolectric.buildActivity(InvitationPosterActivity.class).setup().get();
        ViewPager pager = pager(page.findViewById(R.id.banner));
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && pager.getChildCount() > 0);

        // WeChat's app never answers here: the share fails
        ScreenText.tap(page.findViewById(R.id.ll_wxhy));
        await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // Runs any dismissal posted after the toast before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog must be the share's Progress_Dialog, so some other closed dialog
        // cannot make the test pass.
        assertTrue(loading instanceof Progress_Dialog);
        assertFalse(loading.isShowing());
    }
}
