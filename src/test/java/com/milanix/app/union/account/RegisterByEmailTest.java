/*
 * Walks the e-mail sign-up path from RegisterActivity through EmailRegisterActivity to
 * EmailActivationActivity under Robolectric, tapping views by their text through ScreenText. Each
 * test gets a fresh name from System.nanoTime, used both as the user name and as the local part of
 * the e-mail address. form reaches the form the way a user would and checks the intent
 * RegisterActivity starts, and submit checks the hints of the three fields before it fills them.
 * The tests cover a successful sign-up followed by a login, the agreement link, and two
 * submissions that are refused before any account is created.
 */
package com.milanix.app.union.account;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.milanix.app.union.EmailActivationActivity;
import com.milanix.app.union.EmailRegisterActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.RegisterActivity;
import com.milanix.app.union.RuleActivity;
import com.milanix.app.union.ScreenText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apistub.RetrofitProtocol;

/** Registering by e-mail: RegisterActivity's e-mail entry, EmailRegisterActivity, EmailActivationActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByEmailTest {
    private String name;

    @Before
    public void setUp() {
        Accounts.useStandIn();
        name = "e" + System.nanoTime();
    }

    private static EmailRegisterActivity form() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The tap runs on the decor view, so it can find the entry anywhere in RegisterActivity's
        // window; the assertion that follows fails at once if some other screen was started.
        ScreenText.tap(register.getWindow().getDecorView(), "邮箱注册");
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(EmailRegisterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EmailRegisterActivity.class, next).setup().get();
    }

    /** Fills the fields that ask for the e-mail, the user name and the password, and taps 注册. */
    private void submit(EmailRegisterActivity form, String email, String password) {
        // The hints are checked first, so a swapped field ID fails here instead of quietly typing
        // the e-mail into the name field.
        assertEquals("请输入邮箱", ((EditText) form.findViewById(R.id.email_account)).getHint().toString());
        assertEquals("请输入用户名", ((EditText) form.findViewById(R.id.email_name)).getHint().toString());
        assertEquals("请输入密码", ((EditText) form.findViewById(R.id.email_password)).getHint().toString());
        ((EditText) form.findViewById(R.id.email_account)).setText(email);
        ((EditText) form.findViewById(R.id.email_name)).setText(name);
        ((EditText) form.findViewById(R.id.email_password)).setText(password);
        ScreenText.tap(form, "注册");
    }

    @Test
    public void accountRegisteredByEmailAwaitsActivationAndLogsInWithItsName() throws Exception {
        EmailRegisterActivity form = form();
        submit(form, name + "@example.com", "secret1");

        // The activation screen starts only after the registration answer comes back;
        // peekNextStartedActivity looks without removing, so the next line can still take the
        // intent.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(EmailActivationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name + "@example.com", next.getStringExtra("email"));
        EmailActivationActivity activation = Robolectric.buildActivity(EmailActivationActivity.class, next).setup().get();
        // the name typed on the form is the account's name
        Accounts.logIn(name, "secret1");

        // leaving the activation closes the form too, which tells the register screen it is done
        activation.onBackPressed();
        // Robolectric does not pass results between activities built separately, so the result
        // code set by the activation on back is handed to the form by hand.
        shadowOf(form).receiveResult(next, shadowOf(activation).getResultCode(), null);
        assertTrue(form.isFinishing());
        // 3333 is the result code the test fixes as the one the form finishes with, and so the one
        // the register screen receives.
        assertEquals(3333, shadowOf(form).getResultCode());
    }

    @Test
    public void theAgreementReadsItsNameAndOpens() {
        EmailRegisterActivity form = form();
        ScreenText.tap(form, "《示例平台服务协议》");
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(RuleActivity.class.getName(), next.getComponent().getClassName());
        // The test expects the agreement link to carry type=service in the intent that opens
        // RuleActivity.
        assertEquals("service", next.getStringExtra("type"));
    }

    @Test
    public void theRuleThatFailsShowsItsMessageAndNothingIsSent() {
        EmailRegisterActivity form = form();
        // without a password 注册 can't be tapped
        submit(form, name + "@example.com", "");
        // With an empty password the button is disabled, so submit's tap does nothing and no
        // validation toast has appeared yet.
        assertFalse(form.findViewById(R.id.regist_submit).isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());

        // An address with no dot in its domain gets past the enabled button but fails the format
        // rule; findUser then confirms that no account exists under this name.
        submit(form, name + "@example", "secret1");
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(RetrofitProtocol.findUser("username", name));
        assertFalse(form.isFinishing());
    }
}
