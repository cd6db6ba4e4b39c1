package com.milanix.app.union.account;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.ModifInfomationActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.util.TimeCountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.LegacyAccountRoutes;

/**
 * The account from the app's main screen: the "my account" tab's profile entry, where a login ended by
 * the account's later login on another phone ends at JumpHelper's login screen, and
 * the tab's "登录/注册", which opens that login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFromHomeTest {
    private SharedManager shared;

    @Before
    public void setUp() {
        Accounts.useStandIn();
        shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        // no code sent a moment ago (the login screen waits before sending another)
        TimeCountManager.getInstance(RuntimeEnvironment.getApplication()).save_phonePasswordCodeTime(0);
        // a device with its shared storage (the login screen asks whether it may manage it)
        ShadowEnvironment.addExternalDir("sdcard");
    }

    /** The screen that `from` opened, as the app opened it. */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static ModifInfomationActivity profileFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenText.tap(home, "我的");
        shadowOf(Looper.getMainLooper()).idle();
        ScreenText.tap(home, "个人资料");
        return opened(home, ModifInfomationActivity.class);
    }

    /** Logs in on the login screen with an SMS code sent to a new phone; returns the phone. */
    private static String logInWithAnSmsCode(AppPhoneLoginActivity login) {
        // one-tap login is offered first, alone once the login settings are loaded; the person switches to the SMS code
        await(() -> login.findViewById(R.id.ll_phone_login).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_akey_to_login).getVisibility());
        ScreenText.tap(login.getWindow().getDecorView(), "其他手机号登录");
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_phone_login).getVisibility());
        assertFalse(ScreenText.of(login).contains("本机号码一键登录"));

        String phone = "1390000" + (System.nanoTime() % 9000 + 1000);
        ((EditText) login.findViewById(R.id.cet_phone)).setText(phone);
        ScreenText.tap(login.getWindow().getDecorView(), "获取验证码");
        await(() -> LegacyAccountRoutes.codes.containsKey(phone) && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.cet_code)).setText(LegacyAccountRoutes.codes.get(phone));
        ScreenText.tap(login.findViewById(R.id.iv_check));
        ScreenText.tap(login, "登录");

        await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        return phone;
    }

    @Test
    public void secondLoginOfTheAccountElsewhereSendsThisDeviceToTheLoginScreen() throws Exception {
        String name = Accounts.registerAndLogIn("secret1");
        String here = shared.getUser_Access_Token();
        // the same account logs in on another phone, which keeps that session
        Accounts.logIn(name, "secret1");
        shared.setUser_Access_Token(here);
        String phone = logInWithAnSmsCode(opened(profileFromHome(), AppPhoneLoginActivity.class));
        assertFalse(shared.getUser_Access_Token().isEmpty());
        assertEquals(phone, shared.get_phone());
    }

    @Test
    public void loggedOutUserLogsInFromTheMyAccountTabWhichThenShowsTheUser() {
        shared.setUser_Access_Token("");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ScreenText.tap(home, "我的");
        shadowOf(Looper.getMainLooper()).idle();
        TextView user = home.findViewById(R.id.tv_user_name);
        ScreenText.tap(home, "登录/注册");
        String phone = logInWithAnSmsCode(opened(home, AppPhoneLoginActivity.class));

        // back on the main screen
        controller.pause().resume();
        assertEquals("wk" + phone, user.getText().toString());
    }
}
