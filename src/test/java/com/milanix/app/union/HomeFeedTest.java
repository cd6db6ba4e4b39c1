/*
 * Robolectric tests that build HomeActivity, wait for text to appear through Accounts.await and
 * ScreenText, tap through the home feed, and check the intent each tap starts or the screen it
 * leads to. Users, shops and tasks are seeded through RetrofitProtocol and Tasks before the screen
 * is built, since the screens read them while loading. The shared helpers build the feed and wait
 * for it (home), force a layout so lists bind their rows before their text is read (laidOut), and
 * find the banner's pager (slides). Screens further along are followed with
 * FinanceJobsTest.opened, and a web page's bridge is called with PromotionTest.pageCalls.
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
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.finance.FinanceJobsTest;
import com.milanix.app.union.points.PromotionTest;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apistub.RetrofitProtocol;
import apistub.Tasks;

/** The home feed's tabs and banner, the pages they lead to, the city search, and the matched leads of my service centre. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * Matched against the text of whole screens; a list that shows this note has lost its content
     * view, so finding it fails noListShowsTheRefreshLibrarysNote.
     */
    private static final String LIBRARY_TEXT = "The content view in SmartRefreshLayout is empty. Do you forget to add it in xml layout file?";

    @Before
    public void server() {
        // Runs before every test, ahead of any user or task the test then seeds through
        // RetrofitProtocol or Tasks.
        Accounts.useStandIn();
    }

    /** A user with a shop of this name and one skill (industry pid, sub-industry id and name), as the skill screen keeps it. */
    private static void shopOwner(String name, int pid, int indusId, String skill) {
        // The nanoTime suffix gives each call its own username, so two shops seeded in one test
        // never clash.
        Map<String, Object> user = RetrofitProtocol.addUser("s" + System.nanoTime(), "secret1", "");
        // The shop id is "9" followed by the uid, for example uid "42" gives "942";
        // matchedLeadsOfTheServiceCentreListTasksOnlyForVipUsers builds its shop id the same way.
        user.put("shop_id", "9" + user.get("uid"));
        Map<String, Object> shop = new HashMap<>();
        shop.put("shop_name", name);
        user.put("shop", shop);
        // One skill entry holding the sub-industry id, the parent industry id and the shown name;
        // shopOwner(…, 11, 111, "Logo设计") stores indus_pid 11 and indus_id 111 as a one-element
        // skills list.
        Map<String, Object> picked = new HashMap<>();
        picked.put("indus_id", indusId);
        picked.put("indus_pid", pid);
        picked.put("indus_name", skill);
        List<Object> skills = new ArrayList<>();
        skills.add(picked);
        user.put("skills", skills);
    }

    private static HomeActivity home() {
        // setup() takes the activity through create, start and resume; the wait for the 任务大厅 label
        // keeps callers from reading the feed before it has loaded.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> ScreenText.of(home).contains("任务大厅"));
        return home;
    }

    private static List<String> laidOut(View list) {
        // Exact 4000 by 4000 specs, followed by layout, make a RecyclerView or ListView create and
        // bind its row views; without this a RecyclerView has no children and its text reads as
        // empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        return ScreenText.of(list);
    }

    @Test
    public void recommendedTalentAndIdleLabourTabsListTheirGroups() {
        // Two shops in different parent industries (11 and 22), so the assertions can show that a
        // tab lists one and leaves out the other.
        shopOwner("推荐用标志工作室", 11, 111, "Logo设计");
        shopOwner("推荐用安卓工坊", 22, 221, "安卓App");
        HomeActivity home = home();
        RecyclerView groups = home.findViewById(R.id.tab_recycler);
        RecyclerView list = home.findViewById(R.id.task_recycler);

        ScreenText.tap(home, "推荐人才");
        // On this tab the group labels are matched with a space on each side, while the idle
        // labour tab below matches them without, so the two tabs render their labels differently;
        // the message prints the text read if the check fails.
        assertTrue(laidOut(groups).toString(), laidOut(groups).containsAll(List.of(" 平面设计 ", " App开发 ")));
        assertTrue(laidOut(list).toString(), laidOut(list).contains("推荐用标志工作室"));
        // The shop of industry 22 must not appear on this tab even though its group label does.
        assertFalse(laidOut(list).contains("推荐用安卓工坊"));

        ScreenText.tap(home, "闲置人力");
        assertTrue(laidOut(groups).containsAll(List.of("平面设计", "App开发")));
        assertTrue(laidOut(list).toString(), laidOut(list).contains("推荐用标志工作室"));
        // Idle labour rows also show the skill name stored by shopOwner.
        assertTrue(laidOut(list).contains("Logo设计"));
    }

    /** The banner's pages as the home feed shows them, in order. */
    private static ViewGroup slides(HomeActivity home) {
        // The pager is found by type among the banner's direct children; if several are ViewPagers
        // the last one wins.
        ViewGroup banner = home.findViewById(R.id.top_banner);
        ViewPager pager = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) banner.getChildAt(i);
            }
        }
        // Copied into a local that is never reassigned, because the lambda below cannot capture
        // pager, which the loop assigns; if no ViewPager was found the lambda dereferences null.
        ViewPager shown = pager;
        // Waiting for an adapter and exactly two child pages means the banner has loaded its
        // slides; the tests then tap children 0 and 1.
        await(() -> shown.getAdapter() != null && shown.getChildCount() == 2);
        return shown;
    }

    @Test
    public void bannerShowsTheHomeSlidesAndOpensThem() {
        HomeActivity home = home();
        ViewGroup slides = slides(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.top_banner).getVisibility());

        ScreenText.tap(slides.getChildAt(0));
        // getNextStartedActivity removes the intent it returns, so the check after the second tap
        // sees only the intent that tap started.
        assertEquals(WitkeyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ScreenText.tap(slides.getChildAt(1));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(RestrictionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("刮刮卡赢好礼", page.getStringExtra("title"));
        assertEquals("http://m.portal.example/activity/scratch", page.getStringExtra("url"));
    }

    /** The witkey hall from the banner; an article its page opens shows in the detail page, with the bridge. */
    @Test
    public void witkeyHallOpensAnArticleInTheDetailPageWithItsBridge() throws Exception {
        HomeActivity home = home();
        ScreenText.tap(slides(home).getChildAt(0));
        WitkeyActivity hall = FinanceJobsTest.opened(home, WitkeyActivity.class);
        // Calls the hall page's getUrl bridge method with a JSON article address; the hall is then
        // expected to open the detail page for that address.
        PromotionTest.pageCalls(hall.findViewById(R.id.bwv_witkey), "getUrl", "{\"art_url\":\"http://m.portal.example/article/witkey/7.html\"}");
        WitkeyDetailActivity detail = FinanceJobsTest.opened(hall, WitkeyDetailActivity.class);

        WebView web = detail.findViewById(R.id.wv_witkey_detail);
        assertEquals("http://m.portal.example/article/witkey/7.html", shadowOf(web).getLastLoadedUrl());
        // The detail page has the same bridge, so an article linked from a detail page opens a
        // further detail page.
        PromotionTest.pageCalls(web, "getUrl", "{\"art_url\":\"http://m.portal.example/article/witkey/8.html\"}");
        WitkeyDetailActivity linked = FinanceJobsTest.opened(detail, WitkeyDetailActivity.class);
        assertEquals("http://m.portal.example/article/witkey/8.html",
                shadowOf((WebView) linked.findViewById(R.id.wv_witkey_detail)).getLastLoadedUrl());
    }

    /** The witkey hall's secure list page, and the detail page it opens, load no part of a page over plain http. */
    @Test
    public void witkeyHallAndItsDetailPageRefusePlainHttpPartsOfASecurePage() throws Exception {
        // the hall's address, as the splash screen keeps it
        SplashManager.getInstance(RuntimeEnvironment.getApplication()).saveWitkeyListUrl("https://m.com-env.example/witkey/?");
        // The address is saved before the feed is built, so the hall reads it when it opens.
        HomeActivity home = home();
        ScreenText.tap(slides(home).getChildAt(0));
        WitkeyActivity hall = FinanceJobsTest.opened(home, WitkeyActivity.class);
        WebView list = hall.findViewById(R.id.bwv_witkey);
        // The saved address ends in "?", and the hall appends art_type=1 to it before loading.
        await(() -> "https://m.com-env.example/witkey/?art_type=1".equals(shadowOf(list).getLastLoadedUrl()));
        // MIXED_CONTENT_NEVER_ALLOW makes the WebView refuse any plain http resource inside a
        // https page; the detail page is checked for the same setting below.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, list.getSettings().getMixedContentMode());
        PromotionTest.pageCalls(list, "getUrl", "{\"art_url\":\"https://m.com-env.example/witkey/detail/7\"}");
        WitkeyDetailActivity detail = FinanceJobsTest.opened(hall, WitkeyDetailActivity.class);
        WebView page = detail.findViewById(R.id.wv_witkey_detail);
        assertEquals("https://m.com-env.example/witkey/detail/7", shadowOf(page).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
    }

    /** The detail page's photo input: the camera is offered a file of the app's file provider, which the page gets back. */
    @Test
    public void witkeyDetailPagesPhotoInputGetsThePhotoThroughTheFileProvider() throws Exception {
        HomeActivity home = home();
        ScreenText.tap(slides(home).getChildAt(0));
        WitkeyActivity hall = FinanceJobsTest.opened(home, WitkeyActivity.class);
        PromotionTest.pageCalls(hall.findViewById(R.id.bwv_witkey), "getUrl", "{\"art_url\":\"http://m.portal.example/article/witkey/7.html\"}");
        WitkeyDetailActivity detail = FinanceJobsTest.opened(hall, WitkeyDetailActivity.class);
        // a phone's public picture folder lies in its external storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory(null).toPath());
        // Camera and media-read permissions are granted in advance, so the chooser is started
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        WebView web = detail.findViewById(R.id.wv_witkey_detail);
        // A one-element holder, because the callback lambda cannot assign a local variable.
        android.net.Uri[][] chosen = new android.net.Uri[1][];
        // Calls the page's WebChromeClient as a file input would; the callback stores the returned
        // URIs in chosen[0], and the file-chooser params are passed as null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        // Runs the work the client posted to the main looper, which is what starts the chooser
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(detail).getNextStartedActivityForResult().intent;
        // the camera took the photo: no data comes back, the photo is in the file it was given
        shadowOf(detail).receiveResult(chooser, android.app.Activity.RESULT_OK, null);
        // The URI handed back is a content URI whose authority is the app's file provider, not a
        // raw file path.
        assertEquals("content", chosen[0][0].getScheme());
        assertEquals("com.norreza.weike.android.fileprovider", chosen[0][0].getAuthority());
    }

    @Test
    public void cityTypedInPinyinIsFound() {
        HomeActivity home = home();
        // Tapping the 全国 label opens the city picker.
        ScreenText.tap(home, "全国");
        SelectCtiyActivity cities = FinanceJobsTest.opened(home, SelectCtiyActivity.class);
        ((EditText) cities.findViewById(R.id.edit_search)).setText("xiamen");

        ListView found = cities.findViewById(R.id.search_list);
        // laidOut sits inside the wait, so every poll lays the list out again and picks up rows
        // added by the filter.
        await(() -> laidOut(found).contains("厦门"));
    }

    @Test
    public void matchedLeadsOfTheServiceCentreListTasksOnlyForVipUsers() {
        // A published task seeded before the screens are built, so the leads list can return it.
        Map<String, Object> task = new HashMap<>();
        task.put("task_title", "速配用画册设计");
        task.put("uid", "1");
        task.put("model_id", "1");
        task.put("model_name", "悬赏");
        task.put("task_cash", 500);
        task.put("status", Tasks.PUBLISHED);
        Tasks.add(task);
        Map<String, Object> user = Accounts.loggedIn("");
        user.put("vip", "1");
        user.put("shop_id", "9" + user.get("uid"));
        // The shop id is set both on the server user and in SharedManager, so the app also treats
        // the logged-in user as a shop owner locally.
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_Shop("9" + user.get("uid"));
        HomeActivity home = home();
        ScreenText.tap(home, "我的");
        // Lets the 我的 tab finish loading before its service centre entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenText.tap(home, "服务商中心");
        FwszxActivity centre = FinanceJobsTest.opened(home, FwszxActivity.class);

        ScreenText.tap(centre.findViewById(R.id.tv_match_task));
        SpeedDatingTaskNewActivity leads = FinanceJobsTest.opened(centre, SpeedDatingTaskNewActivity.class);
        await(() -> laidOut(leads.findViewById(R.id.fl_speed_dating_content)).contains("速配用画册设计"));

        // Clears the VIP flag on the same user map; the second opening of the leads screen shows
        // the refusal, so the screen reads the flag again each time it opens.
        user.put("vip", "0");
        ScreenText.tap(centre.findViewById(R.id.tv_match_task));
        SpeedDatingTaskNewActivity refused = FinanceJobsTest.opened(centre, SpeedDatingTaskNewActivity.class);
        await(() -> ScreenText.of(refused).contains("只有V客优享才能享受商机速配功能哦~"));
    }

    /** The task tab's talent and service pages, and the search: their lists, not the refresh library's note. */
    @Test
    public void noListShowsTheRefreshLibrarysNote() {
        shopOwner("说明用设计小铺", 11, 111, "Logo设计");
        TaskHallFromHomeTest.task("说明用名片设计", "1", "11", "112", 200);
        // Built directly rather than through home(), which would wait for the feed first;
        // openTaskHall moves to the task hall.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TaskHallFromHomeTest.openTaskHall(home);
        ViewPager pager = home.findViewById(R.id.fixed_viewpager);
        // Page 1 of the pager is the talent list; false switches pages at once, without a smooth
        // scroll, and the idle lets the page's loading run.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView talents = pager.findViewById(R.id.rv_talent_list);
        await(() -> laidOut(talents).contains("说明用设计小铺"));
        assertFalse(ScreenText.of(home).contains(LIBRARY_TEXT));
        // Page 2 is checked only for the missing note, not for its rows.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ScreenText.of(home).contains(LIBRARY_TEXT));

        // The search screen opened from the task hall must not show the note either.
        assertFalse(ScreenText.of(TaskHallFromHomeTest.openSearch()).contains(LIBRARY_TEXT));
    }

    /** The scanner icon of the home feed's top bar, shown and tapped, opens the code scanner once the camera is allowed. */
    @Test
    public void scannerIconOpensTheCodeScanner() {
        // Gives the app external storage and camera permission before the feed is built, so the
        // scanner opens without asking for either.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        HomeActivity home = home();
        View scanner = home.findViewById(R.id.shaosao);
        shadowOf(Looper.getMainLooper()).idle();
        // getGlobalVisibleRect returns true only when part of the icon is visible on screen; the
        // message prints its size if it is not.
        assertTrue(scanner.getWidth() + "x" + scanner.getHeight(), scanner.getGlobalVisibleRect(new android.graphics.Rect()));
        ScreenText.tap(scanner);
        shadowOf(Looper.getMainLooper()).idle();
        // The scanner is started for a result, so the intent is read from
        // getNextStartedActivityForResult.
        assertEquals(com.milanix.app.union.qrcode_new.CaptureActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
