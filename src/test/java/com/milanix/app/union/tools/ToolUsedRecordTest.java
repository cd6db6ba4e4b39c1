/*
 * Opens the tool usage history screen and checks the requests it sends. Every request the API
 * server receives is appended to ApiStandIn.received, which is shared across tests. The test
 * therefore notes the list size first and counts only requests at or after that index.
 */
package com.milanix.app.union.tools;

import static com.milanix.app.union.RulePagesTest.last;
import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milanix.app.union.ToolUsedRecordActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.LibTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apistub.ApiStandIn;

/** The tool usage history: the kinds of tools are listed, then the records of the first kind are asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class ToolUsedRecordTest {
    @Before
    public void setUp() {
        Accounts.loggedIn(Accounts.phone("135"));
    }

    @Test
    public void kindsAreListedAndTheFirstKindsRecordsAskedFor() {
        // Requests made by earlier tests are still in the shared list; only indexes from here on
        // belong to this screen.
        int before = ApiStandIn.received.size();
        ToolUsedRecordActivity screen = Robolectric.buildActivity(ToolUsedRecordActivity.class).setup().get();
        // Waits until the newest get_tool_records request is one that arrived after the screen
        // opened, not one left by an earlier test.
        await(() -> last("m.php:get_tool_records") != null && ApiStandIn.received.indexOf(last("m.php:get_tool_records")) >= before);

        // The kinds were also asked for in this run, before or alongside the records.
        assertTrue(ApiStandIn.received.indexOf(last("m.php:get_tool_types")) >= before);
        // Type "1" is the first kind, and used "1" is the flag the screen sends with it.
        assertEquals("1", last("m.php:get_tool_records").param("type"));
        assertEquals("1", last("m.php:get_tool_records").param("used"));
        assertTrue(!screen.isFinishing());
    }
}
