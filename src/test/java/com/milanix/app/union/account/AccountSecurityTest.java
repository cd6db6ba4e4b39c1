/*
 * Drives the account security screens under Robolectric against the stubbed API routes and checks
 * both what the screens show and what reached the server-side user record. setUp registers and
 * logs in a fresh user, keeps that user's record in `user`, and clears leftover state. Tests write
 * fields into the record (mobile, auth_mobile, safe_code, auth_email) to set preconditions, then
 * read the same map, the shared preferences or the latest toast to check results. Navigation
 * always goes tap, then opened(), which waits for the started intent, checks its target and builds
 * that screen from it.
 */
package com.milanix.app.union.account;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.milanix.app.union.AboutActivity;
import com.milanix.app.union.AccountManageActivity;
import com.milanix.app.union.CheckEmailActivity;
import com.milanix.app.union.EmailActivationActivity;
import com.milanix.app.union.FindSafetyCodeActivity;
import com.milanix.app.union.ModifDetailActivity;
import com.milanix.app.union.PayMentPassWordActivity;
import com.milanix.app.union.PhoneAuthenticationActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.api.TaskApi;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.util.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import apistub.LegacyAccountRoutes;
import apistub.RetrofitProtocol;

/**
 * The account's security from the settings screen (AboutActivity): the login password, the pay
 * password and the safety code changed or set through account management (AccountManageActivity ->
 * ModifDetailActivity, PayMentPassWordActivity, FindSafetyCodeActivity), the e-mail sent for authentication (CheckEmailActivity), and cancelling the
 * account with the SMS code of its phone (YsDialog, VerifyCodeDialog), after which the device
 * holds no login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    private SharedManager shared;
    /**
     * The user's record as RetrofitProtocol.findUser returns it. Tests treat it as the live
     * record: fields put here are what the app later receives, and fields the app sends
     * (pay_password, email) are read back from here.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() throws Exception {
        // Runs before anything touches SharedManager or the API, so the login below goes to the
        // stubbed routes.
        Accounts.useStandIn();
        shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        // Each test gets a newly registered user, so records and passwords never carry over
        // between tests.
        String name = Accounts.registerAndLogIn("secret1");
        user = RetrofitProtocol.findUser("username", name);
        // the profile settings keep is this user's, none kept from an earlier test
        shared.setUserInfoJson("");
        // screens an earlier test's late answers opened are none of this test's
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The user has bound a phone (PhoneBindingTest binds one through the app) and logs in again. */
    private String phoneBound() throws Exception {
        // A new 11-digit number per call: nanoTime % 9000 + 1000 lies in 1000..9999 for a
        // non-negative time; for example 123456789 % 9000 = 3789, giving "13500004789".
        String phone = "1350000" + (System.nanoTime() % 9000 + 1000);
        user.put("mobile", phone);
        // Marks the phone as authenticated. Without it the pay password entry opens phone binding
        // instead (see payPasswordWithoutABoundPhoneGoesToPhoneBindingFirst).
        user.put("auth_mobile", "1");
        // Logging in again makes the app's session see the phone just written into the record.
        Accounts.logIn(String.valueOf(user.get("username")), "secret1");
        return phone;
    }

    /**
     * Waits until the screen has started something, then consumes that intent, so a later call on
     * the same screen sees the next one. Building from the intent itself passes its extras, which
     * decide, for example, whether ModifDetailActivity shows the password form or the safety code
     * form.
     */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Builds a new settings screen on each call, so every test starts account management from its
     * entry point.
     */
    private static AccountManageActivity accountManagement() {
        AboutActivity settings = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ScreenText.tap(settings, "账号管理");
        return opened(settings, AccountManageActivity.class);
    }

    @Test
    public void payPasswordIsSetFromAccountManagement() throws Exception {
        phoneBound();
        AccountManageActivity manage = accountManagement();
        ScreenText.tap(manage.getWindow().getDecorView(), "支付密码");
        PayMentPassWordActivity pay = opened(manage, PayMentPassWordActivity.class);
        // the pay password's own fields, none of the other forms'
        assertEquals(List.of("请输入新密码", "请再次输入新密码"), Accounts.hints(pay));
        Accounts.type(pay, "请输入新密码", "246810");
        Accounts.type(pay, "请再次输入新密码", "246810");
        // nav_right2 is the title bar's submit button on every form these tests fill in.
        ScreenText.tap(pay.findViewById(R.id.nav_right2));

        await(pay::isFinishing);
        assertEquals("支付密码已设置", ShadowToast.getTextOfLatestToast());
        assertEquals("246810", user.get("pay_password"));
    }

    @Test
    public void settingThePayPasswordKeepsTheRememberedLoginPassword() throws Exception {
        phoneBound();
        // the login screen's "remember" kept the login password
        shared.setRemember(true);
        shared.setUser_PWD("secret1");
        AccountManageActivity manage = accountManagement();
        ScreenText.tap(manage, "支付密码");
        PayMentPassWordActivity pay = opened(manage, PayMentPassWordActivity.class);
        Accounts.type(pay, "请输入新密码", "246810");
        Accounts.type(pay, "请再次输入新密码", "246810");
        ScreenText.tap(pay.findViewById(R.id.nav_right2));

        await(pay::isFinishing);
        assertEquals("246810", user.get("pay_password"));
        assertEquals("secret1", shared.getUser_PWD());
    }

    @Test
    public void payPasswordWithoutABoundPhoneGoesToPhoneBindingFirst() {
        // No phoneBound() call here, so the record from setUp has no authenticated phone.
        AccountManageActivity manage = accountManagement();
        ScreenText.tap(manage, "支付密码");
        opened(manage, PhoneAuthenticationActivity.class);
        assertNull(user.get("pay_password"));
    }

    @Test
    public void payPasswordsThatDifferAreCaughtBeforeSending() throws Exception {
        phoneBound();
        AccountManageActivity manage = accountManagement();
        ScreenText.tap(manage, "支付密码");
        PayMentPassWordActivity pay = opened(manage, PayMentPassWordActivity.class);

        Accounts.type(pay, "请输入新密码", "246810");
        Accounts.type(pay, "请再次输入新密码", "246811");
        ScreenText.tap(pay.findViewById(R.id.nav_right2));

        // Checked right after the tap with no await, which shows the mismatch is caught on the
        // screen before any request is made; pay_password staying null confirms nothing was sent.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertNull(user.get("pay_password"));
    }

    @Test
    public void loginPasswordIsChangedAndTheNewOneLogsIn() throws Exception {
        phoneBound();
        AccountManageActivity manage = accountManagement();
        ScreenText.tap(manage, "修改登录密码");
        ModifDetailActivity change = opened(manage, ModifDetailActivity.class);
        assertEquals(List.of("请输入原密码", "请输入新密码", "请再次输入新密码"), Accounts.hints(change));
        Accounts.type(change, "请输入原密码", "secret1");
        Accounts.type(change, "请输入新密码", "secret9");
        Accounts.type(change, "请再次输入新密码", "secret9");
        ScreenText.tap(change.findViewById(R.id.nav_right2));

        await(change::isFinishing);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // A changed login password ends the session, so the token is empty before the new password
        // is tried on the login screen.
        assertTrue(shared.getUser_Access_Token().isEmpty());
        // the login screen lets the user in with the new password
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        Accounts.type(login, "请输入手机号/用户名/邮箱", String.valueOf(user.get("username")));
        Accounts.type(login, "请输入密码", "secret9");
        // iv_check is ticked before tapping "登录"; both login tests tick it before logging in.
        ScreenText.tap(login.findViewById(R.id.iv_check));
        ScreenText.tap(login, "登录");
        await(login::isFinishing);
        assertFalse(shared.getUser_Access_Token().isEmpty());
    }

    @Test
    public void safetyCodeIsChangedOnItsOwnForm() throws Exception {
        phoneBound();
        // The record keeps the safety code as the MD5 of its digits, so the form's old code
        // "135790" has to match this hash.
        user.put("safe_code", Md5Util.MD5("135790"));
        AccountManageActivity manage = accountManagement();
        ScreenText.tap(manage, "修改安全码");
        ModifDetailActivity change = opened(manage, ModifDetailActivity.class);
        assertEquals(List.of("请输入原安全码", "请输入新安全码"), Accounts.hints(change));
        Accounts.type(change, "请输入原安全码", "135790");
        Accounts.type(change, "请输入新安全码", "246802");
        ScreenText.tap(change.findViewById(R.id.nav_right2));

        await(change::isFinishing);
        // A status of 1 from the server's check of the new code shows that the change reached the
        // record.
        assertEquals(1, JsonUtil.getStatus(Accounts.call(screen -> TaskApi.checkSafetyCode("246802", 1, screen))));
    }

    @Test
    public void safetyCodeIsResetWithThePhonesCode() throws Exception {
        String phone = phoneBound();
        AccountManageActivity manage = accountManagement();
        ScreenText.tap(manage, "找回安全码");
        FindSafetyCodeActivity reset = opened(manage, FindSafetyCodeActivity.class);
        assertFalse(reset.findViewById(R.id.pay_password_setting_input).isShown());
        ScreenText.tap(reset.getWindow().getDecorView(), "获取验证码");
        await(() -> LegacyAccountRoutes.codes.containsKey(phone));
        String code = LegacyAccountRoutes.codes.get(phone);

        // a code too short is caught on the screen
        Accounts.type(reset, "请输入验证码", code.substring(1));
        ScreenText.tap(reset.findViewById(R.id.nav_right2));
        assertEquals("验证码应为6位", ShadowToast.getTextOfLatestToast());

        Accounts.type(reset, "请输入验证码", code);
        ScreenText.tap(reset.findViewById(R.id.nav_right2));
        // Submitting a correct code only reveals the reset fields; the same button then submits
        // the new code, so the two taps must come in this order.
        await(() -> reset.findViewById(R.id.reset_layout).isShown());
        Accounts.type(reset, "请输入新安全码", "135790");
        Accounts.type(reset, "请再次输入新安全码", "135790");
        ScreenText.tap(reset.findViewById(R.id.nav_right2));

        await(reset::isFinishing);
        assertEquals("安全码已重置", ShadowToast.getTextOfLatestToast());
        // the new code is the one the withdraw screen's check takes
        assertEquals(1, JsonUtil.getStatus(Accounts.call(screen -> TaskApi.checkSafetyCode("135790", 1, screen))));
    }

    /** Settings -> cancel the account -> the agreement -> the code dialog, its code asked for. */
    private Dialog codeDialog(String phone) {
        AboutActivity settings = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ScreenText.tap(settings, "注销账号");
        // The agreement dialog appears asynchronously; tv_ys identifies it as the agreement, as
        // opposed to any dialog an earlier step left as the latest.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ys) != null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        ScreenText.tap(agreement.getWindow().getDecorView(), "同意并继续");
        Dialog verify = ShadowDialog.getLatestDialog();
        // "同意并继续" has to open a second, different dialog; if the agreement had just been re-shown,
        // the same instance would fail this check.
        assertTrue(verify != agreement && verify.isShowing());
        ScreenText.tap(verify.getWindow().getDecorView(), "获取验证码");
        // Both conditions are awaited, since the code can be stored on the server before the app
        // has shown its toast.
        await(() -> LegacyAccountRoutes.codes.containsKey(phone) && "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return verify;
    }

    @Test
    public void cancelledAccountIsGoneAndTheDeviceForgetsItsLogin() throws Exception {
        String phone = phoneBound();
        Dialog verify = codeDialog(phone);
        ((EditText) verify.findViewById(R.id.cet_code)).setText(LegacyAccountRoutes.codes.get(phone));
        ScreenText.tap(verify.getWindow().getDecorView(), "确定");

        await(() -> "账号已注销".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isShowing());
        // The record looked up by phone is gone once the server accepts the code.
        assertNull(RetrofitProtocol.findUser("mobile", phone));
        // the app's next call with the old login learns the account is gone and clears it
        AboutActivity settings = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ScreenText.tap(settings, "注销账号");
        // The local login is not cleared by the cancel itself but by this next request, whose
        // answer says the account no longer exists.
        await(() -> shared.getUser_Access_Token().isEmpty());
    }

    @Test
    public void shortOrWrongCodeKeepsTheAccount() throws Exception {
        String phone = phoneBound();
        Dialog verify = codeDialog(phone);
        String code = LegacyAccountRoutes.codes.get(phone);
        ((EditText) verify.findViewById(R.id.cet_code)).setText(code.substring(1));
        ScreenText.tap(verify.getWindow().getDecorView(), "确定");
        assertEquals("请输入6位数的验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isShowing());

        ((EditText) verify.findViewById(R.id.cet_code)).setText("000000".equals(code) ? "111111" : "000000");
        ScreenText.tap(verify.getWindow().getDecorView(), "确定");
        await(() -> !verify.isShowing());
        // A wrong code closes the dialog with an error, but the account and the device's login
        // both stay.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(RetrofitProtocol.findUser("mobile", phone));
        assertFalse(shared.getUser_Access_Token().isEmpty());
    }

    @Test
    public void anEmailIsSentForAuthenticationFromAccountManagement() {
        AccountManageActivity manage = accountManagement();
        ScreenText.tap(manage.getWindow().getDecorView(), "邮箱");
        CheckEmailActivity check = opened(manage, CheckEmailActivity.class);
        assertFalse(check.findViewById(R.id.reset_email).isShown());
        Accounts.type(check, "请输入邮箱", "secure@example.com");
        ScreenText.tap(check.getWindow().getDecorView(), "下一步");
        opened(check, EmailActivationActivity.class);
        // The address is stored on the server as soon as the activation screen opens, before any
        // authentication.
        assertEquals("secure@example.com", user.get("email"));

        // an authenticated address is shown with a link to change it, which opens the input again
        user.put("auth_email", "1");
        ScreenText.tap(manage.getWindow().getDecorView(), "邮箱");
        CheckEmailActivity shown = opened(manage, CheckEmailActivity.class);
        assertFalse(shown.findViewById(R.id.email_input).isShown());
        ScreenText.tap(shown.getWindow().getDecorView(), "更换邮箱");
        // "更换邮箱" opens another CheckEmailActivity whose intent puts it in change mode, with the
        // input shown and the button titled "修改认证邮箱".
        CheckEmailActivity change = opened(shown, CheckEmailActivity.class);
        assertTrue(change.findViewById(R.id.email_input).isShown());
        assertEquals("修改认证邮箱", ((android.widget.Button) change.findViewById(R.id.next_btn)).getText().toString());
    }
}
