/*
 * Checks the browsing-history screen. setUp logs in and reads the details of two published tasks
 * through TaskApi, one after the other, so the second is the newest. open waits for the clear
 * button to become visible before a test continues. rows unwraps the ListView's header and
 * swipe-menu adapters to reach HistoryAdapter, whose items are a day header followed by the tasks
 * read that day.
 */
package com.milanix.app.union.settings;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.app.union.HistoryActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.adapter.HistoryAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenuAdapter;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import apistub.ApiStandIn;
import apistub.Tasks;

/** Browsing history: the tasks whose details the user read, newest first, removed one by one or all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FeedBackTest.App.class)
public class HistoryTest {
    /**
     * Read first, so it is expected last in the history.
     */
    private String first;
    /**
     * Read last, so it is expected right under the day header.
     */
    private String second;

    @Before
    public void setUp() {
        Accounts.loggedIn("");
        first = read("企业标志设计");
        second = read("官网首页改版");
    }

    /** A published task whose details the user reads (the call the task screen makes). */
    private static String read(String title) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("task_title", title);
        fields.put("task_cash", "800");
        fields.put("model_id", 1);
        fields.put("status", Tasks.PUBLISHED);
        String id = (String) Tasks.add(fields).get("task_id");
        // The detail call is asynchronous, so the wait compares against the received-request count
        // before the call; earlier requests cannot end it.
        int before = ApiStandIn.received.size();
        TaskApi.getTaskDetail(id, "", 1, 0);
        await(() -> ApiStandIn.received.size() > before);
        return id;
    }

    private static HistoryActivity open() {
        HistoryActivity page = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The clear button's visibility is taken as the sign that the history has loaded.
        await(() -> page.findViewById(R.id.clearButton).getVisibility() == View.VISIBLE);
        return page;
    }

    /** The history rows: a day header, then the tasks read that day. */
    private static HistoryAdapter rows(HistoryActivity page) {
        ListView list = page.findViewById(R.id.historyListView);
        // Two wrappers, HeaderViewListAdapter and then SwipeMenuAdapter, sit around
        // HistoryAdapter. Either cast throws ClassCastException if the wrapping changes.
        return (HistoryAdapter) ((SwipeMenuAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getWrappedAdapter();
    }

    @Test
    public void readTasksAreListedNewestFirstUnderTheDayOfTheVisit() {
        HistoryActivity page = open();
        HistoryAdapter rows = rows(page);
        // 3 = one day header (type 2) + the two tasks, newest first.
        assertEquals(3, rows.getCount());
        assertEquals(2, rows.getHistoryItem(0).getType());
        assertEquals(second, rows.getHistoryItem(1).getTaskID());
        assertEquals(first, rows.getHistoryItem(2).getTaskID());
        assertTrue(((TextView) rows.getView(1, null, null).findViewById(R.id.task_item_title)).getText().toString()
                .endsWith("官网首页改版"));
    }

    @Test
    public void aDeletedTaskLeavesTheHistory() {
        HistoryActivity page = open();
        ListView list = page.findViewById(R.id.historyListView);
        // Position 2 of the outer adapter; the check below expects it to be the second task's row,
        // since first is what remains.
        SwipeMenuLayout swiped = (SwipeMenuLayout) list.getAdapter().getView(2, null, list);
        // The swipe menu is opened so its delete button can be found and tapped.
        swiped.open();
        ScreenText.tap(swiped, "删除");
        ScreenText.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

        // After the confirmation one task remains, so the list holds the day header and first.
        await(() -> rows(page).getCount() == 2);
        assertEquals(first, rows(page).getHistoryItem(1).getTaskID());
    }

    @Test
    public void clearingEmptiesTheHistory() {
        HistoryActivity page = open();
        ScreenText.tap(page, "清空");
        ScreenText.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(() -> page.findViewById(R.id.ll_empty_history).getVisibility() == View.VISIBLE);

        // A freshly opened screen must also show the empty view, so the clearing was stored, not
        // only removed from the old list.
        HistoryActivity again = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        await(() -> again.findViewById(R.id.ll_empty_history).getVisibility() == View.VISIBLE);
        assertNotNull(second);
    }
}
