package com.milanix.app.union.settings;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.milanix.app.union.MyFavoriteActivity;
import com.milanix.app.union.MyFavoriteSettingActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.adapter.MyFavoriteAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.finance.FinanceJobsTest;
import com.milanix.app.union.fragment.MyFavoriteFragment;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenuAdapter;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import apistub.ApiStandIn;
import apistub.Tasks;

/** Favourite tasks with their deadline reminders: the open ones first, a favourite given up. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteTest {
    private String open;
    private String ended;

    @Before
    public void setUp() {
        Accounts.loggedIn("");
        // Both calendar permissions are granted to the application before any screen opens, so no
        // test meets a request for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        open = favourite("包装盒设计", Tasks.PUBLISHED);
        ended = favourite("宣传册排版", "finished");
    }

    private static String favourite(String title, String status) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("task_title", title);
        fields.put("status", status);
        // Tasks.add returns the stored record; its "task_id" is cast to String, so an id of any
        // other type throws ClassCastException here.
        String id = (String) Tasks.add(fields).get("task_id");
        int before = ApiStandIn.received.size();
        TaskApi.addFavorite(id, 1, 0);
        await(() -> ApiStandIn.received.size() > before);
        return id;
    }

    /** The list of the tab shown last. */
    private static ListView list(MyFavoriteActivity page) {
        // Every fragment is checked and the last visible MyFavoriteFragment wins; tabs that are
        // added but hidden are passed over. If none matches, shown stays null and the lookup below
        // throws NullPointerException.
        Fragment shown = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            shown = f instanceof MyFavoriteFragment && !f.isHidden() ? f : shown;
        }
        return shown.getView().findViewById(R.id.wk_listview);
    }

    /**
     * The list's adapter is a HeaderViewListAdapter around a SwipeMenuAdapter around
     * MyFavoriteAdapter; each cast fails if that nesting changes.
     */
    private static MyFavoriteAdapter rows(MyFavoriteActivity page) {
        return (MyFavoriteAdapter) ((SwipeMenuAdapter) ((HeaderViewListAdapter) list(page).getAdapter())
                .getWrappedAdapter()).getWrappedAdapter();
    }

    @Test
    public void openTasksComeFirstAndAGivenUpFavouriteLeaves() {
        MyFavoriteActivity page = FinanceJobsTest.fromMyAccount(R.id.pc_favorite, MyFavoriteActivity.class);
        // One row only: the ended task is not listed on the first tab.
        await(() -> rows(page).getCount() == 1);
        assertEquals(open, rows(page).getTaskId(0));

        // the row, swiped open, shows its menu
        FinanceJobsTest.seen(page);
        // A ListView's children count its header views first, so the first task row sits at index
        // getHeaderViewsCount(), while that row is on screen.
        SwipeMenuLayout row = (SwipeMenuLayout) list(page).getChildAt(list(page).getHeaderViewsCount());
        // Opening the row in code shows its menu, so "取消收藏" is found by text.
        row.open();
        ScreenText.tap(row, "取消收藏");
        await(() -> rows(page).getCount() == 0);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

        ScreenText.tap(page, "全部");
        // With the open task no longer a favourite, the "全部" tab holds only the ended one.
        await(() -> rows(page).getCount() == 1);
        assertEquals(ended, rows(page).getTaskId(0));
    }

    @Test
    public void deadlineRemindersAreTurnedOnFromTheFavouritesSettings() {
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        // The flag is read before the screen opens, since the assertion compares against it.
        int before = shared.get_favorite_remain_setting();
        MyFavoriteActivity page = FinanceJobsTest.fromMyAccount(R.id.pc_favorite, MyFavoriteActivity.class);
        // the button shows once the favourites have loaded
        await(() -> ScreenText.of(page).contains("提醒设置"));
        ScreenText.tap(page, "提醒设置");
        android.content.Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MyFavoriteSettingActivity.class.getName(), next.getComponent().getClassName());
        MyFavoriteSettingActivity settings = Robolectric.buildActivity(MyFavoriteSettingActivity.class, next).setup().get();

        // The switch is an image, so it is tapped as a view rather than by text.
        ScreenText.tap(settings.findViewById(R.id.imageView_pushtag));
        // Expected flip: 1 becomes 0 and any other value becomes 1.
        assertEquals(before == 1 ? 0 : 1, shared.get_favorite_remain_setting());
    }
}
