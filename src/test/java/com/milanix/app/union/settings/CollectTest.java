/*
 * Checks the collections screen opened from the "my account" tab: favourite tasks with their model
 * label and state filters, and favourite services and shops in their own tabs. setUp logs a user
 * in and makes two task favourites, one published and one finished, through the TaskApi call the
 * task screen uses. favouriteShopWithService logs in as a new shop owner to publish a service,
 * then logs back in as the user and favourites the shop twice. rows lays out a tab's RecyclerView
 * at a fixed size and reads each visible row's texts, which the tests poll with await until the
 * expected count appears.
 */
package com.milanix.app.union.settings;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.CollectActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.finance.FinanceJobsTest;
import com.milanix.app.union.fragment.ServiceFragment;
import com.milanix.app.union.fragment.ShopListFragment;
import com.milanix.app.union.fragment.TaskFragment;
import com.milanix.networklib.config.ApiHolder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;
import apistub.Tasks;

/** My collections from the "my account" tab: the favourite tasks (all or by their state), services and shops. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    private Map<String, Object> user;
    /**
     * Id of the published favourite; the task details screen must receive it after the "进行中"
     * filter.
     */
    private String open;
    /**
     * Id of the finished favourite, expected first in the unfiltered list and alone under "已结束".
     */
    private String ended;

    @Before
    public void setUp() {
        user = Accounts.loggedIn("");
        open = favourite("包装盒设计", Tasks.PUBLISHED);
        ended = favourite("宣传册排版", "finished");
    }

    /** A task the user keeps as a favourite (the call the task screen makes). */
    private static String favourite(String title, String status) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("task_title", title);
        fields.put("task_cash", "1200");
        // The rows are expected to show this model as "单人悬赏".
        fields.put("model_name", "sreward");
        fields.put("status", status);
        String id = (String) Tasks.add(fields).get("task_id");
        // The favourite call is asynchronous. The helper waits for ApiStandIn.received to grow
        // past its size before the call, so earlier requests cannot end the wait.
        int before = ApiStandIn.received.size();
        TaskApi.addFavorite(id, 1, 0);
        await(() -> ApiStandIn.received.size() > before);
        return id;
    }

    /** A shop of another user ("店" + name) with a service (name), both kept as the user's favourites (the calls the shop's and service's screens make). */
    private void favouriteShopWithService(String name) throws Exception {
        // A name made from nanoTime keeps each call's owner account distinct, so the helper can
        // run twice in one test.
        Map<String, Object> owner = RetrofitProtocol.addUser("o" + System.nanoTime(), "secret1", "");
        // The shop id is "9" followed by the owner's uid, so uid 42 gives "942".
        owner.put("shop_id", "9" + owner.get("uid"));
        Map<String, Object> shop = new HashMap<>();
        shop.put("shop_name", "店" + name);
        owner.put("shop", shop);
        Accounts.logIn(owner);
        // The service is released while logged in as the owner. The id favourited below is read
        // from data.service_id in the returned JSON.
        String service = new JSONObject(Accounts.call(s -> TaskApi.releaseService("1", "11", "111", name, "三稿，满意为止",
                "300", "1", "13800138000", "", null, 0, "", "", "", "", 1, s))).getJSONObject("data").getString("service_id");
        // Switch back before favouriting so the favourites belong to the test user, not the owner.
        Accounts.logIn(user);
        String shopId = (String) owner.get("shop_id");
        // Two blocking favourite calls on the same shop, one with the service id and one with an
        // empty id. Each must answer "收藏成功".
        assertEquals("收藏成功", ApiHolder.INSTANCE.getApiService().favoriteShop(shopId, service).blockingFirst().getMsg());
        assertEquals("收藏成功", ApiHolder.INSTANCE.getApiService().favoriteShop(shopId, "").blockingFirst().getMsg());
    }

    /** The list of the collections' tab, laid out; the texts of each row it shows. */
    public static List<List<String>> rows(CollectActivity page, Class<? extends Fragment> tab) {
        RecyclerView list = shown(page, tab).findViewById(R.id.recyclerView);
        // Measuring and laying out at exactly 1080x1920 makes the RecyclerView create its child
        // rows without a real screen. Only rows that fit in that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(ScreenText.of(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Returns the view of a fragment of the given class, or null when none is attached.
     */
    private static View shown(CollectActivity page, Class<? extends Fragment> tab) {
        View shown = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Later matches overwrite earlier ones, so the last matching fragment in the manager's
            // list wins.
            shown = tab.isInstance(f) ? f.getView() : shown;
        }
        return shown;
    }

    private static boolean listed(List<List<String>> rows, String text) {
        return rows.stream().anyMatch(row -> row.contains(text));
    }

    @Test
    public void favouriteTasksAreListedWithTheirOwnMarksAndFilteredByTheirState() {
        CollectActivity page = FinanceJobsTest.fromMyAccount(R.id.pc_collect, CollectActivity.class);
        await(() -> rows(page, TaskFragment.class).size() == 2);
        assertTrue(rows(page, TaskFragment.class).get(0).contains("宣传册排版"));
        for (List<String> row : rows(page, TaskFragment.class)) {
            // the task's model by its name
            assertTrue(row.toString(), row.contains("单人悬赏"));
            // None of these single-character marks may appear in any row.
            for (String mark : new String[]{"顶", "急", "隐", "屏", "会"}) {
                assertFalse(row.toString(), row.contains(mark));
            }
        }

        // Filters are tapped by their label inside the task tab's view, and each filter must leave
        // exactly one matching row.
        ScreenText.tap(shown(page, TaskFragment.class), "已结束");
        await(() -> rows(page, TaskFragment.class).size() == 1 && rows(page, TaskFragment.class).get(0).contains("宣传册排版"));

        ScreenText.tap(shown(page, TaskFragment.class), "进行中");
        await(() -> rows(page, TaskFragment.class).size() == 1 && rows(page, TaskFragment.class).get(0).contains("包装盒设计"));
        ScreenText.tap(shown(page, TaskFragment.class), "包装盒设计");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The row tap must start the task details screen with the tapped task's id in the "taskid"
        // extra.
        assertEquals(open, next.getStringExtra("taskid"));
    }

    @Test
    public void favouriteServicesAndShopsAreListedInTheirTabsAndATalentIsTakenOutByItsButton() throws Exception {
        favouriteShopWithService("品牌标志设计");
        favouriteShopWithService("画册排版设计");
        CollectActivity page = FinanceJobsTest.fromMyAccount(R.id.pc_collect, CollectActivity.class);

        ScreenText.tap(page, "服务");
        await(() -> rows(page, ServiceFragment.class).size() == 2);
        assertTrue(listed(rows(page, ServiceFragment.class), "品牌标志设计"));
        assertTrue(listed(rows(page, ServiceFragment.class), "画册排版设计"));

        ScreenText.tap(page, "人才");
        await(() -> rows(page, ShopListFragment.class).size() == 2);
        assertTrue(listed(rows(page, ShopListFragment.class), "店品牌标志设计"));
        assertTrue(listed(rows(page, ShopListFragment.class), "店画册排版设计"));
        // each talent's credit score shows
        assertFalse(listed(rows(page, ShopListFragment.class), "null"));

        // a talent taken out by its button
        RecyclerView list = shown(page, ShopListFragment.class).findViewById(R.id.recyclerView);
        // Row order is not fixed, so the row is chosen by whichever of the first two children
        // shows the first shop's name.
        View row = ScreenText.of(list.getChildAt(0)).contains("店品牌标志设计") ? list.getChildAt(0) : list.getChildAt(1);
        ScreenText.tap(row, "取消收藏");
        await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        // A freshly opened screen reloads the list, so one remaining talent shows the removal was
        // stored, not only hidden in the old list.
        CollectActivity again = FinanceJobsTest.fromMyAccount(R.id.pc_collect, CollectActivity.class);
        ScreenText.tap(again, "人才");
        await(() -> rows(again, ShopListFragment.class).size() == 1);
        assertTrue(listed(rows(again, ShopListFragment.class), "店画册排版设计"));
    }
}
