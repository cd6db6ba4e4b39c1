package com.milanix.app.union.finance;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.DepositAcitvity;
import com.milanix.app.union.FinanceActivity;
import com.milanix.app.union.PaymentActivity;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.FinanceDetailActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.MyFinanceActivity;
import com.milanix.app.union.PayMentPassWordActivity;
import com.milanix.app.union.PayPhoneActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.RuleActivity;
import com.milanix.app.union.RulePagesTest;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.TxBindPhoneActivity;
import com.milanix.app.union.WithdrawMoneyActivity;
import com.milanix.app.union.WithdrawMoneyCheckActivity;
import com.milanix.app.union.WithdrawMoneySafeActivity;
import com.milanix.app.union.ZyfwActivity;
import com.milanix.app.union.ZzfwDdActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.payrelated.PayOrderActivity;
import com.milanix.app.union.tools.PaidOrdersTest;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.util.TimeCountManager;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import apistub.ApiStandIn;
import apistub.FinanceRoutes;
import apistub.LegacyAccountRoutes;

/** The finance jobs from the app's main screen: the "my account" tab's entries and what they open. */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {
    private Map<String, Object> user;
    private String phone;

    @Before
    public void setUp() {
        phone = Accounts.phone("135");
        user = Accounts.loggedIn(phone);
        // the phone the login keeps on the device
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_phone(phone);
    }

    /** Home -> "my account" tab -> the entry, tapped by its word; returns the screen the entry opens. */
    public static <T extends Activity> T fromMyAccount(int entry, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenText.tap(home, "我的");
        shadowOf(Looper.getMainLooper()).idle();
        ScreenText.tap(home, text(home, entry));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The screen the activity started last, built from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The screen the activity starts once its call has returned, built from its intent. */
    public static <T extends Activity> T opened(Activity from, Class<T> screen) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    /** On a list screen: a tap on its filter tab (again until its choices have arrived and show), then on this choice. */
    public static void filter(Activity screen, String tab, String choice) {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> {
            PopupWindow choices = shadowOf(app).getLatestPopupWindow();
            if (choices == null || !choices.isShowing()) {
                ScreenText.tap(screen.getWindow().getDecorView(), tab);
                return false;
            }
            return true;
        });
        ScreenText.tap(shadowOf(app).getLatestPopupWindow().getContentView(), choice);
    }

    /** What the screen shows laid out at 1080x1920, as at its next frame (a list's rows among it). */
    public static List<String> seen(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return ScreenText.of(root);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void assetsShowTheBalanceAndTheLogItsEntriesUnderTheMonthsSums() throws Exception {
        FinanceRoutes.paid(user, "45.50");
        // a VIP month (30.00) paid from the balance with the code sent to the phone
        String orderId = new JSONObject(BalancePayTest.vipOrder("1")).getJSONObject("data").getString("order_id");
        Intent payment = new Intent(RuntimeEnvironment.getApplication(), PayPhoneActivity.class)
                .putExtra("mobile", phone).putExtra("order_id", orderId).putExtra("is_auth_mobile", 1);
        PayPhoneActivity code = Robolectric.buildActivity(PayPhoneActivity.class, payment).setup().get();
        BalancePayTest.enterCode(code, phone, true);
        await(code::isFinishing);

        MyFinanceActivity assets = fromMyAccount(R.id.pc_finance, MyFinanceActivity.class);
        await(() -> !text(assets, R.id.tv_total).isEmpty());
        assertEquals("15.50", text(assets, R.id.tv_total));

        ScreenText.tap(assets.findViewById(R.id.nav_right2));
        FinanceActivity log = next(assets, FinanceActivity.class);
        ListView list = log.findViewById(R.id.listView);
        await(() -> seen(log).contains("+45.50"));
        // the header of this month, which the list draws over its rows
        assertEquals(Arrays.asList("本月", "收入：¥45.50", "支出：¥30.00"), ScreenText.of(list.getAdapter().getView(0, null, list)));
        ScreenText.tap(log, "+45.50");
        FinanceDetailActivity entry = next(log, FinanceDetailActivity.class);
        await(() -> !text(entry, R.id.money).isEmpty());
        assertEquals("45.50", text(entry, R.id.money));
        assertEquals("充值", text(entry, R.id.title_view));

        // 财务类型 → 支付: the tab reads the choice, the log the payment alone
        filter(log, "财务类型", "支付");
        await(() -> !seen(log).contains("+45.50") && seen(log).contains("-30.00"));
        assertEquals("支付", text(log, R.id.type_chk));
        assertTrue(ScreenText.of(log).toString(), ScreenText.of(log).containsAll(Arrays.asList("支付", "财务流向", "时间范围")));
        assertFalse(ScreenText.of(log).contains("财务类型"));
    }

    @Test
    public void assetsShowABalanceInTheMillionsToTheCent() {
        user.put("balance", "1234567.89");
        MyFinanceActivity assets = fromMyAccount(R.id.pc_finance, MyFinanceActivity.class);
        await(() -> !text(assets, R.id.tv_total).isEmpty());
        assertEquals("1234567.89", text(assets, R.id.tv_total));
    }

    /** My account → 我的资产 → 充值: the recharge form once it shows its minimum, its agreement ticked by its word. */
    private static DepositAcitvity rechargeForm() {
        MyFinanceActivity assets = fromMyAccount(R.id.pc_finance, MyFinanceActivity.class);
        await(() -> !text(assets, R.id.tv_total).isEmpty());
        ScreenText.tap(assets, "充值");
        DepositAcitvity deposit = opened(assets, DepositAcitvity.class);
        await(() -> !text(deposit, R.id.charge_hint_text).isEmpty());
        ScreenText.tap(deposit, "同意");
        return deposit;
    }

    /** On the recharge form: the amount typed, then 充值. */
    private static void recharge(DepositAcitvity deposit, String amount) {
        ((EditText) deposit.findViewById(R.id.charge_input)).setText(amount);
        ScreenText.tap(deposit, "充值");
    }

    /** My account (a default card added) → 充值 of this amount → its order → pay: the cashier, its channels shown. */
    static PaymentActivity rechargeCashier(String phone, String amount) {
        BankCardsTest.addCard("6222020200112233445", phone, "1");
        return cashier(rechargeForm(), amount);
    }

    /** On the recharge form: 充值 of this amount → its order → pay: the cashier, its channels shown. */
    private static PaymentActivity cashier(DepositAcitvity deposit, String amount) {
        recharge(deposit, amount);
        PayOrderDetailActivity order = opened(deposit, PayOrderDetailActivity.class);
        await(() -> !text(order, R.id.tv_jiner).isEmpty());
        ScreenText.tap(order, "立即支付");
        PaymentActivity payment = next(order, PaymentActivity.class);
        await(() -> ScreenText.of(payment).stream().anyMatch(t -> t.startsWith("可用余额：")));
        return payment;
    }

    /** On the cashier: 云闪付 → 确认支付, handed to UnionPay's plug-in. */
    private static void toUnionPay(PaymentActivity payment) {
        int calls = ApiStandIn.received.size();
        ScreenText.tap(payment, "云闪付");
        ScreenText.tap(payment, "确认支付");
        await(() -> ApiStandIn.received.stream().skip(calls).anyMatch(c -> c.key.endsWith("/openRecharge")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rechargesUnderTheMinimumAreRefusedAndOthersMakeOrdersThatStayUnpaid() {
        BankCardsTest.addCard("6222020200112233445", phone, "1");
        DepositAcitvity form = rechargeForm();
        assertEquals("最小金额为1.00元", text(form, R.id.charge_hint_text));
        recharge(form, "0.9");
        assertEquals("最小充值金额为1.00元", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).peekNextStartedActivity());

        // the amount put right on the form, then a second recharge
        toUnionPay(cashier(form, "100"));
        toUnionPay(cashier(rechargeForm(), "25.5"));

        // UnionPay's plug-in pays nothing: the orders wait among the user's pending orders.
        PayOrderActivity orders = fromMyAccount(R.id.pc_orders, PayOrderActivity.class);
        await(() -> seen(orders).stream().filter("账户充值"::equals).count() == 2);
        assertTrue(seen(orders).toString(), seen(orders).containsAll(Arrays.asList("¥100.00", "¥25.50")));
        assertEquals("0", String.valueOf(user.getOrDefault("balance", "0")));
        // a recharge is the 财务 tab's: the 订单 tab has none
        ScreenText.tap(orders, "订单");
        await(() -> ScreenText.of(orders).contains("暂无数据"));
        assertFalse(ScreenText.of(orders).contains("账户充值"));
    }

    @Test
    public void theRechargeAgreementOpensByItsName() {
        BankCardsTest.addCard("6222020200112233445", phone, "1");
        DepositAcitvity form = rechargeForm();
        ScreenText.tap(form, "《示例平台服务协议》");
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(RuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("service", next.getStringExtra("type"));
    }

    private static void enterSafetyCode(WithdrawMoneySafeActivity safe, String code) {
        ((EditText) safe.findViewById(R.id.et_check_safety_code)).setText(code);
        ScreenText.tap(safe, "确定");
    }

    @Test
    public void aNewUserSetsTheSafetyCodeAndWithdrawsToTheSecondOfTwoCards() {
        TimeCountManager.getInstance(RuntimeEnvironment.getApplication()).save_resetCodeTime(0);
        BankCardsTest.addCard("6222020200112233445", phone, "Yes");
        BankCardsTest.addCard("6217000011112222333", phone, "No");
        FinanceRoutes.paid(user, "80");

        // no safety code yet: the screen offers to set one (the pay password's form)
        WithdrawMoneySafeActivity safe = fromMyAccount(R.id.pc_withdraw_safe, WithdrawMoneySafeActivity.class);
        assertTrue(ScreenText.of(safe).contains("设置安全码"));
        assertFalse(ScreenText.of(safe).contains("确定"));
        ScreenText.tap(safe, "设置安全码");
        PayMentPassWordActivity set = next(safe, PayMentPassWordActivity.class);
        ((EditText) set.findViewById(R.id.et_pay_password)).setText("abc12345");
        ((EditText) set.findViewById(R.id.et_confirm_pay_password)).setText("abc12345");
        ScreenText.tap(set.findViewById(R.id.nav_right2));
        await(set::isFinishing);

        WithdrawMoneySafeActivity check = fromMyAccount(R.id.pc_withdraw_safe, WithdrawMoneySafeActivity.class);
        assertFalse(ScreenText.of(check).contains("设置安全码"));
        enterSafetyCode(check, "abc123456");
        await(() -> "安全码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(check).getNextStartedActivity());
        enterSafetyCode(check, "abc12345");
        await(check::isFinishing);
        WithdrawMoneyActivity form = next(check, WithdrawMoneyActivity.class);
        await(() -> !text(form, R.id.bank_select).isEmpty());

        // the second card, chosen in the dialog of both
        ScreenText.tap(form, text(form, R.id.bank_select));
        RecyclerView cards = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, cards.getChildCount());
        String second = ScreenText.of(cards.getChildAt(1)).get(0);
        assertTrue(second, second.endsWith("6217000011112222333"));
        ScreenText.tap(cards, second);
        assertTrue(text(form, R.id.bank).endsWith("6217000011112222333"));

        // more than the balance, then 50.00 with its fee
        ((EditText) form.findViewById(R.id.money)).setText("100");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.money)).setText("50");
        await(() -> "手续费 ¥0.50，实际到账 ¥49.50".equals(text(form, R.id.balance)));
        // the code sent by the form's button and typed in; the form reads in the order it is filled
        ScreenText.tap(form, "获取验证码");
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.et_code)).setText(LegacyAccountRoutes.codes.get(phone));
        List<String> filled = ScreenText.of(form);
        int card = filled.indexOf(text(form, R.id.bank));
        int code = filled.indexOf(LegacyAccountRoutes.codes.get(phone));
        assertTrue(filled.toString(), card >= 0 && card < filled.indexOf("50") && filled.indexOf("50") < code && code < filled.lastIndexOf("提现"));
        ScreenText.tap(form.getWindow().getDecorView(), "提现");

        TxBindPhoneActivity sms = next(form, TxBindPhoneActivity.class);
        ScreenText.tap(sms.getWindow().getDecorView(), "获取验证码");
        await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) sms.findViewById(R.id.codeEdit)).setText(LegacyAccountRoutes.codes.get(phone));
        ScreenText.tap(sms.getWindow().getDecorView(), "确认提现");
        WithdrawMoneyCheckActivity done = opened(sms, WithdrawMoneyCheckActivity.class);
        List<String> shown = ScreenText.of(done);
        assertTrue(shown.toString(), shown.contains("提现确认") && shown.contains("50.00") && shown.contains("0.50"));
        assertTrue(shown.toString(), shown.contains("张三\n中国工商银行\n**** **** **** 2333"));
        assertEquals("30.00", user.get("balance"));
    }

    @Test
    public void aShortSafetyCodeIsRefusedOnTheScreen() {
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_security_code("1");
        WithdrawMoneySafeActivity safe = fromMyAccount(R.id.pc_withdraw_safe, WithdrawMoneySafeActivity.class);
        enterSafetyCode(safe, "abc12");
        assertEquals("安全码长度不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(safe.isFinishing());
        assertNull(shadowOf(safe).getNextStartedActivity());
    }

    @Test
    public void anUnpaidValueAddedOrderIsPaidFromItsList() {
        FinanceRoutes.paid(user, "45.50");
        BalancePayTest.vipOrder("1");
        ZyfwActivity orders = fromMyAccount(R.id.pc_zyfw, ZyfwActivity.class);
        await(() -> ScreenText.of(orders).contains("待支付"));
        RecyclerView rows = orders.findViewById(R.id.recyclerView);
        assertTrue(ScreenText.of(rows.getChildAt(0)).contains("立即支付"));
        ScreenText.tap(orders, "待支付");
        PayOrderDetailActivity order = next(orders, PayOrderDetailActivity.class);
        PayPhoneActivity code = PaidOrdersTest.payFromTheBalance(order, phone);
        await(code::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("15.50", user.get("balance"));

        // a quarter ordered since: 财务类型 → 已付款 lists the month alone
        BalancePayTest.vipOrder("3");
        ZyfwActivity again = fromMyAccount(R.id.pc_zyfw, ZyfwActivity.class);
        RecyclerView all = again.findViewById(R.id.recyclerView);
        await(() -> all.getAdapter().getItemCount() == 2 && ScreenText.of(all).contains("待支付"));
        filter(again, "财务类型", "已付款");
        await(() -> all.getAdapter().getItemCount() == 1 && ScreenText.of(all).contains("已付款"));
        // the tab reads the choice
        assertEquals(Arrays.asList("增值服务", "服务产品", "已付款", "时间范围"), ScreenText.of(again).subList(0, 4));
        assertFalse(ScreenText.of(again).contains("立即支付"));
        // the paid order's row, bound before to the unpaid one, opens no payment
        ScreenText.tap(all, "已付款");
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void enterpriseServiceOrdersAreNoneWhenNoneWereSold() {
        ZzfwDdActivity orders = fromMyAccount(R.id.pc_zzfw, ZzfwDdActivity.class);
        await(() -> ScreenText.of(orders).contains("暂无数据"));
        assertTrue(orders.findViewById(R.id.tab_layout3).getHeight() > 0 && orders.findViewById(R.id.wkRelativeLayout).getHeight() > 0);
        // 时间 → 近一周 asks for the week's orders: none either
        filter(orders, "时间", "近一周");
        await(() -> ScreenText.of(orders).contains("暂无数据"));
        assertEquals("7", RulePagesTest.last("/epwk/v1/user/order/svclist").param("timetype"));
        // the tab reads the choice
        assertEquals(Arrays.asList("企业服务", "类型", "产品", "近一周"), ScreenText.of(orders).subList(0, 4));
    }
}
