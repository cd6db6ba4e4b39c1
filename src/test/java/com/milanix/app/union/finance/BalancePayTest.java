/*
 * Runs the balance-payment flow on the code screen against the stubbed server. Each test starts
 * from a fresh signed-in user and an unpaid one-month VIP order, then credits a balance through
 * FinanceRoutes.paid. It opens the code screen through payWithCode, or builds it directly, and
 * submits either the real SMS code that LegacyAccountRoutes recorded for the phone or a different
 * one. The outcome is read from the latest toast, from whether the screen finishes, and from the
 * "balance" entry of the user's server-side map.
 */
package com.milanix.app.union.finance;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.milanix.app.union.PayPhoneActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.api.TaskApi;
import com.milanix.epwk_lib.LibTestApp;
import com.milanix.epwk_lib.util.TimeCountManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apistub.FinanceRoutes;
import apistub.LegacyAccountRoutes;

/** Paying an order from the balance: the SMS code of the user's phone, then the order is paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class BalancePayTest {
    /**
     * The server-side record of the signed-in user; the tests read its "balance" entry after
     * paying.
     */
    private Map<String, Object> user;
    private String phone;
    private String orderId;

    @Before
    public void setUp() throws Exception {
        // Sets the stored code timer to 0 before every test, so each test's code request starts
        // from the same timer state.
        TimeCountManager.getInstance(RuntimeEnvironment.getApplication()).save_resetCodeTime(0);
        phone = Accounts.phone("137");
        user = Accounts.loggedIn(phone);
        // The order id comes from the response's data.order_id, so every test pays a fresh order.
        orderId = new JSONObject(vipOrder("1")).getJSONObject("data").getString("order_id");
    }

    /** The order the VIP screen makes (TaskApi.createVipOrder): a month costs 30.00. */
    public static String vipOrder(String month) {
        return Accounts.call(screen -> TaskApi.createVipOrder("vip", month, 1, screen));
    }

    /**
     * Opens the code screen with the user's own phone marked as already authenticated
     * (is_auth_mobile 1), then submits a right or wrong code.
     */
    private PayPhoneActivity payWithCode(boolean rightCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPhoneActivity.class);
        intent.putExtra("mobile", phone);
        intent.putExtra("order_id", orderId);
        intent.putExtra("is_auth_mobile", 1);
        PayPhoneActivity page = Robolectric.buildActivity(PayPhoneActivity.class, intent).setup().get();
        enterCode(page, phone, rightCode);
        return page;
    }

    /** On the code screen: a code sent to the phone, entered (or a wrong one) and submitted. */
    public static void enterCode(PayPhoneActivity page, String phone, boolean rightCode) {
        // The wait checks two things: the stub has stored a code for this phone, and the latest
        // toast is the send-success text. This keeps the code from being read before it exists.
        ScreenText.tap(page.getWindow().getDecorView(), "获取验证码");
        await(() -> LegacyAccountRoutes.codes.containsKey(phone) && "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code is always different from the real one: if the real code is 111111, 222222
        // is typed, otherwise 111111.
        String code = LegacyAccountRoutes.codes.get(phone);
        ((EditText) page.findViewById(R.id.input_code)).setText(rightCode ? code : (code.equals("111111") ? "222222" : "111111"));
        ScreenText.tap(page.getWindow().getDecorView(), "确认支付");
    }

    @Test
    public void theOrderIsPaidFromTheBalanceWithTheCode() {
        // Worked example: 45.50 minus the 30.00 order leaves 15.50, the balance asserted below.
        FinanceRoutes.paid(user, "45.50");
        PayPhoneActivity page = payWithCode(true);

        await(page::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("15.50", user.get("balance"));
    }

    @Test
    public void aPhoneNotYetAuthenticatedGetsTheCodeAtTheTypedNumber() {
        // With an empty mobile and is_auth_mobile 0, the number comes from the typed input_mobile
        // field. enterCode can only find a code under that typed phone if the code went to it.
        FinanceRoutes.paid(user, "45.50");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPhoneActivity.class);
        intent.putExtra("mobile", "");
        intent.putExtra("order_id", orderId);
        intent.putExtra("is_auth_mobile", 0);
        PayPhoneActivity page = Robolectric.buildActivity(PayPhoneActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.input_mobile)).setText(phone);
        enterCode(page, phone, true);

        await(page::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("15.50", user.get("balance"));
    }

    @Test
    public void aBalanceShortOfTheOrderPaysNothing() {
        // 29.99 is 0.01 short of 30.00, so the balance must stay exactly as credited.
        FinanceRoutes.paid(user, "29.99");
        PayPhoneActivity page = payWithCode(true);

        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertEquals("29.99", user.get("balance"));
    }

    @Test
    public void aWrongCodePaysNothing() {
        // The balance equals the price, so only the wrong code can stop the payment. The credited
        // "30" reads back from the user map as "30.00".
        FinanceRoutes.paid(user, "30");
        PayPhoneActivity page = payWithCode(false);

        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertEquals("30.00", user.get("balance"));
    }
}
