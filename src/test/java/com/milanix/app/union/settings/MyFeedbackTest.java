/*
 * Runs with FeedBackTest.App as the application. setUp logs a user in, sends two feedback entries
 * through TaskApi.uploadFeedback, waiting for each to land in LegacySettingsRoutes.feedback, then
 * marks the second as answered directly in that store. The test opens MyFeedbackActivity, waits
 * until the pager's current page lists both entries, checks the category strip, then moves the
 * pager and reads the reply from the rows. shownList finds the current page's list through the
 * pager adapter, and reply scans its visible rows.
 */
package com.milanix.app.union.settings;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.MyFeedbackActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.api.TaskApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import apistub.LegacySettingsRoutes;

/** My feedback: what the user sent, all of it or by category, pending or answered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FeedBackTest.App.class)
public class MyFeedbackTest {
    private Map<String, Object> user;

    @Before
    public void setUp() {
        user = Accounts.loggedIn("");
        send("11", "1", "希望能按预算筛选任务");
        send("21", "2", "上传稿件时应用闪退");
        // the service staff answers the second one
        for (Map<String, Object> f : LegacySettingsRoutes.feedback) {
            // Only this user's entry with type_id "21" is changed, so the "11" entry stays
            // pending.
            if (f.get("uid").equals(user.get("uid")) && "21".equals(f.get("type_id"))) {
                f.put("deal_status", 1);
                f.put("deal_content", "已在新版本中修复");
            }
        }
    }

    private static void send(String kind, String category, String content) {
        int before = LegacySettingsRoutes.feedback.size();
        // The store's size before the call lets the await return only once this entry has been
        // stored.
        TaskApi.uploadFeedback(kind, category, "", content, null, 100, 0);
        await(() -> LegacySettingsRoutes.feedback.size() > before);
    }

    private static RecyclerView shownList(MyFeedbackActivity page) {
        ViewPager pager = page.findViewById(R.id.viewPager);
        // The adapter is asked for the item at the current position; the list comes from that
        // fragment's view.
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return shown.getView().findViewById(R.id.recylerview);
    }

    /** The reply shown on the first answered row of a list, null while there is none. */
    private static String reply(RecyclerView list) {
        // getChildCount covers laid-out rows only; a row counts as answered when its reply view
        // exists, is shown along with its ancestors, and holds text.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView reply = list.getChildAt(i).findViewById(R.id.tv_processed_content);
            if (reply != null && reply.isShown() && reply.getText().length() > 0) {
                return reply.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void allFeedbackIsListedAndTheAnsweredTabHoldsTheReply() {
        MyFeedbackActivity page = Robolectric.buildActivity(MyFeedbackActivity.class).setup().get();
        // The && chain makes each later lookup run only once the earlier ones hold, e.g. no
        // adapter call before the pager exists; at least 2 items means both sent entries loaded.
        await(() -> page.findViewById(R.id.viewPager) != null
                && ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter() != null
                && shownList(page).getAdapter().getItemCount() >= 2);
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.recyclerView_manager)).getAdapter().getItemCount());

        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(2);
        await(() -> reply(shownList(page)) != null);
        assertEquals("已在新版本中修复", reply(shownList(page)));
    }
}
