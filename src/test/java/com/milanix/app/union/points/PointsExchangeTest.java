/*
 * Runs the points exchange for a logged-in account that starts with 600 points. A test opens the
 * exchange page with the balance passed as its "credit" extra and presses a gift's button through
 * the exchange helper. It then waits for the shown balance and checks the account's credit, and
 * for a successful exchange also the newest row of the exchange record. @Config replaces the
 * manifest's application with a plain BaseApplication subclass.
 */
package com.milanix.app.union.points;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.app.union.IntegralDetailActivity;
import com.milanix.app.union.IntegralUseActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Exchanging points (IntegralUseActivity) and the exchange record (IntegralDetailActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointsExchangeTest.App.class)
public class PointsExchangeTest {
    public static class App extends BaseApplication {
    }

    private Map<String, Object> user;

    @Before
    public void setUp() {
        user = Accounts.loggedIn("");
        // Default balance; tooFewPointsAreRefusedAndTheCreditStays lowers it to 100.
        user.put("credit", 600);
    }

    /** Presses the exchange button of the list's row showing the gift. */
    private static void exchange(ListView list, String gift) {
        // A ListView creates its row views only when laid out, so it is measured and laid out by
        // hand before its children are searched. Only rows that fit in the 1920-pixel height exist
        // to be found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Taps "兑换" in the first child whose text contains the gift name, then stops.
            if (ScreenText.of(list.getChildAt(i)).contains(gift)) {
                ScreenText.tap(list.getChildAt(i), "兑换");
                return;
            }
        }
        // The failure message names the wanted gift and all of the list's text.
        throw new AssertionError("no " + gift + " in " + ScreenText.of(list));
    }

    @Test
    public void anExchangeTakesItsPointsAndIsRecorded() {
        IntegralUseActivity page = Robolectric.buildActivity(IntegralUseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntegralUseActivity.class).putExtra("credit", "600"))
                .setup().get();
        ListView list = page.findViewById(R.id.integral_list);
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        exchange(list, "任务置顶一天");
        TextView credit = page.findViewById(R.id.credit);
        // Worked example: 600 points less the 500 that "任务置顶一天" costs, as the record's "-500"
        // confirms, leaves 100.
        await(() -> "100".equals(credit.getText().toString()));
        assertEquals(100, ((Number) user.get("credit")).intValue());

        // The record page, opened with a "type" extra of 1, must list the exchange just made as
        // its first data row.
        IntegralDetailActivity record = Robolectric.buildActivity(IntegralDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntegralDetailActivity.class).putExtra("type", 1))
                .setup().get();
        ListView rows = record.findViewById(R.id.default_listview);
        await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // Data rows come after the header rows, so the first one sits at the header count.
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("-500", ((TextView) row.findViewById(R.id.integral_detail_credit)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.integral_detail_remark)).getText().toString().contains("任务置顶"));
    }

    @Test
    public void tooFewPointsAreRefusedAndTheCreditStays() {
        // The account and the page's extra both say 100, less than "稿件加急一次" costs, so the exchange
        // must be refused.
        user.put("credit", 100);
        IntegralUseActivity page = Robolectric.buildActivity(IntegralUseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntegralUseActivity.class).putExtra("credit", "100"))
                .setup().get();
        ListView list = page.findViewById(R.id.integral_list);
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        exchange(list, "稿件加急一次");
        await(() -> "积分不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the shown balance nor the stored credit changes after the refusal.
        assertEquals("100", ((TextView) page.findViewById(R.id.credit)).getText().toString());
        assertEquals(100, ((Number) user.get("credit")).intValue());
    }
}
