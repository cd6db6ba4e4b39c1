/*
 * Opens the sign-in calendar for a logged-in account and checks both the month grid's cell count
 * and that opening the page adds points only once; @Config runs it under a plain BaseApplication
 * subclass.
 */
package com.milanix.app.union.points;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.R;
import com.milanix.app.union.SigninActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Map;

/** The sign-in calendar: opening it signs in for the day, which earns points once a day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SigninTest.App.class)
public class SigninTest {
    public static class App extends BaseApplication {
    }

    private Map<String, Object> user;

    @Before
    public void setUp() {
        user = Accounts.loggedIn("");
    }

    /**
     * Opens a fresh SigninActivity and waits for more than 7 items, more than the week headers
     * alone, so the month's cells have come.
     */
    private static RecyclerView open() {
        SigninActivity page = Robolectric.buildActivity(SigninActivity.class).setup().get();
        RecyclerView calendar = page.findViewById(R.id.signin_recycler);
        await(() -> calendar.getAdapter() != null && calendar.getAdapter().getItemCount() > 7);
        return calendar;
    }

    @Test
    public void theMonthIsLaidOutAndSigningInEarnsPointsOnceADay() {
        Calendar today = Calendar.getInstance();
        RecyclerView calendar = open();
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // the week headers, the blank cells before day 1, then the days
        int cells = 7 + first.get(Calendar.DAY_OF_WEEK) - 1 + today.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(cells, calendar.getAdapter().getItemCount());
        // Signing in on the first opening leaves the account with 5 points.
        assertEquals(5, ((Number) user.get("credit")).intValue());

        // A second opening on the same day must leave the credit at 5.
        open();
        assertEquals(5, ((Number) user.get("credit")).intValue());
    }
}
