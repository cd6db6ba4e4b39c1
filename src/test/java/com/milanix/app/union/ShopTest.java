package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;

/**
 * Services and shops from the app's start: a shop opened from the beginner tasks, a service
 * published from the service-provider centre, and another user going from the task tab's service
 * page to the service and its shop (with their rating); the shop's info edited, and case albums and drafts.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * The account the current test acts as. Its fields are what the server answers for this user,
     * and saves made in the app are written back into it, as the assertions on shop_name, area,
     * tab_order and slide show. One test replaces it with a second account part way through.
     */
    private Map<String, Object> user;

    /**
     * Runs before every test and gives each test its own logged-in account, marked with
     * auth_realname "1". Shop and service names append this account's uid, so names differ from
     * account to account.
     */
    @Before
    public void setUp() {
        user = Accounts.loggedIn("");
        user.put("auth_realname", "1");
    }

    /**
     * Takes and removes the activity's next started intent, fails if there is none or if it
     * targets another class, and then builds and sets up cls with that same intent so its extras
     * arrive. Because the intent is consumed, a second call on the same activity sees only a later
     * start.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Home -> my account -> beginner tasks, the button of the task with this text pressed; the tasks' screen. */
    private static GuidTaskActivity beginnerTask(String text) {
        // The beginner tasks are reached through the account tab of a freshly built main screen.
        HomeActivity home = myAccount(R.id.pc_guide_tasks);
        GuidTaskActivity guide = next(home, GuidTaskActivity.class);
        ListView list = guide.findViewById(R.id.listView);
        // Waits until the list holds at least one row besides its headers and footers, that is,
        // until the tasks have loaded.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // row lays the list out before searching it, so the task's row exists. The button inside
        // that row is then pressed.
        ScreenText.tap(row(list, text).findViewById(R.id.btn_report));
        // peek leaves the intent in place, so the caller's next() can still take it.
        await(() -> shadowOf(guide).peekNextStartedActivity() != null);
        return guide;
    }

    /** Home -> my account -> beginner tasks -> "open a shop" -> the shop form, filled up to its name. */
    private ShopOpenNewActivity shopForm(String name) {
        // The 开通店铺 task's button opens the shop form.
        ShopOpenNewActivity open = next(beginnerTask("开通店铺"), ShopOpenNewActivity.class);
        // Typing waits until the form shows its 个人 option and its loadThread has ended, so the
        // fields below are filled only once that thread's work is over.
        await(() -> ScreenText.of(open).contains("个人") && !open.loadThread.isAlive());
        ((EditText) open.findViewById(R.id.shop_name_edit)).setText(name);
        ((EditText) open.findViewById(R.id.shop_desc_edit)).setText("专注标志设计与品牌视觉，十年经验，欢迎咨询");
        ((EditText) open.findViewById(R.id.address_edit)).setText("软件园二期");
        // 所在地区 opens a popup window, and the latest popup's content is the three-wheel region
        // picker.
        ScreenText.tap(open, "所在地区");
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Only the first and third wheels are turned. The middle wheel keeps its entry, which for
        // 天津市 yields the area text "天津市-天津市-河西区" checked in the test below.
        pick(picker.findViewById(R.id.options1), "天津市");
        pick(picker.findViewById(R.id.options3), "河西区");
        ScreenText.tap(picker, "确定");
        return open;
    }

    /** Turns a wheel of a region picker to the place of this name, a tap on its lower row at a time. */
    static void pick(android.widget.NumberPicker wheel, String name) {
        // Pending main-looper work runs first, so the wheel's displayed values are current before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> places = java.util.Arrays.asList(wheel.getDisplayedValues());
        // Fails with the whole list of places when the name is missing, before any turning.
        assertTrue(places.toString(), places.contains(name));
        // Allows at most one turn per entry and stops as soon as the selected entry equals the
        // name. For example, a name two entries below the current one takes two taps.
        for (int turns = 0; turns < places.size() && !name.equals(places.get(wheel.getValue())); turns++) {
            long now = android.os.SystemClock.uptimeMillis();
            float x = wheel.getWidth() / 2f;
            // Five sixths of the height falls in the wheel's lower part, the javadoc's "lower
            // row", so each tap there moves the selection one entry down.
            float y = wheel.getHeight() * 5 / 6f;
            // A down and an up 10 ms apart at the same point make a tap rather than a drag.
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
            // the wheel turns as its frames are drawn
            for (int frame = 0; frame < 10; frame++) {
                // Each of the ten frames moves the clock 50 ms, 500 ms per turn in all, and then
                // lets the wheel's scroller advance.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                wheel.computeScroll();
            }
        }
        // Fails if the turns ran out before the wheel settled on the name.
        assertEquals(name, places.get(wheel.getValue()));
    }

    /**
     * Sending the form opens the auth screen showing the shop name, and the server has stored
     * shop_name and the picked area (河西区) into the user's record.
     */
    @Test
    public void opensAShopFromTheBeginnerTasks() {
        ShopOpenNewActivity open = shopForm("小林设计工作室");
        ScreenText.tap(open, "开通店铺");
        // Sending is awaited until a next screen is started, which happens only after the server
        // answers.
        await(() -> shadowOf(open).peekNextStartedActivity() != null);
        ShopAuthActivity auth = next(open, ShopAuthActivity.class);
        assertTrue(ScreenText.of(auth).toString(), ScreenText.of(auth).contains("小林设计工作室"));
        assertEquals("小林设计工作室", user.get("shop_name"));
        assertEquals("天津市-天津市-河西区", ((EditText) open.findViewById(R.id.area_name)).getText().toString());
        assertEquals("河西区", user.get("area"));
    }

    @Test
    public void aShopNameShorterThanFourIsRefusedBeforeSending() {
        ShopOpenNewActivity open = shopForm("小林");
        // The count of calls received so far, compared after the tap to prove nothing was sent.
        int sent = ApiStandIn.received.size();
        ScreenText.tap(open, "开通店铺");
        // Idling the main looper shows the toast the tap queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("店铺名称为4-40个字", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, ApiStandIn.received.size());
        assertEquals(null, user.get("shop_id"));
    }

    /** The row of a list (laid out) that shows this text. */
    private static View row(android.view.ViewGroup list, String text) {
        // The list gets a size first, so its children are created and can be searched.
        layout(list);
        // Only the children a 4000-pixel-tall layout created are searched, so a row past that
        // height is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenText.of(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The error message lists every text the list shows.
        throw new AssertionError(text + " not in " + ScreenText.of(list));
    }

    private static void layout(View list) {
        // Measures exactly 480 px wide and at most 4000 px tall, then lays the list out at that
        // size. A test view has no window to size it, so without this a list may create no rows at
        // all.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
    }

    /** The personal-centre tab of a new main screen, clicked to one of its entries. */
    private static HomeActivity myAccount(int entry) {
        // Each call builds a new main screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenText.tap(home.findViewById(R.id.tab_mine));
        // The tab switch is allowed to finish before the entry, which lives on that tab, is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenText.tap(home.findViewById(entry));
        return home;
    }

    /** Fills and sends the release form as a person does: a picture, title, category, price, unit, phone, text. */
    static void releaseService(ReleaseServiceActivity form, String title) throws Exception {
        // An eleven-digit phone, the length the form accepts. The test with a digit short shows
        // the refusal.
        fillService(form, title, "13800138000");
        // 发布 sends the filled form. Callers wait for the form to finish.
        ScreenText.tap(form, "发布");
    }

    /**
     * Fills the release form through what it shows: a picture from the album, the title, the
     * category from the kind picker, the price and its unit, the phone and the text.
     */
    private static void fillService(ReleaseServiceActivity form, String title, String phone) throws Exception {
        // Camera and media permissions are granted before the picture tap, so any permission check
        // on the way to the album passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.READ_MEDIA_AUDIO);
        ScreenText.tap(form.findViewById(R.id.camera_imgv));
        // 从相册选择 in the popup starts the album for a result, which is taken next.
        ScreenText.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择");
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        // A real 40×30 PNG is written to a temporary file, so the form receives a path that
        // decodes as an image.
        java.io.File png = java.io.File.createTempFile("service", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        java.util.ArrayList<String> photos = new java.util.ArrayList<>();
        photos.add(png.getAbsolutePath());
        // The album's answer reaches the form as if the album had returned: result code 1 and a
        // "photo" extra holding the list of paths.
        shadowOf(form).receiveResult(album.intent, 1, new Intent().putExtra("photo", photos));
        ((EditText) form.findViewById(R.id.title_edit)).setText(title);
        ScreenText.tap(form, "服务分类");
        // 服务分类 opens the kind picker as a separate screen.
        TaskKindActivity kinds = next(form, TaskKindActivity.class);
        await(() -> ScreenText.of(kinds).contains("设计"));
        // The group 设计 is tapped first and its items appear once the looper runs. Tapping Logo设计
        // then puts that choice back on the form, as the assertion checks.
        ScreenText.tap(kinds, "设计");
        shadowOf(Looper.getMainLooper()).idle();
        ScreenText.tap(kinds, "Logo设计");
        assertTrue(ScreenText.of(form).contains("Logo设计"));
        ((EditText) form.findViewById(R.id.priceInput_edit)).setText("300");
        // The unit is chosen from a popup, and 次 is the unit that later shows as "/次" and "元/次".
        ScreenText.tap(form, "价格单位");
        ScreenText.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "次");
        ((EditText) form.findViewById(R.id.phoneInput_edit)).setText(phone);
        ((EditText) form.findViewById(R.id.content_edit)).setText("标志设计三稿，满意为止");
    }

    @Test
    public void publishesAServiceFromTheServiceCentre() throws Exception {
        // The shop id is set on both sides: in the record the server answers from, and in the
        // app's stored shop flag.
        user.put("shop_id", "9" + user.get("uid"));
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_Shop("9" + user.get("uid"));
        HomeActivity home = myAccount(R.id.pc_service_centre);
        // The service-provider centre opens only for a user whose shop is set above.
        FwszxActivity centre = next(home, FwszxActivity.class);
        ScreenText.tap(centre, "服务列表");
        MyServiceListActivity mine = next(centre, MyServiceListActivity.class);
        // The empty list first shows 暂无数据, which proves the list has loaded.
        await(() -> ScreenText.of(mine).contains("暂无数据"));
        ListView rows = mine.findViewById(2131298035);
        // The first phone has ten digits, so the form refuses it once and the test corrects it.
        // The second phone is valid from the start.
        String[][] services = {{"咖啡店标志设计", "1380013800"}, {"茶饮店包装设计", "13800138000"}};
        for (String[] service : services) {
            // nav_right2 starts the release form. Its intent is peeked and kept so the form's
            // result can be handed back to the list later.
            ScreenText.tap(mine.findViewById(R.id.nav_right2));
            Intent release = shadowOf(mine).peekNextStartedActivity();
            ReleaseServiceActivity form = next(mine, ReleaseServiceActivity.class);
            fillService(form, service[0], service[1]);
            // Only the short phone takes this branch. Its toast appears and no call is sent, and
            // then the field gets a valid number.
            if (service[1].length() < 11) {
                // a phone number a digit short is refused on the form
                int sent = ApiStandIn.received.size();
                ScreenText.tap(form, "发布");
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
                assertEquals(sent, ApiStandIn.received.size());
                ((EditText) form.findViewById(R.id.phoneInput_edit)).setText("13800138000");
            }
            ScreenText.tap(form, "发布");
            // The form finishes only after the server accepts the service.
            await(form::isFinishing);
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
            // Robolectric does not pass a finished activity's result back on its own, so the list
            // receives the form's result code here. The list then reloads and shows the new row.
            shadowOf(mine).receiveResult(release, shadowOf(form).getResultCode(), null);
            await(() -> ScreenText.of(rows).contains(service[0]));
        }
        // Both rows show the price typed in fillService as "￥300", so it occurs exactly twice.
        assertEquals(2, java.util.Collections.frequency(ScreenText.of(rows), "￥300"));
    }

    /** The logged-in user has a shop ("小林设计" + uid) and releases a service ("品牌标志设计" + uid) through the release form; its id. */
    private String shopWithService() throws Exception {
        // Gives the user a shop id and a shop record. The record is a LinkedHashMap kept in the
        // user map, and the release form reads the shop from there.
        user.put("shop_id", "9" + user.get("uid"));
        Map<String, Object> shop = new java.util.LinkedHashMap<>();
        shop.put("shop_name", "小林设计" + user.get("uid"));
        user.put("shop", shop);
        // The release form is built directly instead of being reached through the centre.
        ReleaseServiceActivity form = Robolectric.buildActivity(ReleaseServiceActivity.class).setup().get();
        releaseService(form, "品牌标志设计" + user.get("uid"));
        await(form::isFinishing);
        // The id the form kept after sending, read from its private field serviceId.
        return org.robolectric.util.ReflectionHelpers.getField(form, "serviceId");
    }

    /** Two witkeys rate tasks the user published (hiring this service) good, through the app's own call (as EvaluateActivity sends it). */
    private void ratedGoodTwice(String serviceId) {
        // Each pass adds a published task that hires this service, logs in a fresh witkey whose
        // unique name comes from nanoTime, and submits a good mark with five stars on aspects 4
        // and 5.
        for (String title : new String[]{"门店海报设计", "新品包装设计"}) {
            Map<String, Object> task = new java.util.HashMap<>();
            task.put("task_title", title);
            task.put("uid", user.get("uid"));
            task.put("model_id", "1");
            task.put("status", apistub.Tasks.PUBLISHED);
            task.put("service_id", serviceId);
            String taskId = (String) apistub.Tasks.add(task).get("task_id");
            // The rater is a new user each time, so the two marks come from two different
            // accounts.
            Accounts.logIn(RetrofitProtocol.addUser("w" + System.nanoTime(), "secret1", ""));
            java.util.HashMap<String, String> mark = new java.util.HashMap<>();
            mark.put("task_id", taskId);
            mark.put("aid", "4,5");
            mark.put("content", "沟通顺畅");
            mark.put("mark_status", "1");
            mark.put("aid_star", "5.0,5.0");
            // Accounts.call runs the API call with a screen to answer to.
            Accounts.call(screen -> com.milanix.app.union.api.TaskApi.submitEvaluation(mark, 1, screen));
        }
        // The last pass left a witkey logged in, so the shop's owner is logged in again.
        Accounts.logIn(user);
    }

    /** Another user logs in (with the IM token the login answer carries). */
    private static Map<String, Object> logInBuyer() {
        // A new user with a unique name. Callers keep the owner's map to build expected texts,
        // since this changes who is logged in.
        Map<String, Object> buyer = RetrofitProtocol.addUser("b" + System.nanoTime(), "secret1", "");
        Accounts.logIn(buyer);
        // A conversation token for this buyer is stored in the app, so the contact buttons can go
        // on to the chat screen.
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setRong_Token("im-" + buyer.get("uid"));
        return buyer;
    }

    /** The main screen on its task tab (大厅), on its page of this title, tapped in the page tabs. */
    private static HomeActivity taskTabPage(String title) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 大厅 is the task tab. The looper runs after each tap, so that tab and then the chosen page
        // are showing before anything is looked up.
        ScreenText.tap(home, "大厅");
        shadowOf(Looper.getMainLooper()).idle();
        ScreenText.tap(home.findViewById(R.id.fixed_indicator_view), title);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The page of the task tab's pager that holds this view. */
    private static View pageOf(View view) {
        // Climbs the parents until it reaches the direct child of a ViewPager. The view must lie
        // inside one.
        while (!(view.getParent() instanceof androidx.viewpager.widget.ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The service of this title opened from the 服务 page, favourited (收藏) and hired (雇佣) by the buyer logged in: its page. */
    private static ServiceDetailActivity favouritedAndHired(HomeActivity home, String title, Object ownerUid) {
        // The row of this title in the 服务 page's list is tapped.
        ScreenText.tap(home.findViewById(R.id.fixed_viewpager).findViewById(R.id.recycler_view), title);
        ServiceDetailActivity detail = next(home, ServiceDetailActivity.class);
        await(() -> ScreenText.of(detail).contains(title));
        // The service_id extra the detail was opened with is the id that both the favourite call
        // and the hire must carry.
        String serviceId = detail.getIntent().getStringExtra("service_id");
        // Counting toasts before the tap lets the wait notice a new toast even when its text
        // repeats an earlier one.
        int toasts = ShadowToast.shownToastCount();
        ScreenText.tap(detail, "收藏");
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The stub logged a call to /shop/favorite/ carrying this service_id.
        assertTrue(ApiStandIn.received.stream().anyMatch(c -> c.key.endsWith("/shop/favorite/") && serviceId.equals(c.param("service_id"))));
        ScreenText.tap(detail, "雇佣");
        // 雇佣 starts ReleaseTaskFirstActivity straight away, so no wait is needed. Its
        // TaskIntentData names the service and, through getTuId, the owner.
        Intent hire = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReleaseTaskFirstActivity.class.getName(), hire.getComponent().getClassName());
        com.milanix.networklib.bean.TaskIntentData hiring = hire.getParcelableExtra("intent_data");
        assertEquals(serviceId, hiring.getService_id());
        assertEquals(ownerUid, hiring.getTuId());
        return detail;
    }

    @Test
    public void browsesServicesFromTheTaskTabToTwoServicesWhichAreFavouritedAndHiredAndToTheShop() throws Exception {
        // shopWithService runs first because ratedGoodTwice needs the id it returns.
        ratedGoodTwice(shopWithService());
        // A second service from the same owner, which has no marks.
        ReleaseServiceActivity form = Robolectric.buildActivity(ReleaseServiceActivity.class).setup().get();
        releaseService(form, "包装设计" + user.get("uid"));
        await(form::isFinishing);
        // owner keeps the shop owner's map after logInBuyer switches the logged-in account.
        Map<String, Object> owner = user;
        logInBuyer();
        HomeActivity home = taskTabPage("服务");
        androidx.recyclerview.widget.RecyclerView services = home.findViewById(R.id.fixed_viewpager).findViewById(R.id.recycler_view);
        // Waits until the rated service is listed, which means the page's list has loaded.
        await(() -> ScreenText.of(services).contains("品牌标志设计" + owner.get("uid")));
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the 包装设计 service released last, and it lies inside the visible screen.
        assertTrue("the row on the screen", services.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect()));
        // The row shows only its own texts.
        assertEquals(java.util.Arrays.asList("¥300", "包装设计" + owner.get("uid"), "/次", "小林设计" + owner.get("uid")),
                ScreenText.of(services.getChildAt(0)));
        // Both services are opened, favourited and hired. The one opened last is kept to check its
        // page.
        favouritedAndHired(home, "包装设计" + owner.get("uid"), owner.get("uid"));
        ServiceDetailActivity detail = favouritedAndHired(home, "品牌标志设计" + owner.get("uid"), owner.get("uid"));
        // The category is shown with its parent: 平面设计 > Logo设计.
        assertTrue(ScreenText.of(detail).contains("平面设计 > Logo设计"));
        assertTrue(ScreenText.of(detail).contains("元/次"));
        // the shop's rating: its two good marks
        assertEquals(2f, ((android.widget.RatingBar) detail.findViewById(R.id.ratingBar)).getRating(), 0f);

        // The microphone permission is granted before 联系, so the chat screen can be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ScreenText.tap(detail, "联系");
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.milanix.app.union.rongim.activity.ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is with the owner's uid, titled with the owner's shop name.
        assertEquals(owner.get("uid"), chat.getStringExtra("targetId"));
        assertEquals("小林设计" + owner.get("uid"), chat.getStringExtra("title"));

        // 进店 opens the owner's shop page, which shows the same rating of 2 and the Logo设计 skill.
        ScreenText.tap(detail, "进店");
        ShopHomepageActivity page = next(detail, ShopHomepageActivity.class);
        await(() -> ScreenText.of(page).contains("小林设计" + owner.get("uid")));
        assertTrue(ScreenText.of(page).contains("个人商铺"));
        assertTrue(ScreenText.of(page).contains("Logo设计"));
        assertEquals(2f, ((android.widget.RatingBar) page.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    /** Each text shown inside the view on its screen: not hidden, scrolled or turned away. */
    private static void seen(View area, String... texts) {
        // Each text is searched within the area's own rectangle in the window, so a text scrolled
        // out of the area does not count.
        for (String text : texts) {
            assertTrue(text + " not seen among " + ScreenText.of(area), shows(area, text, window(area)));
        }
    }

    /** Where the view lies in its window. */
    private static android.graphics.Rect window(View view) {
        // getLocationInWindow puts x and y into at. The rectangle is that origin extended by the
        // view's width and height.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE hides its whole subtree. A TextView
     * whose characters equal the text counts only if it has nonzero height and lies wholly inside
     * area. Any other view passes the search on to its children.
     */
    private static boolean shows(View view, String text, android.graphics.Rect area) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // A matching text that is clipped or zero-high fails only this branch, and the
            // parent's loop goes on to the other children.
            return view.getHeight() > 0 && area.contains(window(view));
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text, area)) {
                return true;
            }
        }
        return false;
    }

    /** The user holds the guarantee 保证完成 at its bronze level (500), as paying its order leaves it. */
    private void holdsAGuarantee() {
        // A mutable copy of the one-entry map, so the server can still change the record's levels.
        // Its only entry sets carry_out to "1".
        user.put("integrity_levels", new java.util.HashMap<>(Map.of("carry_out", "1")));
    }

    /**
     * Two owners' services, each owner rated twice, the first holding a guarantee: on each service's
     * page, scrolled up under its picture on a phone's screen, the buyer reads the description, the
     * two evaluations under 评论(2), and the guarantee. The second owner's service never hired has no
     * evaluation of its own, which its 评论 tab tells once swiped up; his shop's 评论 holds both.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aBuyerReadsTheDescriptionEvaluationsAndGuaranteeOfTwoServices() throws Exception {
        // guaranteed keeps the first owner. From the next lines on, user is a second account, and
        // later uses of user refer to that second owner.
        Map<String, Object> guaranteed = user;
        ratedGoodTwice(shopWithService());
        // Only the first owner holds the guarantee, so only the first owner's service page shows
        // 保证完成 and ¥500.
        holdsAGuarantee();
        user = Accounts.loggedIn("");
        // The second owner's first service is also rated twice. The extra service released below
        // is never hired and has no marks.
        ratedGoodTwice(shopWithService());
        ReleaseServiceActivity form = Robolectric.buildActivity(ReleaseServiceActivity.class).setup().get();
        releaseService(form, "包装设计" + user.get("uid"));
        await(form::isFinishing);
        logInBuyer();
        HomeActivity home = taskTabPage("服务");
        androidx.recyclerview.widget.RecyclerView services = home.findViewById(R.id.fixed_viewpager).findViewById(R.id.recycler_view);
        // Each owner's rated service is opened in turn: the first owner's, then the second's.
        for (Map<String, Object> owner : java.util.Arrays.asList(guaranteed, user)) {
            await(() -> ScreenText.of(services).contains("品牌标志设计" + owner.get("uid")));
            ScreenText.tap(services, "品牌标志设计" + owner.get("uid"));
            ServiceDetailActivity detail = next(home, ServiceDetailActivity.class);
            // loadingLayout is taken as the visible page, and each checked text must lie inside
            // it.
            View page = detail.findViewById(R.id.loadingLayout);
            androidx.viewpager.widget.ViewPager tabs = detail.findViewById(R.id.viewPager);
            // 评论(2) shows that the service's two evaluations have loaded.
            await(() -> ScreenText.of(detail).contains("评论(2)"));
            // dragged up from 进店, then from the tab 评论(2): the header goes, nothing opens
            shadowOf(detail).clearNextStartedActivities();
            // The drag starts on the 进店 button for the first owner and on the tab strip for the
            // second. Either way it must scroll the page and neither click the button nor change
            // the tab.
            swipeUp(detail, detail.findViewById(owner == guaranteed ? R.id.goShop : R.id.tabStrip), 900);
            assertNull(shadowOf(detail).getNextStartedActivity());
            // The pager is still on its first tab after the drag.
            assertEquals(0, tabs.getCurrentItem());
            // The description typed in fillService is on screen.
            seen(page, "标志设计三稿，满意为止");
            tab(detail.findViewById(R.id.tabStrip), tabs, "评论(2)");
            await(() -> ScreenText.of(tabs.findViewById(R.id.rv_evaluation)).contains("门店海报设计"));
            // 100% appears together with both task titles, since both marks are good.
            seen(page, "100%", "门店海报设计", "新品包装设计");
            tab(detail.findViewById(R.id.tabStrip), tabs, "服务保障");
            // The guarantee tab shows the level and its amount for the first owner, and a
            // no-guarantee notice for the second.
            if (owner == guaranteed) {
                seen(page, "保证完成", "¥500元");
            } else {
                seen(page, "本服务暂无保障");
            }
        }
        // The second owner's unrated service, released last.
        ScreenText.tap(services, "包装设计" + user.get("uid"));
        ServiceDetailActivity detail = next(home, ServiceDetailActivity.class);
        View page = detail.findViewById(R.id.loadingLayout);
        await(() -> ScreenText.of(detail).contains("评论"));
        tab(detail.findViewById(R.id.tabStrip), detail.findViewById(R.id.viewPager), "评论");
        // The 评论 tab of a service with no marks shows 本服务暂无评论.
        await(() -> ScreenText.of(page).contains("本服务暂无评论"));
        // After a drag over the whole page, the notice must still be on screen.
        swipeUp(detail, page, 900);
        seen(page, "本服务暂无评论");
        // The second owner's shop page lists both evaluations under 评论, because those marks went
        // to his other service.
        ScreenText.tap(detail, "进店");
        ShopHomepageActivity shop = next(detail, ShopHomepageActivity.class);
        await(() -> ScreenText.of(shop).contains("评论"));
        tab(shop, "评论");
        shown(shop, shop.findViewById(R.id.viewpager).findViewById(R.id.rv_shop_comment), "门店海报设计", "新品包装设计");
    }

    /** The service page's sort tab, tapped on its title as shown, asks for the order picked and shows it. */
    @Test
    public void theServicePagesSortTabSortsTheServices() throws Exception {
        shopWithService();
        HomeActivity home = taskTabPage("服务");
        androidx.recyclerview.widget.RecyclerView services = home.findViewById(R.id.fixed_viewpager).findViewById(R.id.recycler_view);
        await(() -> ScreenText.of(services).contains("品牌标志设计" + user.get("uid")));
        // The sort tab is found by its default title within the service page.
        ScreenText.tap(pageOf(services), "综合排序");
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ScreenText.tap(choices, "价格从高到低");

        // Picking 价格从高到低 re-requests the list with parameter o set to "3".
        await(() -> ApiStandIn.received.stream().anyMatch(c -> c.key.endsWith("/shop/service/list/") && "3".equals(c.param("o"))));
        // The tab then reads the picked order.
        assertTrue(ScreenText.of(pageOf(services)).contains("价格从高到低"));
    }

    /** The service page's region tab (地区): a city picked lists the services released there only. */
    @Test
    public void theServicePagesRegionTabNarrowsTheServicesToACity() throws Exception {
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        // the services' region, as the release form takes it from where the device is
        shared.set_province("福建省");
        shared.set_city("厦门市");
        // The first service is released while the region is 厦门, and the second after it is set to
        // 杭州.
        shopWithService();
        shared.set_province("浙江省");
        shared.set_city("杭州市");
        ReleaseServiceActivity form = Robolectric.buildActivity(ReleaseServiceActivity.class).setup().get();
        releaseService(form, "包装设计" + user.get("uid"));
        await(form::isFinishing);
        HomeActivity home = taskTabPage("服务");
        androidx.recyclerview.widget.RecyclerView services = home.findViewById(R.id.fixed_viewpager).findViewById(R.id.recycler_view);
        // Both services are listed before the region is narrowed.
        await(() -> ScreenText.of(services).containsAll(java.util.Arrays.asList("品牌标志设计" + user.get("uid"), "包装设计" + user.get("uid"))));
        ScreenText.tap(pageOf(services), "地区");
        // Waits until a popup exists and holds the province list, which means its regions have
        // loaded.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerview_province) != null);
        View regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ScreenText.tap(regions, "福建省");
        ScreenText.tap(regions, "厦门市");

        // Only the 厦门市 service remains.
        await(() -> ScreenText.of(services).contains("品牌标志设计" + user.get("uid")) && !ScreenText.of(services).contains("包装设计" + user.get("uid")));
        // The region tab reads the chosen city.
        assertTrue(ScreenText.of(pageOf(services)).contains("厦门市"));
    }

    @Test
    public void managesAnOpenShopFromTheBeginnerTasks() throws Exception {
        // A shop owner who is a VIP, set both in the server record and in the app's stored flag.
        user.put("shop_id", "9" + user.get("uid"));
        Map<String, Object> shop = new java.util.LinkedHashMap<>();
        shop.put("shop_name", "小林设计" + user.get("uid"));
        user.put("shop", shop);
        user.put("vip", "1");
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_Vip(1);
        // For a user who already has a shop, the 发布服务 task opens the shop manager.
        ShopManagerActivity manager = next(beginnerTask("发布服务"), ShopManagerActivity.class);

        // the shop's card shared to WeChat (whose app never answers here) and saved as a picture
        storageAndWeChat();
        // The QR-code entry opens the shop's card, showing its name.
        ScreenText.tap(manager.findViewById(R.id.qrcode_iv));
        await(() -> shadowOf(manager).peekNextStartedActivity() != null);
        StoreErweimaActivity qr = next(manager, StoreErweimaActivity.class);
        assertTrue(ScreenText.of(qr).contains("小林设计" + user.get("uid")));
        ScreenText.tap(qr.findViewById(R.id.iv_share_wechat));
        // The share fails because the installed package never answers.
        await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        ScreenText.tap(qr.findViewById(R.id.iv_save));
        // Saving reports the folder in a toast, and at least one file is now in the epweike
        // directory of external storage.
        assertEquals("图片已保存至epweike/文件夹", ShadowToast.getTextOfLatestToast());
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "epweike").list().length > 0);

        ScreenText.tap(manager.findViewById(R.id.decoration_iv));
        await(() -> shadowOf(manager).peekNextStartedActivity() != null);
        StoreDecorationActivity decoration = next(manager, StoreDecorationActivity.class);
        androidx.recyclerview.widget.RecyclerView tabs = decoration.findViewById(R.id.recyclerView);
        // Exactly four tab rows are shown after setup.
        assertEquals(4, tabs.getChildCount());
        // four tabs told apart by their pictures; the third moved up changes places with the second
        List<Integer> tabPictures = tabPictures(tabs);
        // The four picture colours must all differ, otherwise their order could not be checked.
        assertEquals(4, new java.util.HashSet<>(tabPictures).size());
        // id_0747 on the third row moves that row up one place, so colour order a,b,c,d becomes
        // a,c,b,d.
        ScreenText.tap(tabs.getChildAt(2).findViewById(R.id.id_0747));
        assertEquals(java.util.Arrays.asList(tabPictures.get(0), tabPictures.get(2), tabPictures.get(1), tabPictures.get(3)), tabPictures(tabs));
        // nav_right2 saves the order, and the screen closes once the server answers.
        ScreenText.tap(decoration.findViewById(R.id.nav_right2));
        await(decoration::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server stores the order 1-based: positions 1,3,2,4.
        assertEquals("1,3,2,4", shop.get("tab_order"));

        ScreenText.tap(manager.findViewById(R.id.decoratehomepage_iv));
        StoreHomepageDecorationActivity pictures = next(manager, StoreHomepageDecorationActivity.class);
        androidx.recyclerview.widget.RecyclerView slides = pictures.findViewById(R.id.rv_banner);
        // the add tile shown
        await(() -> slides.getChildCount() == 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.READ_MEDIA_AUDIO);
        // Tapping the add tile's picture opens the picture popup.
        ScreenText.tap(slides.getChildAt(0).findViewById(R.id.iv_image_decorate));
        ScreenText.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择");
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(pictures).getNextStartedActivityForResult();
        java.io.File png = java.io.File.createTempFile("slide", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 32, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        java.util.ArrayList<String> photos = new java.util.ArrayList<>();
        photos.add(png.getAbsolutePath());
        shadowOf(pictures).receiveResult(album.intent, 1, new Intent().putExtra("photo", photos));
        // Two items: the new picture and the add tile.
        await(() -> slides.getAdapter().getItemCount() == 2);
        ScreenText.tap(pictures, "保存");
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved shop holds one slide, the picture picked.
        assertEquals(1, ((java.util.List<?>) shop.get("slide")).size());
    }

    /** The colours of the tabs' pictures in 商铺装修's list, in its order once it has redrawn. */
    private static List<Integer> tabPictures(androidx.recyclerview.widget.RecyclerView tabs) {
        // 300 ms of clock lets the row move finish before layout.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        layout(tabs);
        List<Integer> colours = new java.util.ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Views are looked up by adapter position, so the colours come in data order and not
            // in child order. A position with no laid-out view would throw here.
            colours.add(colour(tabs.getLayoutManager().findViewByPosition(i).findViewById(R.id.id_03e3)));
        }
        return colours;
    }

    /** The rows of the shop page's tab list showing these texts, each inside the page's window. */
    private static void shown(ShopHomepageActivity page, androidx.recyclerview.widget.RecyclerView list, String... texts) {
        android.graphics.Rect window = new android.graphics.Rect();
        // The page's window is the visible rectangle of wk_layout.
        page.findViewById(R.id.wk_layout).getGlobalVisibleRect(window);
        for (String text : texts) {
            await(() -> ScreenText.of(list).contains(text));
            // The last child whose texts include the text is the row checked.
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (ScreenText.of(list.getChildAt(i)).contains(text)) {
                    row = list.getChildAt(i);
                }
            }
            android.graphics.Rect rect = new android.graphics.Rect();
            assertTrue(text + " not shown", row.getGlobalVisibleRect(rect));
            // The row must have a height and lie wholly inside the page's window.
            assertTrue(text + " at " + rect + " in " + window, rect.height() > 0 && window.contains(rect));
        }
    }

    /** A finger drawn up from the bottom of the area by this many pixels, as a person scrolls it. */
    private static void swipeUp(Activity page, View area, int by) {
        // The drag starts 10 px above the bottom of the area's visible rectangle, at its
        // horizontal centre.
        android.graphics.Rect window = new android.graphics.Rect();
        area.getGlobalVisibleRect(window);
        float x = window.centerX();
        float y = window.bottom - 10;
        long start = android.os.SystemClock.uptimeMillis();
        // Events are sent to the activity, so they travel the view tree as a real touch does.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 50 ms apart, each by/10 pixels higher. For by = 900, the finger climbs 90 px
        // per step and lifts 900 px above its start at 600 ms.
        for (int i = 1; i <= 10; i++) {
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + i * 50, android.view.MotionEvent.ACTION_MOVE, x, y - by * i / 10f, 0));
        }
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 600, android.view.MotionEvent.ACTION_UP, x, y - by, 0));
        // Idling runs the scroll and any work the drag queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The owner adds a certificate with a picture from the profile's "honours and certificates". */
    private static void addCertificate(ModifInfomationActivity profile, String name) throws Exception {
        androidx.recyclerview.widget.RecyclerView certs = profile.findViewById(R.id.ry_certficate);
        // 添加证书 appears once the certificates list has loaded.
        await(() -> ScreenText.of(certs).contains("添加证书"));
        ScreenText.tap(certs, "添加证书");
        EditUserCerActivity form = next(profile, EditUserCerActivity.class);
        ((EditText) form.findViewById(R.id.cer_name_input)).setText(name);
        java.io.File png = java.io.File.createTempFile("cert", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        java.util.ArrayList<String> photos = new java.util.ArrayList<>();
        photos.add(png.getAbsolutePath());
        // The picture arrives by a direct call to onActivityResult with request 100 and result
        // code 1, bypassing any album screen.
        form.onActivityResult(100, 1, new Intent().putExtra("photo", photos));
        // Tapping on the decor view searches the whole window for 保存.
        ScreenText.tap(form.getWindow().getDecorView(), "保存");
        await(form::isFinishing);
    }

    /** The witkey logged in rates the employer of this task, with this comment. */
    private static void rateEmployer(String taskId, String comment, int paying, int working) {
        // The rating screen is opened for the task given in the intent.
        EvaluateActivity rating = Robolectric.buildActivity(EvaluateActivity.class, new Intent().putExtra("task_id", taskId)).setup().get();
        // The star for each aspect is found by tag: the int is boxed as an Integer, so a star
        // whose tag is that number is tapped.
        ScreenText.tap(rating.findViewById(R.id.rat_1).findViewWithTag(paying));
        ScreenText.tap(rating.findViewById(R.id.rat_2).findViewWithTag(working));
        // 好评 marks the evaluation good before the comment is typed and sent.
        ScreenText.tap(rating, "好评");
        ((EditText) rating.findViewById(R.id.comments_et)).setText(comment);
        ScreenText.tap(rating, "提交评价");
        // The screen closes after the server accepts the evaluation.
        await(rating::isFinishing);
    }

    /** A tap on the shop page's tab of this title. */
    private static void tab(ShopHomepageActivity page, String title) {
        tab(page.findViewById(R.id.tab_strip), page.findViewById(R.id.viewpager), title);
    }

    /** A tap on the tab of this title in the strip; the pager turns as its frames are drawn. */
    private static void tab(View strip, androidx.viewpager.widget.ViewPager tabs, String title) {
        ScreenText.tap(strip, title);
        // Twenty frames of 50 ms, one second in all, and the pager's scroller moves after each
        // frame.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            tabs.computeScroll();
        }
    }

    @Test
    public void theTalentPageOpensAShopWhoseTabsListItsServicesCasesCommentsAndCertificates() throws Exception {
        shopWithService();
        Map<String, Object> owner = user;
        ReleaseServiceActivity form = Robolectric.buildActivity(ReleaseServiceActivity.class).setup().get();
        releaseService(form, "包装设计" + owner.get("uid"));
        await(form::isFinishing);
        // An album with two cases, 茶饮海报 and 节日海报, each submitted from its own form.
        CaseListActivity album = album(albumsWithOneFromThePicker());
        for (String name : new String[]{"茶饮海报", "节日海报"}) {
            CaseEditActivity edit = newCase(album, name);
            ScreenText.tap(edit, "提交");
            await(edit::isFinishing);
        }
        // Two certificates are added from the profile and later shown in the shop's 档案 tab.
        ModifInfomationActivity profile = next(myAccount(R.id.pc_profile), ModifInfomationActivity.class);
        addCertificate(profile, "高级平面设计师");
        addCertificate(profile, "商标代理人");
        String[] tasks = new String[2];
        // Two tasks published by the owner, which the buyer can then rate as their employer.
        for (int i = 0; i < 2; i++) {
            Map<String, Object> fields = new java.util.HashMap<>();
            fields.put("task_title", "茶饮店Logo设计" + i);
            fields.put("uid", owner.get("uid"));
            fields.put("model_id", 4);
            fields.put("task_cash", "500");
            fields.put("status", apistub.Tasks.PUBLISHED);
            tasks[i] = (String) apistub.Tasks.add(fields).get("task_id");
        }
        // Another user with a shop, created later than the owner's, so it lists ahead of his on
        // the 人才 page.
        RetrofitProtocol.addUser("s" + System.nanoTime(), "secret1", "").put("shop_id", "8" + owner.get("uid"));
        logInBuyer();
        // The first task is rated 5 for paying and 4 for working, the second 4 and 4.
        rateEmployer(tasks[0], "需求清楚，付款及时", 5, 4);
        rateEmployer(tasks[1], "沟通顺畅，合作愉快", 4, 4);

        HomeActivity home = taskTabPage("人才");
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.fixed_viewpager);
        androidx.recyclerview.widget.RecyclerView talents = pager.findViewById(R.id.rv_talent_list);
        // a newer shop, then the owner's, both on the page's screen
        await(() -> talents.getChildCount() > 1);
        // The second row, the owner's, begins above the list's bottom edge and so lies on the
        // screen.
        assertTrue(talents.getChildAt(1).getTop() + " of " + talents.getHeight(), talents.getChildAt(1).getTop() < talents.getHeight());
        assertTrue(ScreenText.of(talents.getChildAt(1)).toString(), ScreenText.of(talents.getChildAt(1)).contains("小林设计" + owner.get("uid")));
        // The owner's row opens his shop page.
        ScreenText.tap(talents, "小林设计" + owner.get("uid"));
        ShopHomepageActivity page = next(home, ShopHomepageActivity.class);
        await(() -> ScreenText.of(page).contains("小林设计" + owner.get("uid")));
        // Each tab lists its rows on the screen: the services, the cases, the evaluations; the
        // record shows the certificates and the skill of the services.
        androidx.viewpager.widget.ViewPager tabs = page.findViewById(R.id.viewpager);
        tab(page, "服务");
        // Both services lie inside the page's window on the 服务 tab.
        shown(page, tabs.findViewById(R.id.shop_service_recycler), "品牌标志设计" + owner.get("uid"), "包装设计" + owner.get("uid"));
        // the header scrolled away, the tab strip stays and the lists get the page
        swipeUp(page, page.findViewById(R.id.wk_layout), 300);
        tab(page, "案例");
        shown(page, tabs.findViewById(R.id.recyclerview), "茶饮海报", "节日海报");
        tab(page, "评论");
        shown(page, tabs.findViewById(R.id.rv_shop_comment), "需求清楚，付款及时", "沟通顺畅，合作愉快");
        // rated 5 and 4 stars, then 4 and 4: each evaluation's score, and over the header each
        // aspect's average
        List<String> comments = ScreenText.of(tabs.findViewById(R.id.rv_shop_comment));
        // Each evaluation's score is the mean of its two stars: (5+4)/2 = 4.50 and (4+4)/2 = 4.00.
        assertTrue(comments.toString(), comments.containsAll(java.util.Arrays.asList("评分4.50分", "评分4.00分")));
        // Each aspect is averaged over both evaluations: paying (5+4)/2 = 4.5 and working (4+4)/2
        // = 4.0.
        assertTrue(comments.toString(), comments.containsAll(java.util.Arrays.asList("付款及时性", "4.5", "合作愉快度", "4.0")));
        tab(page, "档案");
        shown(page, tabs.findViewById(R.id.re_certs), "高级平面设计师", "商标代理人");
        // The record tab also shows the services' skill Logo设计.
        assertTrue(ScreenText.of(tabs).contains("Logo设计"));
    }

    /** A shop opened in this city of 福建省, named this + its owner's uid; its owner. */
    private static Map<String, Object> shopIn(String city, String name) {
        // A unique name from nanoTime and a phone number built from the 139 prefix.
        Map<String, Object> owner = RetrofitProtocol.addUser("s" + System.nanoTime(), "secret1", Accounts.phone("139"));
        owner.put("shop_id", "9" + owner.get("uid"));
        // A mutable copy, so the app's saves can change the shop record.
        owner.put("shop", new java.util.LinkedHashMap<>(Map.of("shop_name", name + owner.get("uid"))));
        owner.put("province", "福建省");
        owner.put("city", city);
        return owner;
    }

    /** The shops of these names that the 人才 list shows, in its order. */
    private static List<String> shops(androidx.recyclerview.widget.RecyclerView talents, List<String> names) {
        // The list is laid out so rows for every shop exist before its texts are read.
        layout(talents);
        // Keeps only the given names, in the order the list shows them, so other texts and other
        // shops drop out.
        return ScreenText.of(talents).stream().filter(names::contains).collect(java.util.stream.Collectors.toList());
    }

    /** The 人才 page's 地区 keeps the shops of 福建省 厦门市; each sort, tapped by its title, puts first the shop it names. */
    @Test
    public void theTalentPagesRegionNarrowsTheShopsToACityAndEachSortOrdersThem() throws Exception {
        // the shop of most deals (a work chosen) opened first, then the one rated good, then the one of most points
        Map<String, Object> dealt = shopIn("厦门市", "成交店");
        Map<String, Object> rated = shopIn("厦门市", "好评店");
        Map<String, Object> credited = shopIn("厦门市", "信誉店");
        Map<String, Object> elsewhere = shopIn("福州市", "福州店");
        // Credit points: credited 50, dealt 20, rated none.
        credited.put("credit", 50);
        dealt.put("credit", 20);
        Map<String, Object> fields = new java.util.HashMap<>(Map.of("task_title", "门店海报设计", "uid", user.get("uid"), "status", apistub.Tasks.PUBLISHED));
        // A task published by the test's user, later given to dealt.
        String taskId = (String) apistub.Tasks.add(fields).get("task_id");
        Accounts.logIn(dealt);
        java.util.HashMap<String, String> work = new java.util.HashMap<>(Map.of("task_id", taskId, "work_desc", "设计稿"));
        // dealt submits a work, and the work_id is read from the answer's data.
        String workId = new org.json.JSONObject(Accounts.call(s -> com.milanix.app.union.api.TaskApi.submitWork(work, 10, 1, s)))
                .getJSONObject("data").getString("work_id");
        Accounts.logIn(user);
        // The task's owner chooses that work, which gives dealt a deal.
        Accounts.call(s -> com.milanix.app.union.api.TaskApi.selectWorkBid(taskId, workId, "", 102, s));
        fields.put("uid", rated.get("uid"));
        // A second task, owned by rated, gets a good mark from the test's user.
        java.util.HashMap<String, String> mark = new java.util.HashMap<>(Map.of("task_id", (String) apistub.Tasks.add(fields).get("task_id"),
                "aid", "4,5", "content", "沟通顺畅", "mark_status", "1", "aid_star", "5.0,5.0"));
        Accounts.call(s -> com.milanix.app.union.api.TaskApi.submitEvaluation(mark, 1, s));
        // Listed newest first: credited was opened last, then rated, then dealt. The 福州 shop comes
        // last and is filtered out by city.
        List<String> names = java.util.Arrays.asList("信誉店" + credited.get("uid"), "好评店" + rated.get("uid"), "成交店" + dealt.get("uid"),
                "福州店" + elsewhere.get("uid"));

        // Location permission is granted before the page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = taskTabPage("人才");
        androidx.recyclerview.widget.RecyclerView talents = home.findViewById(R.id.fixed_viewpager).findViewById(R.id.rv_talent_list);
        View page = pageOf(talents);
        // 分类 shows that the page's filter bar is present.
        assertTrue(ScreenText.of(page).toString(), ScreenText.of(page).contains("分类"));
        chooseCity(page, "厦门市");
        // newest first, the 福州 shop left out
        await(() -> shops(talents, names).equals(names.subList(0, 3)));
        assertTrue(ScreenText.of(talents).toString(), ScreenText.of(talents).contains("厦门市"));
        String[] sorts = {"综合排序", "信用优先", "好评优先", "成交优先"};
        // Expected order by index into names for each sort. 信用优先 gives {0,2,1}: credited 50 before
        // dealt 20 before rated. 好评优先 gives {1,0,2} with rated first. 成交优先 gives {2,0,1} with
        // dealt first.
        int[][] orders = {{0, 2, 1}, {1, 0, 2}, {2, 0, 1}};
        for (int i = 1; i < sorts.length; i++) {
            // the sort tab reads the sort last picked
            ScreenText.tap(page, sorts[i - 1]);
            ScreenText.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), sorts[i]);
            // The expected order for this sort, mapped from indices to names.
            List<String> order = java.util.Arrays.stream(orders[i - 1]).mapToObj(names::get).collect(java.util.stream.Collectors.toList());
            await(() -> shops(talents, names).equals(order));
        }
        // 保证完成 narrows them to the shop whose owner holds that guarantee
        rated.put("integrity_levels", new java.util.HashMap<>(Map.of("carry_out", "1")));
        // 保证完成 sits in the 地区 popup and is confirmed with 确定.
        ScreenText.tap(page, "地区");
        ScreenText.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "保证完成");
        ScreenText.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定");
        // Only names[1], the rated shop, remains.
        await(() -> shops(talents, names).equals(names.subList(1, 2)));
    }

    /** A phone with its storage open to the app and WeChat installed (whose app never answers here). */
    public static void storageAndWeChat() {
        // Adds an external storage directory, so saving a picture has somewhere to write.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("storage");
        // The manage-external-storage app-op is allowed for this app's uid and package.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.AppOpsManager.class)).setMode(
                android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        // A package entry with only a name, enough for the app to find the package installed.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The 人才 page's 地区 popup: 福建省, the city, 确定. */
    private static void chooseCity(View page, String city) {
        // 地区 opens the region popup. Its province list must exist before the picks.
        ScreenText.tap(page, "地区");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerview_province) != null);
        View regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // 省份 and 城市 are tapped before each pick, and each name is tapped inside its own list.
        ScreenText.tap(regions, "省份");
        ScreenText.tap(regions.findViewById(R.id.recyclerview_province), "福建省");
        ScreenText.tap(regions, "城市");
        ScreenText.tap(regions.findViewById(R.id.recyclerview_city), city);
        ScreenText.tap(regions, "确定");
    }

    /** The 人才 page's 地区 set to a city where no shop is: the list empties and the page shows its empty view. */
    @Test
    public void theTalentPagesRegionWithNoShopShowsTheEmptyView() {
        // One shop, in 厦门市.
        Map<String, Object> shop = shopIn("厦门市", "空城店");
        List<String> names = java.util.Collections.singletonList("空城店" + shop.get("uid"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = taskTabPage("人才");
        androidx.recyclerview.widget.RecyclerView talents = home.findViewById(R.id.fixed_viewpager).findViewById(R.id.rv_talent_list);
        View page = pageOf(talents);
        // The shop is listed, and the empty view is GONE.
        await(() -> shops(talents, names).equals(names));
        assertEquals(View.GONE, page.findViewById(R.id.layout_empty).getVisibility());
        // 泉州市 has no shop, so the adapter empties and the empty view becomes VISIBLE.
        chooseCity(page, "泉州市");
        await(() -> talents.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_empty).getVisibility());
    }

    /** Two shops opened from the 人才 page: on each page the buyer contacts the owner (联系TA) and hires the owner (雇佣). */
    @Test
    public void aBuyerContactsAndHiresFromTwoShopsPages() {
        // A second owner. Both owners get a shop before the buyer logs in.
        Map<String, Object> other = RetrofitProtocol.addUser("s" + System.nanoTime(), "secret1", "");
        for (Map<String, Object> owner : java.util.Arrays.asList(user, other)) {
            owner.put("shop_id", "9" + owner.get("uid"));
            Map<String, Object> shop = new java.util.LinkedHashMap<>();
            shop.put("shop_name", "小林设计" + owner.get("uid"));
            owner.put("shop", shop);
        }
        logInBuyer();
        // The microphone permission is granted before the contact taps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        HomeActivity home = taskTabPage("人才");
        androidx.recyclerview.widget.RecyclerView talents = home.findViewById(R.id.fixed_viewpager).findViewById(R.id.rv_talent_list);
        for (Map<String, Object> owner : java.util.Arrays.asList(user, other)) {
            await(() -> ScreenText.of(talents).contains("小林设计" + owner.get("uid")));
            ScreenText.tap(talents, "小林设计" + owner.get("uid"));
            ShopHomepageActivity page = next(home, ShopHomepageActivity.class);
            await(() -> ScreenText.of(page).contains("小林设计" + owner.get("uid")));
            ScreenText.tap(page, "联系TA");
            // The chat is started only after an answer, so it is awaited. The hire is checked at
            // once.
            await(() -> shadowOf(page).peekNextStartedActivity() != null);
            Intent chat = shadowOf(page).getNextStartedActivity();
            assertEquals(com.milanix.app.union.rongim.activity.ConversationActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(owner.get("uid"), chat.getStringExtra("targetId"));
            ScreenText.tap(page, "雇佣");
            Intent hire = shadowOf(page).getNextStartedActivity();
            assertEquals(ReleaseTaskFirstActivity.class.getName(), hire.getComponent().getClassName());
            // The hire screen's TaskIntentData names this owner through getTuId.
            assertEquals(owner.get("uid"), ((com.milanix.networklib.bean.TaskIntentData) hire.getParcelableExtra("intent_data")).getTuId());
        }
    }

    /** A shop's page opened from the 人才 page: the buyer's contact (联系TA) and hire (雇佣) are both kept in the stored action queue, in order. */
    @Test
    public void aShopsPageQueuesBothTheContactAndTheHire() throws Exception {
        user.put("shop_id", "9" + user.get("uid"));
        Map<String, Object> shop = new java.util.LinkedHashMap<>();
        shop.put("shop_name", "小林设计" + user.get("uid"));
        user.put("shop", shop);
        logInBuyer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        HomeActivity home = taskTabPage("人才");
        androidx.recyclerview.widget.RecyclerView talents = home.findViewById(R.id.fixed_viewpager).findViewById(R.id.rv_talent_list);
        await(() -> ScreenText.of(talents).contains("小林设计" + user.get("uid")));
        ScreenText.tap(talents, "小林设计" + user.get("uid"));
        ShopHomepageActivity page = next(home, ShopHomepageActivity.class);
        await(() -> ScreenText.of(page).contains("小林设计" + user.get("uid")));
        // The length of the stored action queue before the two taps, so only the two new entries
        // are checked.
        int queued = SharedManager.getInstance(page).getUserBehaviorArr().length();
        ScreenText.tap(page, "联系TA");
        // The contact must have started its chat before 雇佣 is tapped, which fixes the order of the
        // two entries.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        ScreenText.tap(page, "雇佣");
        org.json.JSONArray actions = SharedManager.getInstance(page).getUserBehaviorArr();
        // Exactly two entries were added, contact first and then hire.
        assertEquals(queued + 2, actions.length());
        assertEquals("ShopHomeContactEvent", actions.getJSONObject(queued).getString("operation"));
        assertEquals("ShopHomeHireEvent", actions.getJSONObject(queued + 1).getString("operation"));
    }

    /** The shop page of an owner holding a guarantee, opened from the 人才 page: its badge opens the guarantee's introduction. */
    @Test
    public void theGuaranteeBadgeOfAShopOpensItsIntroduction() {
        user.put("shop_id", "9" + user.get("uid"));
        Map<String, Object> shop = new java.util.LinkedHashMap<>();
        shop.put("shop_name", "小林设计" + user.get("uid"));
        user.put("shop", shop);
        holdsAGuarantee();
        logInBuyer();
        HomeActivity home = taskTabPage("人才");
        androidx.recyclerview.widget.RecyclerView talents = home.findViewById(R.id.fixed_viewpager).findViewById(R.id.rv_talent_list);
        await(() -> ScreenText.of(talents).contains("小林设计" + user.get("uid")));
        ScreenText.tap(talents, "小林设计" + user.get("uid"));
        ShopHomepageActivity page = next(home, ShopHomepageActivity.class);
        android.widget.ImageView badge = page.findViewById(R.id.iv_shop_integrity);
        // The badge shows a picture once the page has loaded the owner's guarantee.
        await(() -> badge.getDrawable() != null);
        ScreenText.tap(badge);
        // Tapping the badge opens the guarantee's introduction.
        IntegrityIntroduceActivity intro = next(page, IntegrityIntroduceActivity.class);
        assertTrue(ScreenText.of(intro).toString(), ScreenText.of(intro).contains("介绍"));
    }

    @Test
    public void aPersonalShopIsUpgradedToAStudioFromTheServiceCentre() {
        user.put("shop_id", "9" + user.get("uid"));
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_Shop("9" + user.get("uid"));
        Map<String, Object> shop = new java.util.LinkedHashMap<>();
        shop.put("shop_name", "小林设计" + user.get("uid"));
        // A shop of type "1", which the upgrade turns into type "2".
        shop.put("shop_type", "1");
        user.put("shop", shop);
        HomeActivity home = myAccount(R.id.pc_service_centre);
        FwszxActivity centre = next(home, FwszxActivity.class);
        // 商铺升级 opens the upgrade screen once the centre has answered.
        ScreenText.tap(centre, "商铺升级");
        await(() -> shadowOf(centre).peekNextStartedActivity() != null);
        StoreUpActivity upgrade = next(centre, StoreUpActivity.class);
        assertTrue(ScreenText.of(upgrade).contains("小林设计" + user.get("uid")));

        ScreenText.tap(upgrade, "升级为工作室商铺");
        // The tap opens a confirm dialog, and 确认升级 sends the upgrade.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ScreenText.of(confirm).contains("确认升级为工作室商铺吗"));
        ScreenText.tap(confirm.getWindow().getDecorView(), "确认升级");
        await(upgrade::isFinishing);
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        // The server stored shop_type "2" into the shop record.
        assertEquals("2", shop.get("shop_type"));

        // A studio can only become a company now: the studio option does nothing.
        ScreenText.tap(centre, "商铺升级");
        await(() -> shadowOf(centre).peekNextStartedActivity() != null);
        StoreUpActivity again = next(centre, StoreUpActivity.class);
        // The number of dialogs shown so far. It is unchanged after the tap, so the studio option
        // opened no dialog.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        ScreenText.tap(again, "升级为工作室商铺");
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    /** Types a value into the input dialog ShuPeiSettingActivity opens and confirms it. */
    private static void enter(String value) {
        // The latest dialog is the input dialog the tap opened, and its et field takes the value.
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et)).setText(value);
        ScreenText.tap(input.getWindow().getDecorView(), "确定");
    }

    @Test
    public void aVipAddsAMatchAlertMobileAndTurnsTheAlertsOffAndOnFromTheServiceCentre() {
        user.put("shop_id", "9" + user.get("uid"));
        user.put("vip", "1");
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_Vip(1);
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_Shop("9" + user.get("uid"));
        HomeActivity home = myAccount(R.id.pc_service_centre);
        FwszxActivity centre = next(home, FwszxActivity.class);
        // A VIP with a shop may open 速配设置.
        ScreenText.tap(centre, "速配设置");
        ShuPeiSettingActivity alerts = next(centre, ShuPeiSettingActivity.class);
        TextView quota = alerts.findViewById(R.id.vip_info);
        // The quota starts at 3 mails and 3 text messages.
        await(() -> quota.getText().toString().contains("3个邮件、3个手机短信"));

        ScreenText.tap(alerts, "添加手机号码");
        // Ten digits are refused with a toast.
        enter("1380013800");
        await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        ScreenText.tap(alerts, "添加手机号码");
        enter("13800138000");
        // An accepted number uses one text-message slot, so the quota shows 3 mails and 2
        // messages.
        await(() -> quota.getText().toString().contains("3个邮件、2个手机短信"));
        androidx.recyclerview.widget.RecyclerView mobiles = alerts.findViewById(R.id.mobile_recycler);
        assertTrue(ScreenText.of(mobiles).toString(), ScreenText.of(mobiles).contains("13800138000"));

        // each switch beside what it turns on, all on; 手机短信 turned off looks other than 邮件, then on again
        android.view.ViewGroup screen = (android.view.ViewGroup) ((android.view.ViewGroup) alerts.findViewById(android.R.id.content)).getChildAt(0);
        View[] switches = new View[3];
        String[] labels = {"站内信", "手机短信", "邮件"};
        for (int i = 0; i < 3; i++) {
            // Each label's row is found, and its last child is taken as its switch.
            android.view.ViewGroup row = (android.view.ViewGroup) row(screen, labels[i]);
            switches[i] = row.getChildAt(row.getChildCount() - 1);
        }
        // The 邮件 switch's colour is the on colour, and 站内信 shares it.
        int on = colour(switches[2]);
        assertEquals(on, colour(switches[0]));
        ScreenText.tap(switches[1]);
        // Turning messages off toasts 已关闭 and changes that switch's colour, while 邮件 keeps its
        // own.
        await(() -> "已关闭".equals(ShadowToast.getTextOfLatestToast()) && colour(switches[1]) != on);
        assertEquals(on, colour(switches[2]));
        ScreenText.tap(switches[1]);
        await(() -> "已开启".equals(ShadowToast.getTextOfLatestToast()) && colour(switches[1]) == on);
        // 站内信 cannot be turned off, and the tap only shows a toast.
        ScreenText.tap(switches[0]);
        assertEquals("站内信暂不支持关闭", ShadowToast.getTextOfLatestToast());
    }

    /** The colour of the plain placeholder an image view shows. */
    private static int colour(View image) {
        // Holds only for an ImageView whose drawable is a GradientDrawable, and returns that
        // drawable's default colour.
        return ((android.graphics.drawable.GradientDrawable) ((android.widget.ImageView) image).getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void matchAlertsAreForVipsOnly() {
        user.put("shop_id", "9" + user.get("uid"));
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_Shop("9" + user.get("uid"));
        // a VIP since the login: the centre shows the entry, the app still holds the user as not VIP
        user.put("vip", "1");
        HomeActivity home = myAccount(R.id.pc_service_centre);
        FwszxActivity centre = next(home, FwszxActivity.class);
        ScreenText.tap(centre, "速配设置");
        // No screen starts. A dialog opens instead, offering the VIP.
        assertEquals(null, shadowOf(centre).getNextStartedActivity());
        android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
    }

    /** Home -> my account -> service centre -> case albums, where a new album is named "海报设计" from the picker. */
    private CateListActivity albumsWithOneFromThePicker() {
        // The album named 海报设计 under 平面设计, which album() later opens.
        return albumsWithOneFromThePicker("平面设计", "海报设计");
    }

    /** Home -> my account -> service centre -> case albums, where a new album is named from the picker: an industry, its sub-industry. */
    private CateListActivity albumsWithOneFromThePicker(String industry, String subIndustry) {
        // The user gets a shop before the centre opens.
        user.put("shop_id", "9" + user.get("uid"));
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_Shop("9" + user.get("uid"));
        FwszxActivity centre = next(myAccount(R.id.pc_service_centre), FwszxActivity.class);
        ScreenText.tap(centre, "我的案例");
        CateListActivity albums = next(centre, CateListActivity.class);
        // the albums loaded (the list is hidden while loading)
        await(() -> ScreenText.of(albums).contains("新建专辑"));
        ScreenText.tap(albums, "新建专辑");
        CaseAlbumEditActivity edit = next(albums, CaseAlbumEditActivity.class);
        // The popup shown before the tap is kept, so the wait can spot the new one.
        android.widget.PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ScreenText.tap(edit, "专辑名称");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != shown);
        android.view.ViewGroup picker = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The picker's second child holds its two columns: industries, then their sub-industries.
        android.view.ViewGroup columns = (android.view.ViewGroup) picker.getChildAt(1);
        // The industry is tapped first, so the second column lists its sub-industries.
        ScreenText.tap(columns.getChildAt(0), industry);
        ScreenText.tap(columns.getChildAt(1), subIndustry);
        ScreenText.tap(picker, "确定");
        // The album name field now shows the sub-industry.
        assertTrue(ScreenText.of(edit).contains(subIndustry));
        ScreenText.tap(edit, "保存");
        // The screen closes once the album is saved, and the albums list reloads.
        await(edit::isFinishing);
        return albums;
    }

    /** A case of this name (with a picture) begun from the album's "添加案例". */
    private static CaseEditActivity newCase(CaseListActivity album, String name) throws Exception {
        androidx.recyclerview.widget.RecyclerView list = album.findViewById(R.id.recyclerView);
        // the album shown again after a reload (its list is hidden while loading)
        await(() -> ScreenText.of(list).contains("添加案例"));
        ScreenText.tap(list, "添加案例");
        CaseEditActivity form = next(album, CaseEditActivity.class);
        ((EditText) form.findViewById(R.id.et_case_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_case_desc)).setText("为一家茶饮店设计的海报");
        // The picture is picked the way the case tests pick one.
        CaseTest.pickPicture(form);
        return form;
    }

    /** The album "海报设计" opened from the albums' list. */
    private static CaseListActivity album(CateListActivity albums) {
        ListView list = albums.findViewById(R.id.listview);
        // Waits for the 海报设计 album to be listed.
        await(() -> ScreenText.of(list).contains("海报设计"));
        ScreenText.tap(list, "海报设计");
        CaseListActivity album = next(albums, CaseListActivity.class);
        // 添加案例 shows that the album's list has loaded.
        await(() -> ScreenText.of(album).contains("添加案例"));
        return album;
    }

    /** Waits for the list, laid out, to show these texts and no other of the album's cases. */
    private static void lists(androidx.recyclerview.widget.RecyclerView list, String... names) {
        // Lays the list out on every try, so rows added since the last try are created.
        await(() -> {
            layout(list);
            List<String> shown = ScreenText.of(list);
            // True when every name is shown and, of the two known case names, exactly as many are
            // shown as were passed. With no names, it waits until neither is shown.
            return shown.containsAll(java.util.Arrays.asList(names))
                    && java.util.stream.Stream.of("茶饮海报", "节日海报").filter(shown::contains).count() == names.length;
        });
    }

    @Test
    public void anAlbumGetsACaseAndOneFromTheDraftBoxThenOneMovesAndOneIsDeleted() throws Exception {
        // A second album, 企业官网, for the move below.
        albumsWithOneFromThePicker("网站开发", "企业官网");
        CateListActivity albums = albumsWithOneFromThePicker();
        CaseListActivity album = album(albums);
        androidx.recyclerview.widget.RecyclerView list = album.findViewById(R.id.recyclerView);
        CaseEditActivity form = newCase(album, "茶饮海报");
        ScreenText.tap(form, "提交");
        await(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        lists(list, "茶饮海报");

        // the second case kept as a draft, then published from the draft box
        CaseEditActivity draft = newCase(album, "节日海报");
        // Backing out of the form asks whether to keep the draft, and 保留 keeps it.
        draft.onBackPressed();
        ScreenText.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保留");
        await(draft::isFinishing);
        ScreenText.tap(albums, "草稿箱");
        CaseDraftActivity drafts = next(albums, CaseDraftActivity.class);
        androidx.recyclerview.widget.RecyclerView draftList = drafts.findViewById(R.id.recyclerView);
        await(() -> ScreenText.of(draftList).contains("节日海报"));
        // Tapping the draft first fetches it, and only then is the editor started.
        ScreenText.tap(draftList, "节日海报");
        // the editor, opened once the draft is fetched (the first case's detail page opened before)
        await(() -> shadowOf(drafts).peekNextStartedActivity().getComponent().getClassName().equals(CaseEditActivity.class.getName()));
        CaseEditActivity edit = next(drafts, CaseEditActivity.class);
        ScreenText.tap(edit, "提交");
        await(edit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        lists(list, "茶饮海报", "节日海报");
        // The album's title is still shown after the reload.
        assertTrue(ScreenText.of(album).contains("海报设计"));

        // one case moved to the other album, the other deleted
        ScreenText.tap(album, "管理");
        ScreenText.tap(list, "茶饮海报");
        ScreenText.tap(album, "移动");
        // 移动 opens the album chooser once its albums have loaded.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.milanix.app.union.dialog.AlbumSelectDialog);
        ScreenText.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "企业官网");
        android.app.Dialog move = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The confirm dialog names the count, 1, and the target album.
        assertTrue(ScreenText.of(move).contains("确定将这1篇案例转移到企业官网专辑下吗？"));
        ScreenText.tap(move.getWindow().getDecorView(), "确定");
        await(() -> "移动成功".equals(ShadowToast.getTextOfLatestToast()));
        lists(list, "节日海报");
        // The other case is selected and deleted, leaving the list empty.
        ScreenText.tap(list, "节日海报");
        ScreenText.tap(album, "删除");
        ScreenText.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        lists(list);

        // the moved case is in the other album
        album.onBackPressed();
        ListView albumRows = albums.findViewById(R.id.listview);
        await(() -> ScreenText.of(albumRows).contains("企业官网"));
        ScreenText.tap(albumRows, "企业官网");
        CaseListActivity other = next(albums, CaseListActivity.class);
        lists(other.findViewById(R.id.recyclerView), "茶饮海报");
    }

    @Test
    public void albumsAreNamedFromTheSubIndustriesOfEachIndustry() {
        // One album from each of two industries, each named by a sub-industry of its own industry.
        albumsWithOneFromThePicker("网站开发", "企业官网");
        ListView list = albumsWithOneFromThePicker("文案策划", "品牌文案").findViewById(R.id.listview);
        // Laid out before every read, so both rows are present.
        await(() -> {
            layout(list);
            return ScreenText.of(list).containsAll(java.util.Arrays.asList("企业官网", "品牌文案"));
        });
    }

    @Test
    public void aKeptDraftListsInTheDraftBoxAndOpensForEditing() throws Exception {
        CateListActivity albums = albumsWithOneFromThePicker();
        CaseListActivity album = album(albums);
        // Three cases, each kept as a draft from the back-press dialog.
        for (String name : new String[]{"茶饮海报", "节日海报", "新品海报"}) {
            CaseEditActivity form = newCase(album, name);
            form.onBackPressed();
            android.app.Dialog keep = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(ScreenText.of(keep).contains("将此次编辑保留到草稿箱？"));
            ScreenText.tap(keep.getWindow().getDecorView(), "保留");
            await(form::isFinishing);
        }

        ScreenText.tap(albums, "草稿箱");
        CaseDraftActivity drafts = next(albums, CaseDraftActivity.class);
        androidx.recyclerview.widget.RecyclerView list = drafts.findViewById(R.id.recyclerView);
        await(() -> ScreenText.of(list).containsAll(java.util.Arrays.asList("茶饮海报", "节日海报", "新品海报")));
        // the three drafts in the line under the header, on the screen
        for (int i = 1; i <= 3; i++) {
            // Child 0 is the header. Children 1 to 3 begin below the list's top and above its
            // bottom.
            assertTrue(list.getChildAt(i).getTop() + " of " + list.getHeight(), list.getChildAt(i).getTop() > 0 && list.getChildAt(i).getTop() < list.getHeight());
        }
        ScreenText.tap(list, "茶饮海报");
        await(() -> shadowOf(drafts).peekNextStartedActivity() != null);
        CaseEditActivity edit = next(drafts, CaseEditActivity.class);
        // The editor reopens with the draft's name.
        assertEquals("茶饮海报", ((EditText) edit.findViewById(R.id.et_case_name)).getText().toString());
    }

    @Test
    public void theDraftBoxShowsTheDraftsOfItsNextPage() throws Exception {
        CateListActivity albums = albumsWithOneFromThePicker();
        CaseListActivity album = album(albums);
        // Eleven drafts, named 海报1 to 海报11.
        for (int i = 1; i <= 11; i++) {
            CaseEditActivity form = newCase(album, "海报" + i);
            form.onBackPressed();
            ScreenText.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保留");
            await(form::isFinishing);
        }

        ScreenText.tap(albums, "草稿箱");
        CaseDraftActivity drafts = next(albums, CaseDraftActivity.class);
        androidx.recyclerview.widget.RecyclerView list = drafts.findViewById(R.id.recyclerView);
        // The first page shows the newest draft, 海报11.
        await(() -> ScreenText.of(list).contains("海报11"));
        // the list laid out to its end: its footer asks for the second page, which holds the first draft
        await(() -> {
            layout(list);
            // contains compares whole strings, so 海报11 does not match 海报1. Only the second page's
            // row satisfies it.
            return ScreenText.of(list).contains("海报1");
        });
    }

    /** The shop manager's "shop info" entry, and the form it opens once it has the shop. */
    private static StoreInfoActivity shopInfo(ShopManagerActivity manager) {
        // review_iv opens the shop info form once the manager has the shop.
        ScreenText.tap(manager.findViewById(R.id.review_iv));
        await(() -> shadowOf(manager).peekNextStartedActivity() != null);
        StoreInfoActivity info = next(manager, StoreInfoActivity.class);
        // 保存 appears once the form has loaded.
        await(() -> ScreenText.of(info).contains("保存"));
        return info;
    }

    @Test
    public void aVipsShopInfoFormShowsTheShopAndSavesANewNameIntroAndRegion() {
        user.put("shop_id", "9" + user.get("uid"));
        Map<String, Object> shop = new java.util.LinkedHashMap<>();
        shop.put("shop_name", "小林设计" + user.get("uid"));
        shop.put("shop_desc", "专注标志设计与品牌视觉，十年经验，欢迎咨询");
        user.put("shop", shop);
        // The address sits in the user record rather than in the shop record, and it is shown on
        // the form.
        user.put("address", "软件园二期");
        user.put("vip", "1");
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_Vip(1);
        // For a user with a shop, the 发布服务 task opens the manager.
        ShopManagerActivity manager = next(beginnerTask("发布服务"), ShopManagerActivity.class);
        StoreInfoActivity info = shopInfo(manager);
        assertTrue(ScreenText.of(info).toString(), ScreenText.of(info).containsAll(java.util.Arrays.asList(
                "小林设计" + user.get("uid"), "专注标志设计与品牌视觉，十年经验，欢迎咨询", "软件园二期")));

        ((EditText) info.findViewById(R.id.shop_name_edit)).setText("林氏品牌设计" + user.get("uid"));
        ((EditText) info.findViewById(R.id.intro_edit)).setText("品牌标志与包装设计，二十年经验，欢迎随时来聊");
        // the regions loaded: the loading dialog closes
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ScreenText.tap(info, "所在地区");
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // As in the shop form, only the first and third wheels are turned, giving 上海市-上海市-徐汇区.
        pick(picker.findViewById(R.id.options1), "上海市");
        pick(picker.findViewById(R.id.options3), "徐汇区");
        ScreenText.tap(picker, "确定");
        assertEquals("上海市-上海市-徐汇区", ((EditText) info.findViewById(R.id.area_edit)).getText().toString());
        ScreenText.tap(info, "保存");
        // The form closes once the server accepts the save.
        await(info::isFinishing);
        assertEquals("商铺信息修改成功", ShadowToast.getTextOfLatestToast());
        // The form is opened again, and it shows the new name, the intro and the region, the
        // region now without dashes. The address is kept unchanged.
        assertTrue(ScreenText.of(shopInfo(manager)).containsAll(java.util.Arrays.asList(
                "林氏品牌设计" + user.get("uid"), "品牌标志与包装设计，二十年经验，欢迎随时来聊", "上海市上海市徐汇区", "软件园二期")));
    }
}
