package com.milanix.app.union.finance;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.app.union.DepositAcitvity;
import com.milanix.app.union.FinanceActivity;
import com.milanix.app.union.PaymentActivity;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.FinanceDetailActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.MyFinanceActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.WithdrawMoneyActivity;
import com.milanix.app.union.WithdrawMoneySafeActivity;
import com.milanix.app.union.ZzfwDdActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.payrelated.PayOrderActivity;
import com.milanix.epwk_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apistub.ApiStandIn;
import apistub.FinanceRoutes;

/** The finance jobs from the app's main screen: the "my account" tab's entries and what they open. */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {
    private Map<String, Object> user;

    @Before
    public void setUp() {
        user = Accounts.loggedIn(Accounts.phone("135"));
    }

    /** Home -> "my account" tab -> the entry; returns the screen the entry opens. */
    public static <T extends Activity> T fromMyAccount(int entry, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(entry).performClick();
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

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void assetsShowTheBalanceAndTheLogItsEntries() {
        FinanceRoutes.paid(user, "45.50");
        MyFinanceActivity assets = fromMyAccount(R.id.pc_finance, MyFinanceActivity.class);
        await(() -> !text(assets, R.id.tv_total).isEmpty());
        assertEquals("45.50", text(assets, R.id.tv_total));

        assets.findViewById(R.id.nav_right2).performClick();
        FinanceActivity log = next(assets, FinanceActivity.class);
        ListView list = log.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 0);
        FinanceDetailActivity entry = next(log, FinanceDetailActivity.class);
        await(() -> !text(entry, R.id.money).isEmpty());
        assertEquals("45.50", text(entry, R.id.money));
        assertEquals("充值", text(entry, R.id.title_view));
    }

    @Test
    public void aRechargeMakesAnOrderThatStaysUnpaid() {
        BankCardsTest.addCard("6222020200112233445", (String) user.get("mobile"), "1");
        MyFinanceActivity assets = fromMyAccount(R.id.pc_finance, MyFinanceActivity.class);
        assets.findViewById(R.id.ll_withdrawals).performClick();
        DepositAcitvity deposit = opened(assets, DepositAcitvity.class);
        await(() -> !text(deposit, R.id.charge_hint_text).isEmpty());
        ((EditText) deposit.findViewById(R.id.charge_input)).setText("100");
        ((CheckBox) deposit.findViewById(R.id.check_protocol)).setChecked(true);
        deposit.findViewById(R.id.btn_pay).performClick();
        PayOrderDetailActivity order = opened(deposit, PayOrderDetailActivity.class);
        await(() -> !text(order, R.id.tv_jiner).isEmpty());
        order.findViewById(R.id.tv_pay).performClick();
        PaymentActivity payment = next(order, PaymentActivity.class);
        await(() -> !text(payment, R.id.tv_pay_money).isEmpty());
        payment.findViewById(R.id.rly_btn_ysfpay).performClick();
        payment.findViewById(R.id.tv_btn_pay).performClick();
        await(() -> ApiStandIn.received.stream().anyMatch(c -> c.key.endsWith("/openRecharge")));
        shadowOf(Looper.getMainLooper()).idle();

        // UnionPay's plug-in pays nothing: the order waits among the user's pending orders.
        PayOrderActivity orders = fromMyAccount(R.id.pc_orders, PayOrderActivity.class);
        await(() -> ScreenText.of(orders).contains("账户充值"));
        assertEquals("0", String.valueOf(user.getOrDefault("balance", "0")));
    }

    private static void enterSafetyCode(WithdrawMoneySafeActivity safe, String code) {
        ((EditText) safe.findViewById(R.id.et_check_safety_code)).setText(code);
        safe.findViewById(R.id.btn_phone_login).performClick();
    }

    @Test
    public void theSafetyCodeOpensTheWithdrawForm() {
        user.put("safe_code", "abc12345");
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_security_code("1");
        WithdrawMoneySafeActivity safe = fromMyAccount(R.id.pc_withdraw_safe, WithdrawMoneySafeActivity.class);
        enterSafetyCode(safe, "abc12345");
        await(safe::isFinishing);
        next(safe, WithdrawMoneyActivity.class);
    }

    @Test
    public void aShortOrWrongSafetyCodeOpensNothing() {
        user.put("safe_code", "abc12345");
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_security_code("1");
        WithdrawMoneySafeActivity safe = fromMyAccount(R.id.pc_withdraw_safe, WithdrawMoneySafeActivity.class);
        enterSafetyCode(safe, "abc12");
        assertEquals("安全码长度不正确", ShadowToast.getTextOfLatestToast());
        enterSafetyCode(safe, "abc123456");
        await(() -> "安全码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(safe.isFinishing());
        assertNull(shadowOf(safe).getNextStartedActivity());
    }

    @Test
    public void enterpriseServiceOrdersAreNoneWhenNoneWereSold() {
        ZzfwDdActivity orders = fromMyAccount(R.id.pc_zzfw, ZzfwDdActivity.class);
        await(() -> ScreenText.of(orders).contains("暂无数据"));
    }
}
