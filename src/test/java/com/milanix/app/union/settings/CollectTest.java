package com.milanix.app.union.settings;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.CollectActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.adapter.ProcessTaskAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.fragment.TaskFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import apistub.ApiStandIn;
import apistub.Tasks;

/** My collections: the favourite tasks, all of them or by the state of the task. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FeedBackTest.App.class)
public class CollectTest {
    private String open;
    private String ended;

    @Before
    public void setUp() {
        Accounts.loggedIn("");
        open = favourite("包装盒设计", Tasks.PUBLISHED);
        ended = favourite("宣传册排版", "finished");
    }

    /** A task the user keeps as a favourite (the call the task screen makes). */
    private static String favourite(String title, String status) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("task_title", title);
        fields.put("task_cash", "1200");
        fields.put("model_name", "单人悬赏");
        fields.put("status", status);
        String id = (String) Tasks.add(fields).get("task_id");
        int before = ApiStandIn.received.size();
        TaskApi.addFavorite(id, 1, 0);
        await(() -> ApiStandIn.received.size() > before);
        return id;
    }

    private static ProcessTaskAdapter tasks(TaskFragment tab) {
        return (ProcessTaskAdapter) ((RecyclerView) tab.getView().findViewById(R.id.recyclerView)).getAdapter();
    }

    @Test
    public void favouriteTasksAreListedAndFilteredByTheirState() {
        CollectActivity page = Robolectric.buildActivity(CollectActivity.class).setup().get();
        TaskFragment tab = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            tab = f instanceof TaskFragment ? (TaskFragment) f : tab;
        }
        TaskFragment taskTab = tab;
        await(() -> tasks(taskTab).getData().size() == 2);
        assertEquals(ended, tasks(taskTab).getData().get(0).getTask_id());

        taskTab.getView().findViewById(R.id.tv_tab_finish).performClick();
        await(() -> tasks(taskTab).getData().size() == 1);
        assertEquals(ended, tasks(taskTab).getData().get(0).getTask_id());

        taskTab.getView().findViewById(R.id.tv_tab_going).performClick();
        await(() -> tasks(taskTab).getData().size() == 1 && open.equals(tasks(taskTab).getData().get(0).getTask_id()));
        RecyclerView list = taskTab.getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(open, next.getStringExtra("taskid"));
    }
}
