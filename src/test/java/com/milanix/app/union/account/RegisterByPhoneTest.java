/*
 * Registers a phone number through RegisterActivity and MessageCheckActivity under Robolectric,
 * taking the SMS code from LegacyAccountRoutes.codes, where the API routes keep the codes they
 * send. codeScreen types the phone, taps the code button, waits for MessageCheckActivity to be
 * started and builds it from that intent. submit fills in the code and password and taps 注册. One
 * test registers a number and then logs in with it, and two check that a wrong code or an empty
 * one is rejected.
 */
package com.milanix.app.union.account;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.milanix.app.union.MessageCheckActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.RegisterActivity;
import com.milanix.app.union.RegisterSuccessActivity;
import com.milanix.app.union.ScreenText;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.LegacyAccountRoutes;

/** Registering by phone: RegisterActivity, the SMS code on MessageCheckActivity, RegisterSuccessActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneTest {
    private String phone;

    @Before
    public void setUp() {
        Accounts.useStandIn();
        // Reset to empty, so a number saved by an earlier test does not carry over into this one.
        OtherManager.getInstance(RuntimeEnvironment.getApplication()).saveRegistPhone("");
        // For a non-negative nanoTime the tail lies between 1000 and 8999; for example 123456789 %
        // 9000 = 3789, plus 1000 is 4789, which gives 13600004789.
        phone = "1360000" + (System.nanoTime() % 9000 + 1000);
    }

    /** Types the phone on the register screen and returns the code screen it opens. */
    private MessageCheckActivity codeScreen() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_input)).setText(phone);
        ScreenText.tap(register.getWindow().getDecorView(), "获取验证码");
        // The code request is asynchronous, so the test waits until the intent has been started
        // before taking it.
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(MessageCheckActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MessageCheckActivity.class, next).setup().get();
    }

    private static void submit(MessageCheckActivity screen, String code, String password) {
        ((EditText) screen.findViewById(R.id.et_check_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_check_password)).setText(password);
        ScreenText.tap(screen.getWindow().getDecorView(), "注册");
    }

    @Test
    public void phoneIsRegisteredWithItsCodeAndThenLogsIn() throws Exception {
        MessageCheckActivity screen = codeScreen();
        submit(screen, LegacyAccountRoutes.codes.get(phone), "secret1");

        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent success = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegisterSuccessActivity.class.getName(), success.getComponent().getClassName());
        // A successful registration must leave the new phone stored in SharedManager.
        assertEquals(phone, SharedManager.getInstance(RuntimeEnvironment.getApplication()).get_phone());
        // the new account logs in with its phone and password (LoginActivity's call)
        Accounts.logIn(phone, "secret1");
    }

    @Test
    public void wrongCodeRegistersNothing() {
        MessageCheckActivity screen = codeScreen();
        String code = LegacyAccountRoutes.codes.get(phone);
        // The wrong code is derived from the real one, 111111 if the sent code is 000000 and
        // otherwise 000000, so it can never match by chance.
        submit(screen, "000000".equals(code) ? "111111" : "000000", "secret1");

        // The error toast appears only after the server answers, so the test polls for it; the
        // screen staying open shows that no success path ran.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emptyCodeIsCaughtBeforeSending() {
        MessageCheckActivity screen = codeScreen();
        submit(screen, "", "secret1");

        // There is no await here: the test expects the empty code to be refused at once in the tap
        // handler, before any request goes out.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }
}
