/*
 * Exercises TxBindPhoneActivity, the step that confirms a withdrawal with an SMS code, against
 * LegacyAccountRoutes and FinanceRoutes. open passes the amount, fee and card detail as extras,
 * the way the earlier withdraw step would. sendCode taps 获取验证码 and waits until the route has
 * stored a code for the phone and the success toast has appeared. Each test then checks that the
 * balance in the user's map is unchanged: whether the balance is zero, the code is wrong, or the
 * code is empty.
 */
package com.milanix.app.union.finance;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.TxBindPhoneActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.LibTestApp;
import com.milanix.epwk_lib.util.TimeCountManager;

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

/** Withdrawing: no amount leaves the balance without the SMS code of the user's phone, or beyond the balance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class WithdrawTest {
    private Map<String, Object> user;
    private String phone;

    @Before
    public void setUp() {
        // no code asked for on this device yet (the resend wait is kept across screens)
        TimeCountManager.getInstance(RuntimeEnvironment.getApplication()).save_resetCodeTime(0);
        // Clearing the saved resend time in setUp matters: without it, a countdown left by an
        // earlier test would block 获取验证码, and sendCode would wait for a code that never comes.
        phone = Accounts.phone("139");
        user = Accounts.loggedIn(phone);
        user.put("bank_num", "6222020200112233445");
    }

    private TxBindPhoneActivity open(String money) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxBindPhoneActivity.class);
        intent.putExtra("mobile", phone);
        intent.putExtra("authBankId", (String) user.get("uid"));
        intent.putExtra("money", money);
        intent.putExtra("fee", "0");
        intent.putExtra("detail", "储蓄卡<br>工商银行<br>6222****3445");
        return Robolectric.buildActivity(TxBindPhoneActivity.class, intent).setup().get();
    }

    private void sendCode(TxBindPhoneActivity page) {
        ScreenText.tap(page, "获取验证码");
        // codes maps each phone to the last code sent, which lets a test type the real code or a
        // different one.
        await(() -> LegacyAccountRoutes.codes.containsKey(phone) && "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aZeroBalanceWithdrawsNothing() {
        TxBindPhoneActivity page = open("10");
        // A valid code is entered, so the only possible reason for the refusal is the zero
        // balance.
        sendCode(page);
        ((EditText) page.findViewById(R.id.codeEdit)).setText(LegacyAccountRoutes.codes.get(phone));
        ScreenText.tap(page, "确认提现");

        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
        // getOrDefault treats a missing balance as 0, so the check holds whether or not a route
        // ever set one.
        assertEquals("0", String.valueOf(user.getOrDefault("balance", "0")));
    }

    @Test
    public void aWrongCodeKeepsTheMoney() {
        FinanceRoutes.paid(user, "20");
        TxBindPhoneActivity page = open("20");
        sendCode(page);
        // Chooses a code that is certain to differ: 222222 if the sent code is 111111, otherwise
        // 111111.
        String wrong = LegacyAccountRoutes.codes.get(phone).equals("111111") ? "222222" : "111111";
        ((EditText) page.findViewById(R.id.codeEdit)).setText(wrong);
        ScreenText.tap(page, "确认提现");

        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After paid(user, "20") the balance reads "20.00", and a refused withdrawal must leave it
        // exactly so.
        assertEquals("20.00", user.get("balance"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anEmptyCodeAsksForItWithoutACall() {
        FinanceRoutes.paid(user, "20");
        TxBindPhoneActivity page = open("20");
        ScreenText.tap(page, "确认提现");
        // No code was requested, and only the main looper is idled before the check, so the empty
        // field is caught on the device without waiting on any route.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals("20.00", user.get("balance"));
    }
}
