package com.milanix.app.union.account;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.api.TaskApi;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.AccountRoutes;
import apistub.LegacyAccountRoutes;

/**
 * Logging in with username and password (AppLoginActivity); an account without a phone binds one
 * first (AppPhoneBindActivity). WeChat ends at the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private String name;

    @Before
    public void setUp() {
        Accounts.useStandIn();
        // registered through the app's e-mail registration (EmailRegisterActivity's call)
        name = "u" + System.nanoTime();
        // The assertion expects status 1 from the registration answer. The name serves as both the
        // username and the local part of the e-mail.
        assertEquals(1, JsonUtil.getStatus(Accounts.call(s -> TaskApi.registerByEmail(name + "@example.com", name, "secret1", 1, s))));
    }

    private static AppLoginActivity typed(String account, String password) {
        AppLoginActivity screen = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.cet_username)).setText(account);
        ((EditText) screen.findViewById(R.id.cet_password)).setText(password);
        // Marks the agreement. Without it the login button only toasts, as
        // loginWithoutAgreeingIsRefused shows.
        ScreenText.tap(screen.findViewById(R.id.iv_check));
        return screen;
    }

    /** The screen a login of an account without a phone opens: phone binding, which ends the login. */
    private static AppPhoneBindActivity phoneBinding(AppLoginActivity screen) {
        // Peeking leaves the intent in place so the wait can poll it. getNextStartedActivity then
        // takes it off.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppPhoneBindActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so whatever extras the login screen put on it reach the
        // binding screen.
        return Robolectric.buildActivity(AppPhoneBindActivity.class, next).setup().get();
    }

    @Test
    public void registeredUserLogsInWithThePasswordAndBindsAPhone() {
        AppLoginActivity screen = typed(name, "secret1");
        ScreenText.tap(screen, "登录");
        AppPhoneBindActivity bind = phoneBinding(screen);

        // A fresh 11-digit number when nanoTime is non-negative: the suffix runs from 1000 to
        // 9999.
        String phone = "1380000" + (System.nanoTime() % 9000 + 1000);
        ((EditText) bind.findViewById(R.id.cet_phone)).setText(phone);
        ScreenText.tap(bind, "获取验证码");
        await(() -> LegacyAccountRoutes.codes.containsKey(phone) && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.cet_code)).setText(LegacyAccountRoutes.codes.get(phone));
        ScreenText.tap(bind, "绑定手机");

        await(bind::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(shared.getUser_Access_Token().isEmpty());
        assertEquals(name, shared.getUser_Account());
        // The token, the account name and the bound phone are all read back from SharedManager,
        // where the app keeps the session.
        assertEquals(phone, shared.get_phone());
    }

    /** Home -> the 我的 tab's name (not logged in) -> phone login -> login by account, with this account and password typed. */
    private static AppLoginActivity typedFromHome(String account, String password) {
        // a device with its shared storage, whose phone state the app may read (the phone login screen asks for both)
        ShadowEnvironment.addExternalDir("sdcard");
        // Both the storage and the permission are set up before HomeActivity is built, so the
        // screens built from it find them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenText.tap(home, "我的");
        // Lets the tab switch's posted work run before 登录/注册 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenText.tap(home, "登录/注册");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AppPhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        AppPhoneLoginActivity phoneLogin = Robolectric.buildActivity(AppPhoneLoginActivity.class, next).setup().get();
        // the settings arrive and one-tap login, offered first, is tried (its error toasted) before the person switches
        await(() -> phoneLogin.findViewById(R.id.ll_akey_to_login).getVisibility() == View.VISIBLE
                && String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("不可用"));
        ScreenText.tap(phoneLogin.getWindow().getDecorView(), "账号密码登录");
        next = shadowOf(phoneLogin).getNextStartedActivity();
        assertEquals(AppLoginActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent that the phone-login screen started, as the switch to account
        // login hands it over.
        AppLoginActivity screen = Robolectric.buildActivity(AppLoginActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.cet_username)).setText(account);
        ((EditText) screen.findViewById(R.id.cet_password)).setText(password);
        ScreenText.tap(screen.findViewById(R.id.iv_check));
        return screen;
    }

    @Test
    public void registeredUserLogsInWithTheEmailAddressAndAnUnknownAddressIsRefused() {
        // The x prefix gives an address that no registered user has, so the expected answer is
        // 账号不存在.
        AppLoginActivity unknown = typedFromHome("x" + name + "@example.com", "secret1");
        ScreenText.tap(unknown, "登录");
        await(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves the screen open.
        assertFalse(unknown.isFinishing());

        // A second pass from home, because the refused screen is still open.
        AppLoginActivity screen = typedFromHome(name + "@example.com", "secret1");
        ScreenText.tap(screen, "登录");
        phoneBinding(screen);
    }

    @Test
    public void wrongPasswordThenAsksForTheCaptcha() {
        AppLoginActivity screen = typed(name, "secret2");
        // No captcha field is shown before a failed attempt.
        assertFalse(screen.findViewById(R.id.cet_graphics_code).isShown());
        ScreenText.tap(screen, "登录");
        // the captcha row that the wrong password brings, with its image
        await(() -> screen.findViewById(R.id.ll_code).isShown() && ((ImageView) screen.findViewById(R.id.iv_code)).getDrawable() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.cet_password)).setText("secret1");
        ScreenText.tap(screen, "登录");
        // Checked with no wait: with the captcha row showing, an empty captcha is toasted on the
        // tap.
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());

        // the code the captcha image shows
        String shown = AccountRoutes.captchas.values().iterator().next();
        ((EditText) screen.findViewById(R.id.cet_graphics_code)).setText(shown);
        ScreenText.tap(screen, "登录");
        // Typing the captcha lets the login go through to phone binding, as with a correct first
        // try.
        phoneBinding(screen);
    }

    @Test
    public void loginWithoutAgreeingIsRefused() {
        AppLoginActivity screen = typed(name, "secret1");
        // A second tap on the agreement mark clears what typed set.
        ScreenText.tap(screen.findViewById(R.id.iv_check));
        ScreenText.tap(screen, "登录");

        // Toasted on the tap itself, so no wait is needed.
        assertEquals("请先同意《示例平台服务协议》《隐私协议》", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void weChatSignInEndsAtTheStandIn() {
        // the login settings offer QQ and WeChat, not Weibo
        AppLoginActivity screen = typedFromHome("", "");
        // Reached from home with empty credentials, because only the social buttons matter here.
        // Weibo's button must be hidden.
        assertFalse(screen.findViewById(R.id.iv_weibo).isShown());
        ScreenText.tap(screen.findViewById(R.id.iv_wechat));
        // The Robolectric device has no WeChat client installed, so the tap ends at this toast and
        // the screen stays open.
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
