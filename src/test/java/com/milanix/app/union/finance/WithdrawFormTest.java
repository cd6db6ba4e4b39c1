/*
 * Opens WithdrawMoneyActivity for a logged-in user who has one bound card and a balance set
 * through FinanceRoutes.paid. open waits until bank_select shows text, which happens once the card
 * has loaded, so every check runs on a filled form. One test shows that an amount below the
 * minimum keeps the submit button disabled and starts no activity. The other shows a seven-digit
 * balance displayed with both decimals and no grouping.
 */
package com.milanix.app.union.finance;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.WithdrawMoneyActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.LibTestApp;
import com.milanix.epwk_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import apistub.FinanceRoutes;

/** The withdraw form: an amount under the server's minimum goes no further. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class WithdrawFormTest {
    private Map<String, Object> user;

    @Before
    public void setUp() {
        String phone = Accounts.phone("136");
        user = Accounts.loggedIn(phone);
        // The same phone goes into SharedManager and into addCard, so the device and the server
        // refer to one account.
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_phone(phone);
        // the card as the bank-card form adds it (BankRZSubmitActivity's call)
        BankCardsTest.addCard("6222020200112233445", phone, "1");
    }

    private WithdrawMoneyActivity open() {
        WithdrawMoneyActivity page = Robolectric.buildActivity(WithdrawMoneyActivity.class).setup().get();
        // bank_select starts empty and gets text only once the card call has answered.
        await(() -> ((TextView) page.findViewById(R.id.bank_select)).getText().length() > 0);
        return page;
    }

    @Test
    public void anAmountUnderTheMinimumGoesNowhere() {
        FinanceRoutes.paid(user, "80");
        WithdrawMoneyActivity page = open();
        ((EditText) page.findViewById(R.id.money)).setText("0.5");
        // The tap is still made, so the test covers a tap on the button while it is in its
        // disabled state.
        ScreenText.tap(page, "提现");

        // 提现 stays off below the minimum
        assertFalse(page.findViewById(R.id.submit_btn).isEnabled());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aBalanceInTheMillionsShowsToTheCent() {
        FinanceRoutes.paid(user, "1234567.89");
        WithdrawMoneyActivity page = open();

        // 1234567.89 is shown with its cents and without thousands separators.
        assertEquals("可用余额 ¥1234567.89", ((TextView) page.findViewById(R.id.balance)).getText().toString());
    }
}
