/*
 * Drives the cashier screen under Robolectric through every channel but the balance code, and
 * checks what each one leaves behind. Each test starts logged in, and cashier() walks from the
 * my-account tab through the VIP year plan to its order and the cashier. pay() then taps a channel
 * and confirms, and returns the request recorded in ApiStandIn.received. payPage() fetches the
 * page handed to the web view and checks that it names the order. backOn() replays a return to the
 * cashier and expects the unpaid-order toast. The user map is shared state: tests set fields such
 * as acc_type and balance before building the cashier, and read balance afterwards.
 */
package com.milanix.app.union.finance;

import static com.milanix.app.union.account.Accounts.await;
import static com.milanix.app.union.finance.FinanceJobsTest.fromMyAccount;
import static com.milanix.app.union.finance.FinanceJobsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.app.union.BankRZSubmitActivity;
import com.milanix.app.union.PayActivity;
import com.milanix.app.union.PayLoadDataOrUrlActivity;
import com.milanix.app.union.PaymentActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.VipBuyActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.payrelated.PayOrderActivity;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import apistub.ApiStandIn;

/**
 * Paying an order through the cashier's channels other than the balance: WeChat Pay, quick pay by
 * bank card and Alipay. No payment service pays here: each order stays unpaid, and the screens say so.
 */
