/*
 * Walks from the settings screen through account management and CheckEmailActivity to
 * EmailActivationActivity, for a user logged in with a fresh 136 phone. It then uses the
 * activation screen's three actions in order. 登录邮箱 must start a view intent for the mailbox page
 * of the typed address's provider. 重新发送 must toast that same address. 更换邮箱 must lead back to a
 * screen whose address input is shown.
 */
package com.milanix.app.union.account;

import static com.milanix.app.union.account.Accounts.await;
import static com.milanix.app.union.finance.FinanceJobsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.milanix.app.union.AboutActivity;
import com.milanix.app.union.AccountManageActivity;
import com.milanix.app.union.CheckEmailActivity;
import com.milanix.app.union.EmailActivationActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 邮箱激活 (EmailActivationActivity), as account management's 邮箱 leads to it once an address is
 * sent: the mailbox opened, the activation mail sent again, and 更换邮箱 back to the address input.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailActivationTest {

    @Test
    public void theMailboxOpensTheMailIsSentAgainAndTheAddressCanBeChanged() {
        Accounts.loggedIn(Accounts.phone("136"));
        AboutActivity settings = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ScreenText.tap(settings, "账号管理");
        AccountManageActivity manage = opened(settings, AccountManageActivity.class);
        ScreenText.tap(manage, "邮箱");
        CheckEmailActivity check = opened(manage, CheckEmailActivity.class);
        // Unique through nanoTime. Its 163.com domain matches the mailbox address asserted below.
        String email = "u" + System.nanoTime() + "@163.com";
        ((EditText) check.findViewById(R.id.email_input)).setText(email);
        ScreenText.tap(check, "下一步");
        EmailActivationActivity activation = opened(check, EmailActivationActivity.class);

        ScreenText.tap(activation, "登录邮箱");
        Intent mailbox = shadowOf(activation).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mailbox.getAction());
        // The exact URL is compared, so the intent has to carry that string and not only the same
        // host.
        assertEquals("http://mail.163.com", mailbox.getDataString());

        ScreenText.tap(activation, "重新发送");
        // The toast has to name the exact address typed, so the resend went out for this account's
        // address.
        await(() -> ("激活邮件已发送至" + email).equals(ShadowToast.getTextOfLatestToast()));

        ScreenText.tap(activation, "更换邮箱");
        CheckEmailActivity change = opened(activation, CheckEmailActivity.class);
        // isShown also needs every parent visible, so the input has to actually be on screen, not
        // only present in the layout.
        assertTrue(change.findViewById(R.id.email_input).isShown());
    }
}
