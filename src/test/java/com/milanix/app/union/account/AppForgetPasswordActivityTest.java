package com.milanix.app.union.account;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.repository.AccountRepository;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.util.TimeCountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import apistub.LegacyAccountRoutes;
import apistub.RetrofitProtocol;

/** Resetting a forgotten password with a code sent to the phone (AppForgetPasswordActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppForgetPasswordActivityTest.App.class)
public class AppForgetPasswordActivityTest {
    public static class App extends BaseApplication {
    }

    private String phone;
    private Activity screen;

    @Before
    public void setUp() {
        Accounts.useStandIn();
        // For a non-negative nanoTime the suffix runs from 1000 to 9999, giving an 11-digit number
        // such as 13500004321. The user is added under it, so the reset is looked up by this
        // phone.
        phone = "1350000" + (System.nanoTime() % 9000 + 1000);
        RetrofitProtocol.addUser("u" + System.nanoTime(), "old-secret", phone);
        // no code asked for on this device yet (the resend wait is kept across screens)
        TimeCountManager.getInstance(RuntimeEnvironment.getApplication()).save_resetCodeTime(0);
        screen = Robolectric.buildActivity(AppForgetPasswordActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for a code as the user does and returns what the SMS brought. */
    private String requestCode() {
        type(R.id.cet_phone, phone);
        ScreenText.tap(screen.getWindow().getDecorView(), "获取验证码");
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return LegacyAccountRoutes.codes.get(phone);
    }

    private void submit(String code, String password, String again) {
        type(R.id.cet_code, code);
        type(R.id.cet_password, password);
        type(R.id.cet_password_again, again);
        ScreenText.tap(screen.getWindow().getDecorView(), "确定");
    }

    /** Logs in through the app's repository; returns whether the server let the user in. */
    private static boolean logsIn(String account, String password) {
        // Null means no answer yet. Both callbacks set a value, so the wait below also ends on
        // failure, with false.
        AtomicReference<Boolean> ok = new AtomicReference<>();
        new AccountRepository().loginByPassword(account, password, "", "", bean -> {
            ok.set(bean.getStatus());
            return null;
        }, error -> {
            ok.set(false);
            return null;
        });
        await(() -> ok.get() != null);
        return ok.get();
    }

    @Test
    public void newPasswordSetWithTheSmsCodeLogsIn() {
        submit(requestCode(), "new-secret", "new-secret");

        await(screen::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn(phone, "new-secret"));
        assertFalse(logsIn(phone, "old-secret"));
    }

    @Test
    public void wrongCodeLeavesThePasswordAsItWas() {
        String code = requestCode();
        // Any six digits other than the real code: 111111 only when the real code happens to be
        // 000000.
        submit(code.equals("000000") ? "111111" : "000000", "new-secret", "new-secret");

        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(logsIn(phone, "old-secret"));
    }

    @Test
    public void differentPasswordsAreCaughtBeforeSending() {
        String code = requestCode();
        submit(code, "new-secret", "new-secret2");

        assertEquals("新密码两次输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(code, LegacyAccountRoutes.codes.get(phone));
        assertTrue(logsIn(phone, "old-secret"));
    }
}
