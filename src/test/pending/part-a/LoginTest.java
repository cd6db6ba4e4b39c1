package com.milanix.app.union.account;

// Pending (not compiled): AppLoginActivity waits for UserInfoHelper (WkApplication, RongManager) and
// JumpHelper. Move to src/test/java/com/milanix/app/union/account/ when they are in the build.

import static com.milanix.app.union.account.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.hjq.toast.ToastUtils;
import com.milanix.app.union.R;
import com.milanix.app.union.api.TaskApi;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apistub.AccountRoutes;

/** Logging in with username and password (AppLoginActivity); WeChat and Weibo end at the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginTest.App.class)
public class LoginTest {
    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            ToastUtils.init(this);
        }
    }

    private String name;

    @Before
    public void setUp() {
        Accounts.useStandIn();
        // registered through the app's e-mail registration (EmailRegisterActivity's call)
        name = "u" + System.nanoTime();
        assertEquals(1, JsonUtil.getStatus(Accounts.call(s -> TaskApi.registerByEmail(name + "@example.com", name, "secret1", 1, s))));
    }

    private static AppLoginActivity typed(String account, String password) {
        AppLoginActivity screen = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.cet_username)).setText(account);
        ((EditText) screen.findViewById(R.id.cet_password)).setText(password);
        screen.findViewById(R.id.iv_check).performClick();
        return screen;
    }

    @Test
    public void registeredUserLogsInWithThePassword() {
        AppLoginActivity screen = typed(name, "secret1");
        screen.findViewById(R.id.tv_login).performClick();

        waitFor(screen::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(shared.getUser_Access_Token().isEmpty());
        assertEquals(name, shared.getUser_Account());
    }

    @Test
    public void wrongPasswordThenAsksForTheCaptcha() {
        AppLoginActivity screen = typed(name, "secret2");
        screen.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_code).getVisibility());
        waitFor(() -> ((ImageView) screen.findViewById(R.id.iv_code)).getDrawable() != null);

        ((EditText) screen.findViewById(R.id.cet_password)).setText("secret1");
        screen.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());

        // the code the captcha image shows
        String shown = AccountRoutes.captchas.values().iterator().next();
        ((EditText) screen.findViewById(R.id.cet_graphics_code)).setText(shown);
        screen.findViewById(R.id.tv_login).performClick();
        waitFor(screen::isFinishing);
    }

    @Test
    public void loginWithoutAgreeingIsRefused() {
        AppLoginActivity screen = typed(name, "secret1");
        screen.findViewById(R.id.iv_check).performClick();
        screen.findViewById(R.id.tv_login).performClick();

        assertEquals("请先同意《示例平台服务协议》《隐私协议》", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void weChatAndWeiboSignInEndAtTheStandIn() {
        AppLoginActivity screen = typed("", "");
        screen.findViewById(R.id.iv_wechat).performClick();
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.iv_weibo).performClick();
        waitFor(() -> "获取第三方账号信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNotNull(screen.findViewById(R.id.ll_more_login));
    }
}
