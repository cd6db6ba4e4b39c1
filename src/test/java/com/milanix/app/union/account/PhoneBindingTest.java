package com.milanix.app.union.account;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.milanix.app.union.PhoneAuthModifyActivity;
import com.milanix.app.union.PhoneAuthenticationActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.api.TaskApi;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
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

import apistub.LegacyAccountRoutes;

/** Binding a phone to the account, and changing it (PhoneAuthenticationActivity, PhoneAuthModifyActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneBindingTest.App.class)
public class PhoneBindingTest {
    public static class App extends BaseApplication {
    }

    private SharedManager shared;
    private String phone;

    @Before
    public void setUp() throws Exception {
        Accounts.useStandIn();
        shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        // no code asked for on this device yet
        TimeCountManager.getInstance(RuntimeEnvironment.getApplication()).save_accCodeTime(0);
        // The legacy login stores the token, an empty phone and auth-mobile 0. The wrong-code test
        // checks that these stay that way.
        Accounts.registerAndLogIn("secret1");
        // For a non-negative nanoTime the suffix runs from 1000 to 9999, e.g. 13700004321.
        phone = "1370000" + (System.nanoTime() % 9000 + 1000);
    }

    private static String wrong(String code) {
        // Any six digits other than the real code: 000000, unless the real code is exactly that.
        return "000000".equals(code) ? "111111" : "000000";
    }

    /** The phone the server holds for the logged-in user (TaskApi.getUserInfo, as the profile reads it). */
    private static String serverPhone() throws Exception {
        String info = Accounts.call(screen -> TaskApi.getUserInfo(1, screen));
        // getString fails if the key is missing. So an unbound user has to come back with an empty
        // phone, as wrongCodeBindsNothing expects.
        return new JSONObject(info).getJSONObject("data").getString("phone");
    }

    /** Asks for a code for the phone to bind, with the login password. */
    private PhoneAuthenticationActivity askCode(String password) {
        PhoneAuthenticationActivity screen = Robolectric.buildActivity(PhoneAuthenticationActivity.class).setup().get();
        // Inputs are found by hint, so the test types what the screen asks a user to type. An
        // unmatched hint fails with the list of hints shown.
        Accounts.type(screen, "请输入登录密码", password);
        Accounts.type(screen, "请输入手机号", phone);
        ScreenText.tap(screen, "获取验证码");
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    @Test
    public void phoneIsBoundWithTheCodeSentToIt() throws Exception {
        PhoneAuthenticationActivity screen = askCode("secret1");
        Accounts.type(screen, "请输入验证码", LegacyAccountRoutes.codes.get(phone));
        ScreenText.tap(screen.findViewById(R.id.nav_right2));

        await(screen::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, shared.get_phone());
        // 1 marks a bound mobile in the stored session. Before binding, logIn left it at 0.
        assertEquals(1, shared.get_Auth_mobile());
        assertEquals(phone, serverPhone());
    }

    @Test
    public void wrongCodeBindsNothing() throws Exception {
        PhoneAuthenticationActivity screen = askCode("secret1");
        Accounts.type(screen, "请输入验证码", wrong(LegacyAccountRoutes.codes.get(phone)));
        ScreenText.tap(screen.findViewById(R.id.nav_right2));

        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(0, shared.get_Auth_mobile());
        // Empty rather than missing: nothing was bound at the server.
        assertEquals("", serverPhone());
    }

    @Test
    public void bindingWithoutThePasswordSendsNoCode() {
        PhoneAuthenticationActivity screen = Robolectric.buildActivity(PhoneAuthenticationActivity.class).setup().get();
        Accounts.type(screen, "请输入手机号", phone);
        ScreenText.tap(screen, "获取验证码");

        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        assertNull(LegacyAccountRoutes.codes.get(phone));
        ScreenText.tap(screen.findViewById(R.id.nav_right2));
        // Submitting before any code was requested is refused on the screen as well.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boundPhoneIsChangedWithCodesOfBothPhones() throws Exception {
        PhoneAuthenticationActivity bind = askCode("secret1");
        Accounts.type(bind, "请输入验证码", LegacyAccountRoutes.codes.get(phone));
        ScreenText.tap(bind.findViewById(R.id.nav_right2));
        await(bind::isFinishing);
        // The binding above started a resend wait. It is cleared so that the bound-phone screen
        // can ask for a code again.
        TimeCountManager.getInstance(RuntimeEnvironment.getApplication()).save_accCodeTime(0);

        // the screen of a bound phone: a code to the old phone first
        PhoneAuthenticationActivity screen = Robolectric.buildActivity(PhoneAuthenticationActivity.class).setup().get();
        // Cleared so the toast wait below can only be met by a toast shown after this screen was
        // built.
        ShadowToast.reset();
        // For a bound account the phone input is hidden, and the code is asked for the phone
        // already on record.
        assertFalse(screen.findViewById(R.id.input_phone_et).isShown());
        ScreenText.tap(screen, "获取验证码");
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The old phone's code is read under the same number the phone was bound with.
        Accounts.type(screen, "请输入验证码", LegacyAccountRoutes.codes.get(phone));
        ScreenText.tap(screen, "下一步");
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhoneAuthModifyActivity.class.getName(), next.getComponent().getClassName());

        // The 1380000 prefix differs from the bound 1370000 one, so the new number never equals
        // the old.
        String newPhone = "1380000" + (System.nanoTime() % 9000 + 1000);
        // the resend wait of the old phone's code is over
        TimeCountManager.getInstance(RuntimeEnvironment.getApplication()).save_accCodeTime(0);
        PhoneAuthModifyActivity modify = Robolectric.buildActivity(PhoneAuthModifyActivity.class, next).setup().get();
        Accounts.type(modify, "请输入手机号", newPhone);
        ScreenText.tap(modify, "获取验证码");
        await(() -> LegacyAccountRoutes.codes.containsKey(newPhone));
        Accounts.type(modify, "请输入验证码", LegacyAccountRoutes.codes.get(newPhone));
        ScreenText.tap(modify, "提交");

        await(modify::isFinishing);
        assertEquals(newPhone, shared.get_phone());
        // The session and the server both hold the new number.
        assertEquals(newPhone, serverPhone());
    }
}