@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {
    /**
     * The logged-in account's map; tests write to it before opening screens and read its balance
     * after paying.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() {
        // Runs before each test, so every test begins logged in with a phone built from "136".
        user = Accounts.loggedIn(Accounts.phone("136"));
    }

    /** My account -> VIP -> the year's plan ordered -> the order -> pay: the cashier, its channels shown. */
    private static ActivityController<PaymentActivity> cashier() {
        VipBuyActivity vip = fromMyAccount(R.id.pc_vip, VipBuyActivity.class);
        // The year plan's button text carries ¥268.00, the total that each pay page is later
        // expected to name.
        await(() -> ScreenText.of(vip).contains("立即支付    ¥268.00"));
        // The agreement is tapped before the pay button, the same order the recharge form uses to
        // tick its agreement.
        ScreenText.tap(vip, "VIP服务协议");
        ScreenText.tap(vip, "立即支付    ¥268.00");
        // Uses opened rather than next, because the order screen is only started once the
        // create-order call has returned.
        PayOrderDetailActivity order = opened(vip, PayOrderDetailActivity.class);
        await(() -> ((TextView) order.findViewById(R.id.tv_jiner)).length() > 0);
        ScreenText.tap(order, "立即支付");
        Intent intent = shadowOf(order).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the screen here rather than through FinanceJobsTest.next, so the controller can
        // be returned and backOn can drive its lifecycle.
        ActivityController<PaymentActivity> cashier = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        PaymentActivity page = cashier.get();
        // Both the amount and the available-balance line must be present before any channel is
        // tapped.
        await(() -> ((TextView) page.findViewById(R.id.tv_pay_money)).length() > 0
                && ScreenText.of(page).stream().anyMatch(t -> t.startsWith("可用余额：")));
        return cashier;
    }

    /** The channel chosen by its title and paid: the call the cashier made to the route. */
    private static ApiStandIn.Call pay(PaymentActivity cashier, String channel, String route) {
        // Counts the calls before tapping, so skip(calls) inspects only calls made by this payment
        // and not earlier ones in the same test.
        int calls = ApiStandIn.received.size();
        ScreenText.tap(cashier, channel);
        ScreenText.tap(cashier, "确认支付");
        await(() -> ApiStandIn.received.stream().skip(calls).anyMatch(c -> c.key.endsWith(route)));
        // get() cannot fail here, because the await above has already seen a matching call; the
        // first such call is returned.
        return ApiStandIn.received.stream().skip(calls).filter(c -> c.key.endsWith(route)).findFirst().get();
    }

    /** The channel's pay page the cashier opened: its title, and the payment service's page of the charge that the web view is given reads the order. */
    private static PayLoadDataOrUrlActivity payPage(PaymentActivity cashier, String title, String order) throws Exception {
        PayLoadDataOrUrlActivity page = opened(cashier, PayLoadDataOrUrlActivity.class);
        assertTrue(ScreenText.of(page).toString(), ScreenText.of(page).contains(title));
        // Opens the URL most recently loaded into the web view as a real HTTP request; it must
        // answer 200, and its body is read as UTF-8.
        HttpURLConnection charge = (HttpURLConnection) new URL(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl()).openConnection();
        assertEquals(charge.getURL().toString(), 200, charge.getResponseCode());
        String shown = new String(charge.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains(order));
        return page;
    }

    /** The views of the cashier's form that are shown with a size but show no word or image. */
    private static List<View> blankRows(PaymentActivity cashier) {
        // Lays the window out at 1080x1920 first; without that every height is 0, and the walk
        // would skip every view and return an empty list.
        FinanceJobsTest.seen(cashier);
        List<View> blank = new ArrayList<>();
        // Breadth-first walk: children are appended to the same list the loop reads, and the loop
        // bound is re-read on each pass.
        List<View> shown = new ArrayList<>(Collections.singletonList(cashier.findViewById(R.id.llPayLayout)));
        for (int i = 0; i < shown.size(); i++) {
            View view = shown.get(i);
            // Only visible groups with a height are expanded, so nothing inside a hidden or
            // collapsed group is ever examined.
            if (view.getVisibility() == View.VISIBLE && view.getHeight() > 0 && view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                    shown.add(((ViewGroup) view).getChildAt(c));
                }
            } else if (view.getVisibility() == View.VISIBLE && view.getHeight() > 0 && view instanceof TextView
                    && ((TextView) view).length() == 0 && view.getBackground() == null) {
                // For example, a visible TextView 40 pixels tall with empty text and no background
                // is collected, while the same view with a background drawable is passed over.
                blank.add(view);
            }
        }
        return blank;
    }

    /** Back on the cashier from the pay page: it asks for the order's status and says what it is. */
    private static void backOn(ActivityController<PaymentActivity> cashier) {
        // Clears earlier toasts so the await below can only match a toast raised after the return.
        ShadowToast.reset();
        // Stopping and then restarting runs onRestart, onStart and onResume, the same sequence as
        // coming back from another app.
        cashier.pause().stop().restart().start().resume();
        await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cashier.get().isFinishing());
    }

    private static String orderStatus(PaymentActivity cashier) {
        String orderId = cashier.getIntent().getStringExtra("order_id");
        // Asks the order's status directly through TaskApi, using the order_id the cashier was
        // started with, and returns the message of the response.
        return JsonUtil.getMsg(Accounts.call(screen -> TaskApi.checkPayStatus(orderId, 1, screen)));
    }

    @Test
    public void weChatPayNeedsTheWeChatApp() {
        PaymentActivity cashier = cashier().get();
        int calls = ApiStandIn.received.size();
        ScreenText.tap(cashier, "微信支付");
        ScreenText.tap(cashier, "确认支付");
        await(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // Without a WeChat package no charge is requested, so no call to /openRecharge follows the
        // tap.
        assertTrue(ApiStandIn.received.stream().skip(calls).noneMatch(c -> c.key.endsWith("/openRecharge")));
        assertEquals("订单未支付", orderStatus(cashier));
    }

    @Test
    public void withWeChatInstalledWeChatPayHandsTheChargeToItAndTheOrderStaysUnpaid() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(new byte[]{1})};
        // Registers a package under WeChat's name with a one-byte signature, so the package
        // manager reports it as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ActivityController<PaymentActivity> cashier = cashier();
        assertEquals("WECHAT_PAY", pay(cashier.get(), "微信支付", "/openRecharge").param("pay_method"));
        // the charge's pay request goes to the WeChat SDK (no web page), and no WeChat answers it here
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // No activity is started, because no web pay page is opened for this channel.
        assertNull(shadowOf(cashier.get()).getNextStartedActivity());
        backOn(cashier);
    }

    @Test
    public void aDebitCardPaysOnTheBankPageAndTheOrderStaysUnpaid() throws Exception {
        ActivityController<PaymentActivity> cashier = cashier();
        // The debit and credit card rows are unfolded as soon as the cashier shows.
        assertEquals(View.VISIBLE, cashier.get().findViewById(R.id.ll_chuxu_xinyong).getVisibility());
        ApiStandIn.Call call = pay(cashier.get(), "储蓄卡", "/openRecharge");
        assertEquals("QUICK_DEBIT", call.param("pay_method"));
        assertEquals("DEBIT", call.param("cardType"));
        // The fetched page must name both the product and its ¥268.00 price.
        payPage(cashier.get(), "订单支付", "V客优享年卡 ¥268.00");
        backOn(cashier);
    }

    @Test
    public void quickPayOfACustodyAccountOpensTheQuickPayPage() throws Exception {
        // With acc_type 2, the test expects the 云闪付 row hidden, quick pay shown, and the charge
        // sent to /createSpOrder instead of /openRecharge.
        user.put("acc_type", 2);
        ActivityController<PaymentActivity> cashier = cashier();
        assertEquals(View.GONE, cashier.get().findViewById(R.id.rly_btn_ysfpay).getVisibility());
        assertEquals(View.VISIBLE, cashier.get().findViewById(R.id.rly_btn_fzt_quick).getVisibility());
        ApiStandIn.Call call = pay(cashier.get(), "快捷支付", "/createSpOrder");
        assertEquals("QUICK", call.param("pay_method"));
        payPage(cashier.get(), "快捷支付", "V客优享年卡 ¥268.00");
        backOn(cashier);
    }

    @Test
    public void aRechargeLeftToAlipayIsPaidAgainFromPendingOrdersOnThePayPage() throws Exception {
        PaymentActivity cashier = FinanceJobsTest.rechargeCashier((String) user.get("mobile"), "100");
        assertEquals("ALIPAY", pay(cashier, "支付宝", "/openRecharge").param("pay_method"));
        // Keeps the charge URL so the pay page opened later from pending orders can be compared
        // with it.
        String charge = payPage(cashier, "订单支付", "账户充值 ¥100.00").getIntent().getStringExtra("htmlUrl");

        // the 财务 tab, where the screen opens: the recharges
        PayOrderActivity orders = fromMyAccount(R.id.pc_orders, PayOrderActivity.class);
        ListView list = orders.findViewById(R.id.order_list_view);
        // Waits until the adapter holds more items than its headers and footers, that is, at least
        // one order row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertTrue(FinanceJobsTest.seen(orders).toString(), FinanceJobsTest.seen(orders).contains("账户充值"));
        ScreenText.tap(orders, "立即支付");
        await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(orders).getNextStartedActivity();
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup();
        PayActivity page = pay.get();
        WebView web = page.findViewById(R.id.webView);
        // Paying again loads the very same charge URL as the first pay page.
        assertEquals(charge, shadowOf(web).getLastLoadedUrl());
        assertTrue(ScreenText.of(page).contains("订单支付"));

        // the page goes to the app that pays it; back from there, the pay screen closes
        shadowOf(web).getWebViewClient().onPageStarted(web, charge, null);
        // Starting that URL in the web view launches an activity whose data is the URL itself.
        assertEquals(charge, shadowOf(page).getNextStartedActivity().getDataString());
        // A resume after leaving for the paying app finishes the pay screen.
        pay.pause().resume();
        assertTrue(page.isFinishing());
        ShadowToast.reset();
        // Feeds RESULT_CANCELED back to the orders screen, which then reports the order as unpaid.
        shadowOf(orders).receiveResult(payIntent, android.app.Activity.RESULT_CANCELED, null);
        await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCashierAsksForAChannelAndItsCardRowsFold() {
        PaymentActivity cashier = cashier().get();
        // Before any channel is chosen, no visible text row with a size is left empty and bare.
        assertEquals(Collections.emptyList(), blankRows(cashier));
        ScreenText.tap(cashier, "确认支付");
        // Confirming with no channel chosen only raises a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // while paying, the pay result's links are not shown
        assertFalse(cashier.findViewById(R.id.tvCheckTask).isShown() || cashier.findViewById(R.id.tvHome).isShown());

        // the UnionPay row folds and unfolds the card rows, choosing none
        View cards = cashier.findViewById(R.id.ll_chuxu_xinyong);
        ScreenText.tap(cashier, "银联支付");
        assertEquals(View.GONE, cards.getVisibility());
        // A second tap on the same row unfolds the card rows again; neither tap selects a card.
        ScreenText.tap(cashier, "银联支付");
        assertEquals(View.VISIBLE, cards.getVisibility());

        // one channel chosen at a time; the credit card row pays by credit card
        ScreenText.tap(cashier, "云闪付");
        // 云闪付 was chosen first, then 信用卡; the next two checks show that only the last choice stays
        // selected.
        ApiStandIn.Call call = pay(cashier, "信用卡", "/openRecharge");
        assertTrue(cashier.findViewById(R.id.tv_check_state_un_pay_xinyong).isSelected());
        assertFalse(cashier.findViewById(R.id.tv_check_state_ysfpay).isSelected());
        assertEquals("QUICK_CREDIT", call.param("pay_method"));
        assertEquals("CREDIT", call.param("cardType"));
    }

    @Test
    public void withNoDefaultCardMovingTheHeldMoneyInSaysToAddOne() {
        user.put("acc_type", 2);
        user.put("auth_realname", "1");
        user.put("balance", "200.00");
        // 200.00 usable plus 90.00 held, with real-name set, but no card added, so no default card
        // exists.
        user.put("invalid_balance", "90.00");
        PaymentActivity cashier = cashier().get();
        ScreenText.tap(cashier, "转入可用余额");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        android.app.Dialog hint = ShadowDialog.getLatestDialog();
        // The dialog holds exactly its title, its message and one button.
        assertEquals(Arrays.asList("设置结算卡", "请先添加银行卡并设为默认结算卡", "确定"), ScreenText.of(hint));
        ScreenText.tap(hint.getWindow().getDecorView(), "确定");
        // Confirming the dialog leads to the bank-card screen.
        assertEquals(BankRZSubmitActivity.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCustodyAccountPaysFromItsBalanceOnItsPayPageOnceTheHeldMoneyIsMovedIn() throws Exception {
        user.put("acc_type", 2);
        // Adds the card as the default, which the earlier no-card test lacked.
        BankCardsTest.addCard("6222020200112233445", (String) user.get("mobile"), "Yes");
        // usable, held outside the account, usable once moved in: each short of the ¥268 order until then
        for (String[] money : new String[][]{{"200.00", "90.00", "290.00"}, {"100.00", "170.00", "270.00"}}) {
            // Worked pairs: 200.00 + 90.00 = 290.00 and 100.00 + 170.00 = 270.00. Each usable
            // amount is below the ¥268.00 order, and each sum is above it.
            user.put("balance", money[0]);
            user.put("invalid_balance", money[1]);
            PaymentActivity cashier = cashier().get();
            assertTrue(ScreenText.of(cashier).toString(), ScreenText.of(cashier).contains("可用余额：¥" + money[0]));
            // While usable money is short of the total, the balance channel is not offered.
            assertFalse(ScreenText.of(cashier).contains("余额支付"));
            assertEquals(Collections.emptyList(), blankRows(cashier));
            ScreenText.tap(cashier, "转入可用余额");
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_jiner) != null);
            ScreenText.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            // After the move-in, the usable line shows the sum and the balance channel appears.
            await(() -> ScreenText.of(cashier).containsAll(Arrays.asList("可用余额：¥" + money[2], "余额支付")));

            // no code for a custody account: its pay page takes the payment
            pay(cashier, "余额支付", "/createBalancePay");
            payPage(cashier, "余额支付", "V客优享年卡 ¥268.00");
            // The balance still holds the whole moved-in sum afterwards (290.00, then 270.00), so
            // nothing was taken for the order.
            assertEquals(money[2], user.get("balance"));
        }
    }
}
