/*
 * Drives the category picker activity under Robolectric against a local API server whose address
 * becomes the Retrofit base URL before each test. The test waits for the group grid to load, taps
 * a group to reveal the industry list, then taps a parent industry and one of its children, and
 * checks the result intent the activity hands back as it finishes.
 */
package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.milanix.epwk_lib.LibTestApp;
import com.milanix.networklib.config.ApiHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;

/** The task hall's screens against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class TaskHallTest {

    @Before
    public void server() {
        // The base URL is whatever ApiStandIn.start() returns with RetrofitProtocol.BASE_PATH
        // appended; it must be set before the activity is built so its first request goes to that
        // server.
        ApiHolder.INSTANCE.setBaseUrl(ApiStandIn.start() + RetrofitProtocol.BASE_PATH);
    }

    @Test
    public void categoryPickerReturnsTheChosenSubIndustry() throws Exception {
        TaskSortActivity screen = Robolectric.buildActivity(TaskSortActivity.class, new Intent()).create().start().get();
        GridView groups = screen.findViewById(R.id.task_sort_gridview);
        // The grid is filled asynchronously, so the count assertions would race the load without
        // this wait.
        await(() -> groups.getAdapter().getCount() > 0);

        assertEquals("选择分类", ((TextView) screen.findViewById(R.id.nav_title)).getText().toString());
        assertEquals(3, groups.getAdapter().getCount());
        // Each grid item is a map whose "text" entry holds the label shown for that group.
        assertEquals("设计类", ((java.util.Map<?, ?>) groups.getAdapter().getItem(0)).get("text"));
        assertEquals("文案", ((java.util.Map<?, ?>) groups.getAdapter().getItem(2)).get("text"));

        ScreenText.tap(groups, "设计类");
        ExpandableListView industries = screen.findViewById(R.id.task_sort_listview);
        assertEquals(View.VISIBLE, industries.getVisibility());
        assertEquals(2, industries.getExpandableListAdapter().getGroupCount());
        // The parent industry is tapped first to open its children; tapping the child then ends
        // the activity.
        ScreenText.tap(industries, "平面设计");
        ScreenText.tap(industries, "Logo设计");

        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(100, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // The ids 1, 11 and 111 trace the chosen chain: the group, the parent industry in that
        // group, and the child under that parent.
        assertEquals("1", result.getStringExtra("g_id"));
        assertEquals("11", result.getStringExtra("indus_pid"));
        assertEquals("111", result.getStringExtra("indus_id"));
        assertEquals("Logo设计", result.getStringExtra("indus_name"));
    }
}
