/*
 * Drives the task hall reached from the home screen on Robolectric. Before each screen is built,
 * tasks are stored through Tasks.add or published through the app's own API calls. The static
 * helpers are shared across tests. task stores a task, openTaskHall taps the hall tab and returns
 * its fragment's view once the list has rows, and laidOut forces a RecyclerView to lay out so its
 * rows exist as children. titles and rowWith read those rows, and shownWith finds popups and
 * dialogs in their own windows. The tests tap through the list, filters, sort menu, search,
 * rotation and map, reading the next started intent to check which task opens.
 */
package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.fragment.CategoryTabFragment;
import com.milanix.app.union.repository.PublishRepository;
import com.milanix.app.union.repository.TaskRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apistub.Tasks;

/** The task hall as a person reaches it: the main screen's task tab, its list, filters, search and a task's page. */
@RunWith(RobolectricTestRunner.class)
public class TaskHallFromHomeTest {

    @Before
    public void server() {
        Accounts.useStandIn();
    }

    /**
     * Stores one published task with the given title, category (gId), parent and own industry ids,
     * and reward; uid, model 1 (悬赏) and status are fixed. It returns the map Tasks.add gives back,
     * and tests read its "task_id" to match the task a tap opens.
     */
    static Map<String, Object> task(String title, String gId, String pid, String indusId, double cash) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("task_title", title);
        fields.put("uid", "1");
        fields.put("g_id", gId);
        fields.put("indus_pid", pid);
        fields.put("indus_id", indusId);
        fields.put("model_id", "1");
        fields.put("model_name", "悬赏");
        fields.put("task_cash", cash);
        fields.put("status", Tasks.PUBLISHED);
        return Tasks.add(fields);
    }

    /** The main screen with its task tab chosen, as a person taps it; the task page's list once loaded. */
    static View openTaskHall(HomeActivity home) {
        // Taps the tab label as a person would; idling lets the fragment transaction run so the
        // hall's fragment and view exist.
        ScreenText.tap(home, "大厅");
        shadowOf(Looper.getMainLooper()).idle();
        View hall = null;
        // The hall is the CategoryTabFragment among the home screen's fragments; if several are
        // present, the last one listed is taken.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryTabFragment) {
                hall = f.getView();
            }
        }
        RecyclerView list = hall.findViewById(R.id.task_recycler);
        // Returns only after the adapter holds at least one row, so callers can read the list at
        // once.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return hall;
    }

    static RecyclerView laidOut(RecyclerView list) {
        // Measuring and laying out by hand at a fixed 480 by 4000 px makes the RecyclerView bind
        // the rows that fit in that space as child views, whatever size the test window gave it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Only rows laid out as children are read, so a list longer than 4000 px yields just its first
     * rows. Each row must hold a tv_title TextView.
     */
    static List<String> titles(RecyclerView list) {
        laidOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Like allMatch, this is true for an empty list. Callers pair it with a contains check, so an
     * empty result cannot pass.
     */
    static boolean all(List<String> titles, String word) {
        return titles.stream().allMatch(t -> t.contains(word));
    }

    @Test
    public void taskTabListsTasksAndOpensTheOneTapped() {
        // The two tasks are in different categories, so the list must show both without any
        // filter.
        Map<String, Object> logo = task("大厅Logo设计", "1", "11", "111", 800);
        task("大厅企业官网", "2", "21", "211", 3000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = openTaskHall(home).findViewById(R.id.task_recycler);

        List<String> shown = titles(list);
        // The shown titles are the assertion message, so a failure lists what was on screen.
        assertTrue(shown.toString(), shown.contains("大厅Logo设计") && shown.contains("大厅企业官网"));
        ScreenText.tap(list, "大厅Logo设计");

        // The row tap starts the task page from the home activity, and its taskid extra must be
        // the stored task's id.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(logo.get("task_id"), next.getStringExtra("taskid"));
        TaskDetailsActivity detail = Robolectric.buildActivity(TaskDetailsActivity.class, next).setup().get();
        // The page must load the task by that id and show its title.
        await(() -> ScreenText.of(detail).contains("大厅Logo设计"));
    }

    /** The screen turned on the task hall: the system rebuilds the hall's pages, and it lists its tasks again. */
    @Test
    public void taskHallListsItsTasksAgainAfterTheScreenIsTurned() {
        task("旋转Logo设计", "1", "11", "111", 800);
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        openTaskHall(screen.get());
        // recreate destroys the activity and builds a new one, as a screen turn does; screen.get()
        // then returns the new instance, on which the hall is opened again.
        screen.recreate();

        RecyclerView list = openTaskHall(screen.get()).findViewById(R.id.task_recycler);
        assertTrue(titles(list).contains("旋转Logo设计"));
    }

    @Test
    public void industryTappedInTheGridNarrowsTheList() {
        // One task is in category 1 and one in category 2; tapping 平面设计 must keep the first and
        // drop the second.
        task("网格海报设计", "1", "11", "112", 600);
        task("网格安卓App", "2", "22", "221", 9000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View hall = openTaskHall(home);
        RecyclerView list = hall.findViewById(R.id.task_recycler);
        RecyclerView industries = hall.findViewById(R.id.industry_recycler);
        // The industry grid fills from a server call, so it is laid out and polled until the label
        // appears.
        await(() -> ScreenText.of(laidOut(industries)).contains("平面设计"));
        ScreenText.tap(industries, "平面设计");

        // The list reloads after the tap, and waiting for the category-2 task to go avoids reading
        // the old rows.
        await(() -> !titles(list).contains("网格安卓App"));
        assertTrue(titles(list).contains("网格海报设计"));
        // The header label shows the chosen industry.
        assertEquals("平面设计", ((TextView) hall.findViewById(R.id.industry_name)).getText().toString());
    }

    /** The sort menu's 赏金 row: the first tap sorts by reward, highest first. */
    @Test
    public void rewardSortPutsTheHighestRewardFirst() {
        // Both tasks are in the same category, with rewards 99999 and 1; the task with reward 1 is
        // added last.
        task("排序最高赏金", "2", "21", "211", 99999);
        task("排序最新低价", "2", "21", "211", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View hall = openTaskHall(home);
        RecyclerView list = hall.findViewById(R.id.task_recycler);
        // Before sorting, the task added last is expected first.
        assertEquals("排序最新低价", titles(list).get(0));

        ScreenText.tap(hall, "综合排序");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = null;
        // The sort menu opens in its own window, not under the hall view. Every window root is
        // therefore searched for a shown RecyclerView with id recyclerview, and the last match
        // wins.
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && root.findViewById(R.id.recyclerview) instanceof RecyclerView) {
                menu = root.findViewById(R.id.recyclerview);
            }
        }
        ScreenText.tap(menu, "赏金");

        // The first tap on 赏金 sorts highest first, so 99999 comes before 1.
        await(() -> titles(list).get(0).equals("排序最高赏金"));
        assertEquals("赏金", ((TextView) hall.findViewById(R.id.sort_name)).getText().toString());
    }

    /** The window shown (a popup or dialog) that holds this view. */
    static View shownWith(int id) {
        // Scans all window roots in order and keeps the last shown one that contains the id, so a
        // newer popup wins over an older one; returns null when no root holds it.
        View shown = null;
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && root.findViewById(id) != null) {
                shown = root;
            }
        }
        return shown;
    }

    /** The filter popup's reward range, each bound typed in the amount dialog its field opens: only tasks within it stay. */
    @Test
    public void rewardRangeOfTheFilterNarrowsTheList() {
        // Rewards are 300, 3000 and 18000. With bounds 1000 and 5000, only the 3000 task is
        // inside: 300 falls below and 18000 above.
        task("区间低价海报", "1", "11", "112", 300);
        task("区间中价官网", "2", "21", "211", 3000);
        task("区间高价App", "2", "22", "221", 18000);
        // The location permission is granted before the home screen is built, so the screen sees
        // it from its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View hall = openTaskHall(home);
        RecyclerView list = hall.findViewById(R.id.task_recycler);
        assertTrue(titles(list).containsAll(List.of("区间低价海报", "区间高价App")));

        // The filter popup opens from the 地区 label and is found by its et_min field.
        ScreenText.tap(hall, "地区");
        await(() -> shownWith(R.id.et_min) != null);
        View popup = shownWith(R.id.et_min);
        int[] bounds = {R.id.et_min, R.id.et_max};
        String[] amounts = {"1000", "5000"};
        // Each bound field opens an amount dialog, which is the latest dialog after idling. The
        // amount is typed into cet_code and confirmed, so the popup gets 1000 and then 5000.
        for (int i = 0; i < 2; i++) {
            ScreenText.tap(popup.findViewById(bounds[i]));
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog amount = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((android.widget.EditText) amount.findViewById(R.id.cet_code)).setText(amounts[i]);
            ScreenText.tap(amount.getWindow().getDecorView(), "确定");
        }
        // The popup's own 确定 applies the range.
        ScreenText.tap(popup, "确定");

        // Waits for the mid-price task to show and the high-price one to go, then checks that the
        // low-price one is gone too.
        await(() -> titles(list).contains("区间中价官网") && !titles(list).contains("区间高价App"));
        assertFalse(titles(list).contains("区间低价海报"));
    }

    /** The row of the list that shows this text. */
    static View rowWith(RecyclerView list, String text) {
        // Lays the list out first so rows are children, then returns the first row whose texts
        // contain the text, or null if no laid-out row does.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenText.of(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A task stored as the app publishes it, its model by code, shows the model's name in the home feed and the hall. */
    @Test
    public void rowsNameTheModelOfATaskPublishedThroughTheApp() {
        // Stored as model 1, then changed in the returned map to model_id 4 with the raw name
        // tender.
        Map<String, Object> tender = task("型号用画册设计", "1", "11", "111", 800);
        tender.put("model_id", "4");
        tender.put("model_name", "tender");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Looked up on the home screen before the hall opens, this task_recycler is the home
        // feed's list.
        RecyclerView feed = home.findViewById(R.id.task_recycler);
        await(() -> rowWith(feed, "型号用画册设计") != null);
        // The row must show 招标任务 rather than the stored model_name, so the label shown follows the
        // model code.
        assertTrue(ScreenText.of(rowWith(feed, "型号用画册设计")).toString(), ScreenText.of(rowWith(feed, "型号用画册设计")).contains("招标任务"));

        // The same task must read the same way in the hall.
        RecyclerView list = openTaskHall(home).findViewById(R.id.task_recycler);
        await(() -> rowWith(list, "型号用画册设计") != null);
        assertTrue(ScreenText.of(rowWith(list, "型号用画册设计")).toString(), ScreenText.of(rowWith(list, "型号用画册设计")).contains("招标任务"));
    }

    /** The filter's province and level find a task published with the witkeys' city (厦门) and level it asks for. */
    @Test
    public void provinceLevelAndGuaranteeOfTheFilterFindATaskPublishedWithThem() {
        Accounts.loggedIn(Accounts.phone("139"));
        // PublishRepository.INSTANCE is one shared object, so it is reset before its params are
        // built, keeping earlier tests' values out.
        PublishRepository.INSTANCE.reset();
        var params = PublishRepository.INSTANCE.buildTender(PublishRepository.INSTANCE.getPublishParams());
        params.setTaskTitle("省内宣传片拍摄");
        params.setTaskDesc("拍一支三分钟的宣传片");
        params.setIndustryId("211");
        params.setIndustryPid("21");
        // The task is published with a witkey city, level and carry-out setting that the filter
        // below must match; the task made afterwards has none of them.
        params.setTaskCashCoverage(2);
        params.setWCityId(107);
        params.setWLevel(7);
        params.setCarryOut(1);
        // A one-slot array lets the callback lambda store the id, because a lambda can only
        // capture effectively final locals.
        String[] published = new String[1];
        // submitTaskList calls back with the result, and the task id it holds shows the task was
        // published.
        new TaskRepository().submitTaskList(params, result -> {
            published[0] = result.getData().getTaskId();
            return null;
        }, error -> null);
        // Waits until the callback has stored the id.
        await(() -> published[0] != null);
        // A second task in the same industry is stored without the city and level, so only the
        // filter can tell the two apart.
        task("省外宣传片剪辑", "2", "21", "211", 2000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View hall = openTaskHall(home);
        RecyclerView list = hall.findViewById(R.id.task_recycler);

        ScreenText.tap(hall, "地区");
        await(() -> shownWith(R.id.recyclerview_province) != null);
        View popup = shownWith(R.id.recyclerview_province);
        // ll_province opens the province list before 福建省 can be tapped in it.
        ScreenText.tap(popup.findViewById(R.id.ll_province));
        ScreenText.tap(popup.findViewById(R.id.recyclerview_province), "福建省");
        ScreenText.tap(popup.findViewById(R.id.recyclerview_level_require), "V1以上");
        ScreenText.tap(popup.findViewById(R.id.recyclerview_guarantee), "保证完成");
        ScreenText.tap(popup, "确定");

        // Only the task published with the city and level stays.
        await(() -> titles(list).contains("省内宣传片拍摄") && !titles(list).contains("省外宣传片剪辑"));
    }

    /** The search screen as the task hall's search bar opens it, on its task page. */
    static SearchActivity openSearch() {
        // Returns the search screen as the hall's search bar opens it on its first page, with its
        // task list loaded.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenText.tap(openTaskHall(home), "搜索任务/人才/服务");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // Type 0 is the task page; -1 would mean the extra is missing.
        assertEquals(0, next.getIntExtra("type", -1));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        search.findViewById(com.milanix.epwk_lib.R.id.nav_search_edit).requestFocus();
        RecyclerView tasks = search.findViewById(R.id.task_recycler);
        // Task results load without a keyword, so the list has rows before any search.
        await(() -> tasks.getAdapter().getItemCount() > 0);
        return search;
    }

    @Test
    public void searchFromTheTaskHallListsMatchingTasks() {
        // Only one title holds 宣传册, so the results must list it and nothing without the keyword.
        task("搜索用宣传册设计", "1", "11", "112", 700);
        task("搜索用小程序开发", "2", "22", "221", 5000);
        SearchActivity search = openSearch();
        ((android.widget.EditText) search.findViewById(com.milanix.epwk_lib.R.id.nav_search_edit)).setText("宣传册");
        ScreenText.tap(search, "搜索");

        RecyclerView found = search.findViewById(R.id.task_recycler);
        await(() -> titles(found).contains("搜索用宣传册设计") && all(titles(found), "宣传册"));
        // A result row opens the task page.
        ScreenText.tap(found, "搜索用宣传册设计");
        assertEquals(TaskDetailsActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** The search screen turned: its pages, rebuilt by the system, each narrow to the keyword searched after. */
    @Test
    public void aSearchAfterTheScreenIsTurnedNarrowsEachPage() {
        // There are two tasks, two shops and two services, one of each with the keyword 转屏搜索 and
        // one without, so each page can be checked to narrow.
        task("转屏搜索海报设计", "1", "11", "112", 600);
        task("转屏别家海报设计", "1", "11", "112", 600);
        List<String> shops = new ArrayList<>();
        // Each shop's name ends with its owner's uid, so names from earlier users do not match.
        for (String name : new String[]{"转屏搜索店", "转屏别家店"}) {
            Map<String, Object> owner = apistub.RetrofitProtocol.addUser("s" + System.nanoTime(), "secret1", "");
            // shop_id and a shop map with shop_name are put on the returned user; the talent page
            // is expected to list these shops by name.
            owner.put("shop_id", "7" + owner.get("uid"));
            owner.put("shop", new HashMap<>(Map.of("shop_name", name + owner.get("uid"))));
            shops.add(name + owner.get("uid"));
        }
        Accounts.loggedIn("");
        // Both service titles go through the same releaseService call with the same other fields,
        // logged in first.
        for (String title : new String[]{"转屏搜索标志设计", "转屏别家标志设计"}) {
            Accounts.call(s -> com.milanix.app.union.api.TaskApi.releaseService("1", "11", "111", title, "标志设计三稿",
                    "300", "1", "13800138000", "", new ArrayList<>(), 0, "", "", "", "", 1, s));
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenText.tap(openTaskHall(home), "搜索任务/人才/服务");
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // The screen is recreated before any search, so the pages searched are the ones the system
        // rebuilt.
        screen.recreate();

        SearchActivity search = screen.get();
        // The three lists are looked up inside the view pager, so the rebuilt pages' views are
        // used.
        View pages = search.findViewById(R.id.vp_content);
        RecyclerView tasks = pages.findViewById(R.id.task_recycler);
        RecyclerView talents = pages.findViewById(R.id.rv_talent_list);
        RecyclerView services = pages.findViewById(R.id.recycler_view);
        // First, every page must show unfiltered results, including the entries without the
        // keyword, so the later drop is shown to come from the search.
        await(() -> titles(tasks).contains("转屏别家海报设计") && ScreenText.of(laidOut(talents)).containsAll(shops)
                && ScreenText.of(laidOut(services)).contains("转屏别家标志设计"));
        android.widget.EditText field = search.findViewById(com.milanix.epwk_lib.R.id.nav_search_edit);
        field.requestFocus();
        field.setText("转屏搜索");
        ScreenText.tap(search, "搜索");
        // Each page must then keep its keyword entry and drop the other.
        await(() -> titles(tasks).contains("转屏搜索海报设计") && all(titles(tasks), "转屏搜索"));
        await(() -> ScreenText.of(laidOut(talents)).contains(shops.get(0)) && !ScreenText.of(laidOut(talents)).contains(shops.get(1)));
        await(() -> ScreenText.of(laidOut(services)).contains("转屏搜索标志设计") && !ScreenText.of(laidOut(services)).contains("转屏别家标志设计"));
    }

    /** Typing asks for hints (industries named like the text) after a pause; a hint tapped is searched. */
    @Test
    public void typedTextGivesIndustryHintsAndAHintTappedIsSearched() {
        // The task title contains Logo设计, so the search the hint starts has a match.
        task("提示用Logo设计稿", "1", "11", "111", 900);
        SearchActivity search = openSearch();
        android.widget.EditText field = search.findViewById(com.milanix.epwk_lib.R.id.nav_search_edit);
        field.setText("设计");
        // 600 ms of looper time covers the pause after typing before hints are asked for.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        android.widget.ListView hints = search.findViewById(R.id.list_match);
        // Four hints come back for 设计, with Logo设计 at index 2, and the hint panel shows.
        await(() -> hints.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_match_result).getVisibility());
        assertEquals("Logo设计", hints.getAdapter().getItem(2));

        // Tapping the hint puts it in the field, hides the hint panel and searches for it.
        ScreenText.tap(hints, "Logo设计");
        assertEquals("Logo设计", field.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.layout_match_result).getVisibility());
        RecyclerView found = search.findViewById(R.id.task_recycler);
        await(() -> titles(found).contains("提示用Logo设计稿") && all(titles(found), "Logo设计"));
    }

    /** Searching with nothing typed searches the default keyword the field shows as its hint. */
    @Test
    public void anEmptySearchTakesTheDefaultKeyword() {
        SearchActivity search = openSearch();
        android.widget.EditText field = search.findViewById(com.milanix.epwk_lib.R.id.nav_search_edit);
        // The default keyword arrives from the server and replaces the placeholder hint 请输入关键词.
        // Waiting for a different, non-empty hint makes sure it is there before searching.
        await(() -> field.getHint() != null && !field.getHint().toString().isEmpty()
                && !field.getHint().toString().equals("请输入关键词"));
        ScreenText.tap(search, "搜索");

        // The empty search copies the hint into the field.
        assertEquals(field.getHint().toString(), field.getText().toString());
    }

    /** One category's list (WkListView): a tap on a row opens that row's task, not its neighbour's. */
    @Test
    public void categoryListOpensTheRowTapped() {
        // Both tasks share category 3, and the first one added is the one tapped.
        Map<String, Object> older = task("分类画册设计", "3", "31", "311", 400);
        task("分类品牌文案", "3", "31", "311", 500);
        // The gid, indus_id and title extras open the list on category 3.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class)
                .putExtra("gid", "3").putExtra("indus_id", "3").putExtra("title", "文案");
        TaskListActivity screen = Robolectric.buildActivity(TaskListActivity.class, open).setup().get();
        android.widget.ListView list = screen.findViewById(R.id.tasklistview);
        // The adapter count includes header and footer views, so more than their sum means at
        // least one task row.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        ScreenText.tap(list, "分类画册设计");

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The opened id must be the tapped task's, not that of the row next to it.
        assertEquals(older.get("task_id"), next.getStringExtra("taskid"));
    }

    /** The home feed's "人才服务" entry opens the task hall on its talent page, the first time too. */
    @Test
    public void talentEntryOfTheHomeFeedOpensTheHallOnItsTalentPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for the home feed to load its content before tapping its entry.
        await(() -> ScreenText.of(home).contains("任务大厅"));
        // top_icon3 is the feed entry tapped; idling lets the tab switch and the fragment run.
        ScreenText.tap(home.findViewById(R.id.top_icon3));
        shadowOf(Looper.getMainLooper()).idle();

        // The task tab is selected, and the hall's pager is on page 1, its talent page, even
        // though the hall had not been opened before.
        assertTrue(home.findViewById(R.id.tab_task).isSelected());
        CategoryTabFragment hall = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryTabFragment) {
                hall = (CategoryTabFragment) f;
            }
        }
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) hall.getView().findViewById(R.id.fixed_viewpager)).getCurrentItem());
    }

    /** A page tab tapped in the hall reads bold, the one left plain again; the search bar then opens search on that page. */
    @Test
    public void pageTabTappedReadsBoldAndTheSearchOpensOnIt() {
        task("页签用海报设计", "1", "11", "112", 300);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View hall = openTaskHall(home);
        com.shizhefei.view.indicator.ScrollIndicatorView tabs = hall.findViewById(R.id.fixed_indicator_view);
        // 人才 is the second tab, index 1.
        ScreenText.tap(tabs, "人才");
        shadowOf(Looper.getMainLooper()).idle();

        // The tapped tab's TextView is bold, and the first tab is back to normal.
        assertEquals(android.graphics.Typeface.BOLD, ((TextView) tabs.getItemView(1)).getTypeface().getStyle());
        assertEquals(android.graphics.Typeface.NORMAL, ((TextView) tabs.getItemView(0)).getTypeface().getStyle());
        ScreenText.tap(hall, "搜索任务/人才/服务");
        // The search bar passes the current page as type, so here it is 1.
        assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("type", -1));
    }

    /** The device's location (the stand-in's setting) and a published task with this title near it. */
    private static Map<String, Object> nearTask(String title) {
        // The property is read as latitude, longitude, province, city and district. It holds for
        // the whole JVM until cleared, so the tests that set it clear it in a finally block.
        System.setProperty(com.baidu.location.LocationClient.SETTING, "24.4800,118.0900,福建省,厦门市,思明区");
        Map<String, Object> fields = new HashMap<>();
        fields.put("task_title", title);
        fields.put("uid", "1");
        fields.put("model_id", "1");
        fields.put("model_name", "悬赏");
        fields.put("task_cash", 3000);
        // The task is 0.002 degrees from the device in both latitude and longitude, about 222 m
        // north and 203 m east, so roughly 300 m away.
        fields.put("lat", 24.4820);
        fields.put("lng", 118.0920);
        fields.put("status", Tasks.PUBLISHED);
        // Returns the stored task map, whose task_id is checked when the task opens.
        return Tasks.add(fields);
    }

    /** Tasks near the device's location (the stand-in's setting) as markers; a tap shows the task, a tap on it opens it. */
    @Test
    public void mapShowsNearTasksAndOpensTheOneTapped() {
        Map<String, Object> near = nearTask("附近网站改版");
        try {
            MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
            // the first fix, then the map asks for the tasks around its centre a second later
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            // The high-price label must count the stored task as one.
            TextView high = map.findViewById(R.id.map_high_price_check);
            await(() -> high.getText().toString().equals("高价任务(1)"));

            com.baidu.mapapi.map.MapView view = map.findViewById(R.id.mapview);
            // The tap goes to the task's position projected to the map view's pixels.
            android.graphics.Point at = view.getMap().getProjection()
                    .toScreenLocation(new com.baidu.mapapi.model.LatLng(24.4820, 118.0920));
            long now = android.os.SystemClock.uptimeMillis();
            // A down and an up at the same point, 50 ms apart and 2 px above the projected point,
            // form a tap.
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at.x, at.y - 2, 0));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, at.x, at.y - 2, 0));

            // The tap shows the detail panel with the task's title.
            assertEquals(View.VISIBLE, map.findViewById(R.id.mark_detail).getVisibility());
            assertEquals("附近网站改版", ((TextView) map.findViewById(R.id.task_item_title)).getText().toString());
            // Tapping the title in the panel opens the task page with the task's id.
            ScreenText.tap(map, "附近网站改版");
            Intent next = shadowOf(map).getNextStartedActivity();
            assertEquals(TaskDetailsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(near.get("task_id"), next.getStringExtra("taskid"));
        } finally {
            // Cleared so that the location setting does not reach other tests.
            System.clearProperty(com.baidu.location.LocationClient.SETTING);
        }
    }

    /** A search on the map left empty shows the near tasks again, as before any keyword. */
    @Test
    public void anEmptyMapSearchKeepsTheNearTasks() {
        nearTask("附近标志设计");
        try {
            MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            TextView high = map.findViewById(R.id.map_high_price_check);
            // The count may be any positive number; its text is kept to compare after the search.
            await(() -> high.getText().toString().matches("高价任务\\([1-9][0-9]*\\)"));
            String shown = high.getText().toString();

            // the keyword field, still empty, opens the search
            map.findViewById(R.id.map_key_word).performClick();
            // The keyword field starts the search screen, and its intent is kept so the result can
            // be sent back.
            Intent opened = shadowOf(map).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
            ((android.widget.EditText) search.findViewById(com.milanix.epwk_lib.R.id.nav_search_edit)).setText("");
            ScreenText.tap(search, "搜索");
            // The search screen's result code and intent are delivered to the map by hand, because
            // Robolectric does not route them.
            shadowOf(map).receiveResult(opened, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

            // The count is the same as before, so the empty search kept the near tasks.
            assertEquals(shown, high.getText().toString());
        } finally {
            System.clearProperty(com.baidu.location.LocationClient.SETTING);
        }
    }
}
