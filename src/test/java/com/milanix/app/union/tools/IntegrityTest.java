package com.milanix.app.union.tools;

import static com.milanix.app.union.account.Accounts.await;
import static com.milanix.app.union.finance.FinanceJobsTest.next;
import static com.milanix.app.union.finance.FinanceJobsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.CxwsActivity;
import com.milanix.app.union.CxwsInfoActivity;
import com.milanix.app.union.CxwsUpdateActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.PayPhoneActivity;
import com.milanix.app.union.PaymentActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.account.AppPhoneLoginActivity;
import com.milanix.app.union.finance.BalancePayTest;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.util.TimeCountManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import apistub.FinanceRoutes;
import apistub.LegacyAccountRoutes;

/**
 * The integrity guarantee from the home feed's entry: bought on the guarantee page (its script's
 * "gotoBuy"), paid from the balance (a balance the test gives); once the app has learnt it (the
 * profile the page reads when the order is paid, or when the user logs in on it) the entry's
 * screen is the guarantee's info, whose upgrade raises a level for the difference.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegrityTest {
    private Map<String, Object> user;
    private String phone;

    @Before
    public void setUp() {
        phone = Accounts.phone("135");
        user = Accounts.loggedIn(phone);
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_phone(phone);
        // no code sent a moment ago (the pay and login screens wait before sending another)
        TimeCountManager.getInstance(RuntimeEnvironment.getApplication()).save_resetCodeTime(0);
        TimeCountManager.getInstance(RuntimeEnvironment.getApplication()).save_phonePasswordCodeTime(0);
        // a device with its shared storage (the login screen asks whether it may manage it)
        ShadowEnvironment.addExternalDir("sdcard");
        // and the person has let it read the phone's state
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** What this device learnt of the user's guarantee goes with the user (SharedManager outlives the test). */
    @After
    public void tearDown() {
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIntegrity_ids("0");
    }

    /** Home -> the feed's "诚信无忧" entry: the screen it opens. */
    private static <T extends Activity> T fromTheHomeFeed(Class<T> screen) {
        return fromTheHomeFeedTill(screen).get();
    }

    private static <T extends Activity> ActivityController<T> fromTheHomeFeedTill(Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> home.findViewById(R.id.indus_recycler) != null && ScreenText.of(home.findViewById(R.id.indus_recycler)).contains("诚信无忧"));
        ScreenText.tap(home.findViewById(R.id.indus_recycler), "诚信无忧");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** What the guarantee page's script does: a call of one of the bridge's handlers. */
    private static void pageCalls(CxwsActivity page, String handler) throws Exception {
        pageCalls(page, handler, "");
    }

    private static void pageCalls(CxwsActivity page, String handler, String data) throws Exception {
        Object bridge = shadowOf((WebView) page.findViewById(R.id.b_wv_invitation)).getJavascriptInterface("WebViewJavascriptBridgeNative");
        java.lang.reflect.Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, new JSONObject().put("handlerName", handler).put("data", data).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's buy dialog, once its levels have come. */
    private static Dialog buyDialog(CxwsActivity page) throws Exception {
        pageCalls(page, "gotoBuy");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv1) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv1)).getChildCount() > 0);
        return ShadowDialog.getLatestDialog();
    }


    /** The upgrade screen's levels, once they have come. */
    private static RecyclerView levels(CxwsUpdateActivity update) {
        await(() -> ((RecyclerView) update.findViewById(R.id.level_recycler)).getChildCount() > 0);
        return update.findViewById(R.id.level_recycler);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aGuaranteeBoughtOnItsPageShowsOnItsInfoScreenWhichUpgradesIt() throws Exception {
        FinanceRoutes.paid(user, "1000");
        ActivityController<CxwsActivity> opened = fromTheHomeFeedTill(CxwsActivity.class);
        CxwsActivity page = opened.get();
        Dialog buy = buyDialog(page);
        // the bronze level of "保证完成"
        ScreenText.tap(buy.findViewById(R.id.rv1), "铜版");
        assertEquals("500", ((TextView) buy.findViewById(R.id.tv_jiner)).getText().toString());
        ScreenText.tap(buy.findViewById(R.id.ck));
        ScreenText.tap(buy.getWindow().getDecorView(), "立即购买");
        PayOrderDetailActivity order = opened(page, PayOrderDetailActivity.class);
        PaidOrdersTest.payFromTheBalance(order, phone);
        // the page learns what the user now holds and shows it
        await(page::isFinishing);
        assertEquals("500.00", user.get("balance"));
        next(page, CxwsInfoActivity.class);
        opened.destroy();

        // from now on the entry opens the guarantee's info
        CxwsInfoActivity info = fromTheHomeFeed(CxwsInfoActivity.class);
        await(() -> "铜版  ￥500".equals(text(info, R.id.carryOut_price_txt)));
        assertEquals("500", text(info, R.id.integrityCash_txt));
        // a refund only after the days of the guarantee's close
        assertEquals("加入诚信卫士90天后才可申请退回", text(info, R.id.carryOut_hint_txt));
        assertEquals("未开通", text(info, R.id.original_price_txt));
        assertEquals("立即开通", text(info, R.id.original_action_btn));
        assertEquals("升级版本", text(info, R.id.carryOut_action_btn));
        ScreenText.tap(info, "升级版本");
        CxwsUpdateActivity update = next(info, CxwsUpdateActivity.class);
        assertEquals("铜版", text(update, R.id.name_text));
        assertEquals("￥500", text(update, R.id.amount_text));
        RecyclerView levels = levels(update);
        assertEquals(2, levels.getAdapter().getItemCount());
        // silver, for the difference
        ScreenText.tap(levels, "选择");
        assertEquals("500", text(update, R.id.diff_amount_text));
        ScreenText.tap(update.findViewById(R.id.check_protocol));
        ScreenText.tap(update, "立即支付");
        PayOrderDetailActivity upgrade = opened(update, PayOrderDetailActivity.class);
        await(() -> ScreenText.of(upgrade).contains("¥500.00"));
        PaidOrdersTest.payFromTheBalance(upgrade, phone);
        await(update::isFinishing);
        await(() -> "银版  ￥1000".equals(text(info, R.id.carryOut_price_txt)));
        assertEquals("0.00", user.get("balance"));
    }

    /** A user who holds a guarantee, on a device that has not learnt it: logging in on the page reads it, and the page shows its info. */
    @Test
    public void loggingInOnThePageLearnsTheGuaranteeHeld() throws Exception {
        user.put("integrity_levels", new java.util.concurrent.ConcurrentHashMap<>(java.util.Collections.singletonMap("carry_out", "1")));
        CxwsActivity page = fromTheHomeFeed(CxwsActivity.class);
        pageCalls(page, "gotoLogin");
        AppPhoneLoginActivity login = next(page, AppPhoneLoginActivity.class);
        // the one-tap offer alone, once the login settings are loaded
        await(() -> login.findViewById(R.id.ll_phone_login).getVisibility() == View.GONE);
        ScreenText.tap(login, "其他手机号登录");
        ((EditText) login.findViewById(R.id.cet_phone)).setText(phone);
        ScreenText.tap(login, "获取验证码");
        await(() -> LegacyAccountRoutes.codes.containsKey(phone));
        ((EditText) login.findViewById(R.id.cet_code)).setText(LegacyAccountRoutes.codes.get(phone));
        ScreenText.tap(login.findViewById(R.id.iv_check));
        ScreenText.tap(login, "登录");
        await(page::isFinishing);
        next(page, CxwsInfoActivity.class);
        assertEquals("1", SharedManager.getInstance(RuntimeEnvironment.getApplication()).getIntegrity_ids());
    }

    /**
     * Opening a type not held (the info screen's "立即开通"): the agreement first, then a level;
     * a balance short of the order's price opens nothing.
     */
    @Test
    public void openingATypeNeedsTheAgreementAndALevelAndIsOnlyHeldOncePaid() {
        // what the paid guarantee above leaves: the bronze "保证完成" held, and the app knowing it
        user.put("integrity_levels", new java.util.concurrent.ConcurrentHashMap<>(java.util.Collections.singletonMap("carry_out", "1")));
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIntegrity_ids("1");
        FinanceRoutes.paid(user, "100");
        CxwsInfoActivity info = fromTheHomeFeed(CxwsInfoActivity.class);
        await(() -> "立即开通".equals(text(info, R.id.original_action_btn)));
        // a type not held offers no (empty) refund button, and the last type's 立即开通 shows on the screen
        assertFalse(info.findViewById(R.id.original_refund_btn).isShown());
        assertTrue(info.findViewById(R.id.aftermarket_action_btn).getGlobalVisibleRect(new Rect()));
        ScreenText.tap(info, "立即开通");
        CxwsUpdateActivity open = next(info, CxwsUpdateActivity.class);
        assertEquals(View.GONE, open.findViewById(R.id.layout_diff_supplement).getVisibility());
        RecyclerView levels = levels(open);
        assertEquals(3, levels.getAdapter().getItemCount());

        // the agreement and the pay button stay on the screen under the three levels
        assertTrue(open.findViewById(R.id.check_protocol).getGlobalVisibleRect(new Rect()));
        assertTrue(open.findViewById(R.id.pay_text).getGlobalVisibleRect(new Rect()));
        ScreenText.tap(open.getWindow().getDecorView(), "立即支付");
        assertEquals("阅读并同意《星桥众包诚信卫士服务协议》", ShadowToast.getTextOfLatestToast());
        ScreenText.tap(open.findViewById(R.id.check_protocol));
        ScreenText.tap(open.getWindow().getDecorView(), "立即支付");
        await(() -> "请选择诚信等级".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(open).peekNextStartedActivity());

        // bronze, 500.00, from a balance of 100
        ScreenText.tap(levels, "选择");
        ScreenText.tap(open, "立即支付");
        PayOrderDetailActivity order = opened(open, PayOrderDetailActivity.class);
        PayPhoneActivity code = PaidOrdersTest.payFromTheBalance(order, phone);
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        assertFalse(open.isFinishing());
        assertEquals("100.00", user.get("balance"));
        CxwsInfoActivity again = fromTheHomeFeed(CxwsInfoActivity.class);
        await(() -> "铜版  ￥500".equals(text(again, R.id.carryOut_price_txt)));
        assertEquals("未开通", text(again, R.id.original_price_txt));
    }

    /** The page's QR share: the code of the page's link shows in its popup. */
    @Test
    public void thePagesQrShareShowsTheLinksCode() throws Exception {
        CxwsActivity page = fromTheHomeFeed(CxwsActivity.class);
        pageCalls(page, "shareQRcode", new JSONObject().put("title", "诚信卫士").put("desc", "保证完成")
                .put("link", "https://m.integrity-site.example/Integrity/open/").put("icon", "").toString());
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ImageView code = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_qr_code_bitmap);
        assertNotNull(code.getDrawable());
    }

    /** The page's buy dialog: nothing is ordered without the agreement or a level. */
    @Test
    public void thePagesBuyDialogNeedsTheAgreementAndALevel() throws Exception {
        CxwsActivity page = fromTheHomeFeed(CxwsActivity.class);
        // under the title and the share buttons the screen is the web page's: a tap there shares nothing
        assertTrue(ScreenText.of(page).containsAll(List.of("返回", "微信", "朋友圈", "QQ", "二维码")));
        Rect area = new Rect();
        page.findViewById(android.R.id.content).getGlobalVisibleRect(area);
        long now = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, area.centerX(), area.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, area.centerX(), area.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        Dialog buy = buyDialog(page);
        ScreenText.tap(buy.getWindow().getDecorView(), "立即购买");
        assertEquals("请先同意《星河诚信卫士服务协议》", ShadowToast.getTextOfLatestToast());
        ScreenText.tap(buy.findViewById(R.id.ck));
        ScreenText.tap(buy.getWindow().getDecorView(), "立即购买");
        await(() -> "请选择诚信等级".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(buy.isShowing());
        assertNull(shadowOf(page).peekNextStartedActivity());
    }
}
