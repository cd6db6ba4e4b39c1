package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static com.milanix.app.union.finance.FinanceJobsTest.seen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.fragment.CategoryTabFragment;
import com.milanix.app.union.fragment.TaskFragment;
import com.milanix.app.union.settings.CollectTest;
import com.milanix.app.union.widget.VerticalImageSpan;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apistub.RetrofitProtocol;
import apistub.Tasks;

/**
 * A witkey's jobs on a task, through the app's screens as the app opens them: from the task hall
 * tab of the main screen to a task's page, bidding, editing the bid, handing in work with a
 * picture, the joined tasks (accept or refuse), feedback on a task; and the checks those rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class WitkeyJobsTest {
    /**
     * The employer publishes tasks and chooses works; tests log in as him only for those steps and
     * log the witkey back in afterwards.
     */
    private Map<String, Object> employer;
    /**
     * The witkey is logged in by default, and fields put into this map, such as mobile or vip,
     * change what the screens find for him.
     */
    private Map<String, Object> witkey;

    @Before
    public void setUp() {
        Accounts.useStandIn();
        // The nanoTime suffix gives each test's users a username that no earlier test has used.
        employer = RetrofitProtocol.addUser("e" + System.nanoTime(), "secret1", "13900000000");
        witkey = RetrofitProtocol.addUser("w" + System.nanoTime(), "secret1", "13800000021");
        witkey.put("bank_num", "6222000011112222");
        Accounts.logIn(witkey);
    }

    /**
     * Publishes a task under industry parent 1, which every caller except the naming test uses.
     */
    private String publish(int model, String title) {
        return publish(model, title, "1");
    }

    private String publish(int model, String title, String indusPid) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("task_title", title);
        fields.put("task_desc", "简洁大方，附源文件");
        fields.put("uid", employer.get("uid"));
        fields.put("model_id", model);
        fields.put("model_name", model == 4 ? "招标" : "单人悬赏");
        fields.put("task_cash", "500");
        fields.put("indus_id", "11");
        fields.put("indus_pid", indusPid);
        fields.put("g_id", "1");
        fields.put("status", Tasks.PUBLISHED);
        return (String) Tasks.add(fields).get("task_id");
    }

    /** A tender the employer publishes through the form from the home feed, its budget a fixed amount (the budget popup's 固定金额). */
    private String tender(String title, String budget) {
        // The step runs inside the release form: it picks the fixed-amount choice in the latest
        // popup, types the budget and confirms. It then waits until the bid-time field has text
        // before the form goes on.
        return tender(title, step -> {
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ScreenText.tap(popup, "固定金额");
            ((EditText) popup.findViewById(R.id.et_jiner)).setText(budget);
            ScreenText.tap(popup, "确定");
            await(() -> ((TextView) step.findViewById(R.id.tvBidAvailableTime)).length() > 0);
        });
    }

    /** A tender published through the form from the home feed, its budget chosen in the budget popup. */
    private String tender(String title, java.util.function.Consumer<View> budget) {
        // The form is filled as the employer, with his phone saved in the app's cache, because the
        // new task must belong to him.
        Accounts.logIn(employer);
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_phone(String.valueOf(employer.get("mobile")));
        // The rule icon is tapped and the 预算 row opened before the caller's budget step runs on
        // the popup.
        ReleaseTaskFirstActivity form = EmployerJobsTest.published(title, com.milanix.epwk_lib.R.id.llTaskTypeBid, step -> {
            ScreenText.tap(step.findViewById(R.id.ivRule));
            ScreenText.tap(step, "预算");
            budget.accept(step);
        });
        Accounts.logIn(witkey);
        // The new task's id is read from the taskid extra of the screen the form starts next,
        // after the witkey is logged back in.
        return shadowOf(form).getNextStartedActivity().getStringExtra("taskid");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen the given one opened, built as the system would build it. */
    private static <T extends Activity> T opened(Activity from, Class<T> expected) {
        // Taps may start a screen only after background work returns, so the test first waits for
        // any started screen. It then takes that screen off the queue, checks its class, and
        // builds it from that very intent through setup, so create, start and resume all run.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The result a finished screen hands back to the one that opened it. */
    private static void handBack(Activity opener, Activity finished) {
        Intent started = shadowOf(opener).getNextStartedActivityForResult() == null ? finished.getIntent() : null;
        shadowOf(opener).receiveResult(started == null ? finished.getIntent() : started,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The task's page once it shows the task and the viewer's button. */
    private static TaskDetailsActivity shown(TaskDetailsActivity page, String button) {
        // The button's text shows that the page has loaded the task and worked out the viewer's
        // role, e.g. 我要投标 before a bid and 修改投标 after one.
        await(() -> ScreenText.of(page).contains(button));
        return page;
    }

    private static TaskDetailsActivity page(String taskId, String button) {
        // Only the taskid extra is set before the page is built and awaited.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailsActivity.class).putExtra("taskid", taskId);
        return shown(Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup().get(), button);
    }

    /** The task's page opened from the task hall tab of the main screen, from its row with this title (the newest). */
    static TaskDetailsActivity fromTheHall(String title, String button) {
        // The hall is reached as a user reaches it: the 大厅 tab is tapped and the main looper idled
        // so the fragment change runs.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        ScreenText.tap(home, "大厅");
        shadowOf(Looper.getMainLooper()).idle();
        // The last CategoryTabFragment among the main screen's fragments is taken as the hall; if
        // none is found, hall stays null and the next line throws.
        Fragment hall = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryTabFragment) {
                hall = f;
            }
        }
        RecyclerView tasks = hall.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.task_recycler);
        await(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() > 0);
        ScreenText.tap(tasks, title);
        return shown(opened(home, TaskDetailsActivity.class), button);
    }

    @Test
    public void witkeyOpensATaskFromTheHallAndBidsOnIt() {
        // Model 4 is a tender, so the witkey's button on its page reads 我要投标.
        publish(4, "公司Logo设计");
        TaskDetailsActivity page = fromTheHall("公司Logo设计", "我要投标");
        assertTrue(ScreenText.of(page).contains("公司Logo设计"));
        ScreenText.tap(page, "我要投标");
        TaskBidActivity bid = opened(page, TaskBidActivity.class);
        ((EditText) bid.findViewById(R.id.quote_edit)).setText("520");
        ((EditText) bid.findViewById(R.id.cycle_edit)).setText("5");
        // the regions load off the main thread, under a loading dialog
        await(() -> !bid.cityLoaderThread.isAlive());
        // The region picker is opened only after the city loader thread has ended, and confirming
        // it takes the choice it currently shows.
        ScreenText.tap(bid, "所在地区");
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ScreenText.tap(picker.getContentView(), "确定");
        ((EditText) bid.findViewById(R.id.desc_edit)).setText("五天内交付三套方案");
        ScreenText.tap(bid.findViewById(R.id.voice_tip));
        ScreenText.tap(bid, "提交");
        // The screen finishes only after the submit's request returns, so the test waits before
        // reading the result code.
        await(bid::isFinishing);
        // The test expects result code 131 and hands that same code to the task page, which must
        // then show 修改投标.
        assertEquals(131, shadowOf(bid).getResultCode());

        // receiveResult plays the system's delivery of the bid screen's result to the task page.
        shadowOf(page).receiveResult(bid.getIntent(), 131, null);
        shown(page, "修改投标");
        // the task's head offers 查看我参与的任务, but the laid-out page turns to its works tab (the head is short
        // and the list loads the works once its end shows; a device first stretches the head to the height of
        // the focused window, which Robolectric never gives), so the joined tasks are opened here directly
        assertEquals(View.VISIBLE, page.findViewById(R.id.head_task_my_join).getVisibility());
        MyJoinTaskActivity joined = Robolectric.buildActivity(MyJoinTaskActivity.class, new Intent()).setup().get();
        await(() -> ScreenText.of(joined).contains("修改投标"));
        // Some row must contain the task's title, and the screen's whole text is the message when
        // none does.
        assertTrue(ScreenText.of(joined).toString(), ScreenText.of(joined).stream().anyMatch(t -> t.contains("公司Logo设计")));
    }

    @Test
    public void withNoTaskJoinedTheJoinedTasksLeadToTheTaskHall() {
        // The main screen is built first, so that the 去需求大厅 button has a main screen to return to,
        // whose task tab must end up selected.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        MyJoinTaskActivity joined = Robolectric.buildActivity(MyJoinTaskActivity.class, new Intent()).setup().get();
        TextView go = joined.findViewById(R.id.go_btn);
        // The button's text appears only once the empty joined list has come back, so the test
        // waits for it.
        await(() -> "去需求大厅".contentEquals(go.getText()));
        ScreenText.tap(joined, "去需求大厅");
        // Idling runs what the tap posted to the main looper before the finish and tab checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(joined.isFinishing());
        assertTrue(home.findViewById(R.id.tab_task).isSelected());
    }

    /** A bid handed in as the bid screen hands it in; its work_id. */
    private static String bid(String taskId, String quote) throws Exception {
        HashMap<String, String> work = new HashMap<>();
        work.put("task_id", taskId);
        // This fixed description is what later tests wait for, e.g. on the edit screen and on the
        // manuscript screen.
        work.put("work_desc", "三天内交付两套方案");
        work.put("quote", quote);
        work.put("cycle", "3");
        String answer = Accounts.call(screen -> TaskApi.submitWork(work, 10, screen));
        // The answer's status must be 1, and the raw JSON answer becomes the message if it is not;
        // work_id is then read from its data object.
        assertEquals(answer, 1, JsonUtil.getStatus(answer));
        return new org.json.JSONObject(answer).getJSONObject("data").getString("work_id");
    }

    /** The employer chooses the work, as his manuscript screen does. */
    private void choose(String taskId, String workId) {
        // The pick must come from the employer who owns the task, so he is logged in only for this
        // call.
        Accounts.logIn(employer);
        assertEquals(1, JsonUtil.getStatus(Accounts.call(screen -> TaskApi.selectWorkBid(taskId, workId, "", 30, screen))));
        Accounts.logIn(witkey);
    }

    /** Two range tenders published through the form, bid on and kept by the witkey. */
    @Test
    public void rangeTendersTheWitkeyBidOnAndKeepsReadTheirRangeAndModelInHisLists() throws Exception {
        // Rows 1 and 2 of the price-range list are picked for the two titles, and the test expects
        // them to read 1000-3000 and 3000-10000.
        String[] titles = {"小程序开发", "企业官网改版"};
        String[] ranges = {"1000-3000", "3000-10000"};
        for (int i = 0; i < titles.length; i++) {
            int row = i + 1;
            String taskId = tender(titles[i], step -> EmployerJobsTest.popupRow(R.id.rvTaskPriceRangeList, row));
            // Each tender gets a quote of 3000 and is favourited as the witkey, so both should
            // show in his joined tasks and in his favourites.
            bid(taskId, "3000");
            assertEquals(1, JsonUtil.getStatus(Accounts.call(screen -> TaskApi.addFavorite(taskId, 1, screen))));
        }
        // The witkey is given a shop id both on his record and in the app's cache before the
        // service centre is opened from 我的.
        witkey.put("shop_id", "9" + witkey.get("uid"));
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_Shop("9" + witkey.get("uid"));

        // 我的 → 服务商中心 → 我参与的任务: the mark of a tender where the row's title begins (类型), its range beside it
        FwszxActivity centre = com.milanix.app.union.finance.FinanceJobsTest.fromMyAccount(R.id.pc_service_centre, FwszxActivity.class);
        ScreenText.tap(centre, "我参与的任务");
        MyJoinTaskActivity joined = opened(centre, MyJoinTaskActivity.class);
        android.widget.ListView rows = joined.findViewById(R.id.myjointask_list);
        // Two 查看任务 buttons show that both joined rows have loaded.
        await(() -> ScreenText.of(joined).stream().filter("查看任务"::equals).count() == 2);
        // ListView children exist only after layout, so the list is measured and laid out on a
        // 1080 by 3000 area before rows are looked up by title.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 3000);
        for (int i = 0; i < titles.length; i++) {
            TextView title = row(rows, titles[i]).findViewById(R.id.task_item_title);
            // The title begins with the two-character placeholder 类型, followed by the range and
            // the title, e.g. 类型 1000-3000 小程序开发.
            assertEquals("类型 " + ranges[i] + " " + titles[i], title.getText().toString());
            // Characters 0 to 2 carry the image span over the placeholder, and its drawable must
            // come from the model 4 mark.
            VerticalImageSpan mark = ((android.text.Spanned) title.getText()).getSpans(0, 2, VerticalImageSpan.class)[0];
            assertEquals(R.mipmap.task_model_4, shadowOf(mark.getDrawable()).getCreatedFromResId());
        }

        // 我的 → 我的收藏: the model by its name and the range
        CollectActivity kept = com.milanix.app.union.finance.FinanceJobsTest.fromMyAccount(R.id.pc_collect, CollectActivity.class);
        // This waits until both favourited tasks are among the task fragment's rows.
        await(() -> CollectTest.rows(kept, TaskFragment.class).size() == 2);
        for (int i = 0; i < titles.length; i++) {
            // Favourites show the newer task first, so title i sits at row 1 - i: 企业官网改版 at row 0
            // and 小程序开发 at row 1.
            assertTrue(CollectTest.rows(kept, TaskFragment.class).toString(), CollectTest.rows(kept, TaskFragment.class).get(1 - i)
                    .containsAll(java.util.Arrays.asList(titles[i], "招标任务", "￥" + ranges[i])));
        }
    }

    @Test
    public void witkeyChangesHisBidFromTheTaskPage() throws Exception {
        // The tender's fixed budget is 12000, which the edit screen must show as 12000元 beside the
        // earlier quote.
        String taskId = tender("门店招牌设计", "12000");
        publish(4, "产品包装设计");
        // The bid of 12500 goes through the API, so the page opened from the hall is already in
        // its edit-bid state.
        bid(taskId, "12500");
        TaskDetailsActivity page = fromTheHall("门店招牌设计", "修改投标");
        ScreenText.tap(page, "修改投标");
        TaskBidNewActivity edit = opened(page, TaskBidNewActivity.class);
        await(() -> ScreenText.of(edit).contains("12500"));
        assertTrue(ScreenText.of(edit).toString(), ScreenText.of(edit).containsAll(java.util.Arrays.asList("12000元", "三天内交付两套方案")));
        EditText price = edit.findViewById(R.id.et_price);
        // With the price cleared, only the missing-quote message is expected; after that, 12800 is
        // typed, and once saved the reopened edit screen must show it.
        price.setText("");
        ((EditText) edit.findViewById(R.id.et_cycle_day)).setText("4");
        ScreenText.tap(edit.findViewById(R.id.tv_agree));
        ScreenText.tap(edit, "修改报价");
        assertEquals("请填写报价", ShadowToast.getTextOfLatestToast());
        price.setText("12800");
        ScreenText.tap(edit, "修改报价");
        await(edit::isFinishing);

        // Whatever result code the edit screen set is passed back, after which the page must count
        // one quote.
        shadowOf(page).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        shown(page, "参与报价(1)");
        ScreenText.tap(page, "修改投标");
        TaskBidNewActivity again = opened(page, TaskBidNewActivity.class);
        await(() -> ScreenText.of(again).contains("12800"));
    }

    @Test
    public void witkeyHandsInWorkWithAPictureTheEmployerSees() throws Exception {
        // Model 1 is a reward task, so the witkey's button reads 我要交稿 rather than 我要投标.
        String taskId = publish(1, "品牌宣传文案");
        publish(1, "活动海报文案");
        TaskDetailsActivity page = fromTheHall("品牌宣传文案", "我要交稿");
        ScreenText.tap(page, "我要交稿");
        TaskDeliveryNewActivity work = opened(page, TaskDeliveryNewActivity.class);
        RecyclerView photos = work.findViewById(R.id.photo_wall_recycler);
        // The photo wall is laid out so that its first child exists to be tapped.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 400);
        // The storage the album needs, granted on the settings page.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sd");
        // Both are set up before the tap so that the chooser's album choice goes on to start the
        // album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        ScreenText.tap(photos.getChildAt(0));
        android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ScreenText.tap(chooser.getWindow().getDecorView(), "从相册选择");
        shadowOf(Looper.getMainLooper()).idle();
        // The album is started for a result; the test hands back what the album would, a one-path
        // list under photo with result code 1.
        Intent album = shadowOf(work).getNextStartedActivityForResult().intent;
        assertEquals(com.milanix.epwk_lib.AlbumGridActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(work).receiveResult(album, 1, new Intent().putExtra("photo", picture()));
        // The wall's count reaching 2 shows that the picked picture was taken in.
        await(() -> photos.getAdapter().getItemCount() == 2);

        ScreenText.tap(work, "我要交稿");
        // The first hand-in has no text, so only the length message is expected and the screen
        // stays open.
        assertEquals("请输入您的交稿方案至少5~500个字", ShadowToast.getTextOfLatestToast());
        ((EditText) work.findViewById(R.id.task_description_edittext)).setText("三套文案，附设计思路说明");
        ScreenText.tap(work.findViewById(R.id.agree_imageview));
        ScreenText.tap(work, "我要交稿");
        await(work::isFinishing);
        // Result code 141 is expected here and passed on to the page, which must then offer 继续交稿.
        assertEquals(141, shadowOf(work).getResultCode());

        shadowOf(page).receiveResult(work.getIntent(), 141, null);
        shown(page, "继续交稿");
        // Exactly one picture, the one picked above, must reach the employer's view of the work.
        assertEquals(1, employersPictures(taskId, "三套文案，附设计思路说明"));
    }

    /** The older hand-in form, opened with the extras it reads (no screen of the app opens it). */
    @Test
    public void witkeyHandsInTextAndAFileOnTheOlderForm() throws Exception {
        String taskId = publish(1, "品牌口号征集");
        Intent intent = olderForm(taskId);
        TaskDeliveryActivity form = Robolectric.buildActivity(TaskDeliveryActivity.class, intent).setup().get();
        // The form must show its three labels before it is used.
        await(() -> ScreenText.of(form).containsAll(java.util.Arrays.asList("交稿", "相册", "提交稿件")));
        // Camera and media-read permissions are granted so that tapping 相册 starts the album at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        ScreenText.tap(form, "相册");
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(com.milanix.epwk_lib.AlbumGridActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(form).receiveResult(album, 1, new Intent().putExtra("photo", picture()));

        ScreenText.tap(form, "提交稿件");
        // Submitting without text is turned away with this message, and a second submit follows
        // once the text and agreement are in.
        assertEquals("请填写稿件说明", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.task_delivery_edit)).setText("口号：一口好茶，一山清风");
        ScreenText.tap(form.findViewById(R.id.delivery_agree_icon));
        ScreenText.tap(form, "提交稿件");
        await(form::isFinishing);
        assertEquals(141, shadowOf(form).getResultCode());
        assertEquals(1, employersPictures(taskId, "口号：一口好茶，一山清风"));
    }

    /** On the older form, the reward showcase checked after a hand-in sent without text goes out at its price. */
    @Test
    public void rewardShowcaseCheckedAfterARejectedHandInIsSentAtItsPrice() throws Exception {
        String taskId = publish(1, "品牌口号征集");
        Intent intent = olderForm(taskId);
        List<apistub.ApiStandIn.Call> calls = apistub.ApiStandIn.received;
        int before = calls.size();
        TaskDeliveryActivity form = Robolectric.buildActivity(TaskDeliveryActivity.class, intent).setup().get();
        // the prices have come back once the reward showcase's price is written
        await(() -> ((TextView) form.findViewById(R.id.tv_cunnar_note_View)).getText().length() > 0);
        // The first submit has no text and is turned away; the showcase box is then checked, after
        // which the test expects the button to read 提交稿件并支付.
        ScreenText.tap(form, "提交稿件");
        assertEquals("请填写稿件说明", ShadowToast.getTextOfLatestToast());
        ScreenText.tap(form.findViewById(R.id.task_cunnarCB));
        ((EditText) form.findViewById(R.id.task_delivery_edit)).setText("口号：一口好茶，一山清风");
        ScreenText.tap(form.findViewById(R.id.delivery_agree_icon));
        ScreenText.tap(form, "提交稿件并支付");
        // The hand-in is the first request after the form opened that carries cunnar_cash, and it
        // must send cunnar 1 at 20.0.
        await(() -> calls.stream().skip(before).anyMatch(c -> c.param("cunnar_cash") != null));
        apistub.ApiStandIn.Call sent = calls.stream().skip(before).filter(c -> c.param("cunnar_cash") != null).findFirst().get();
        assertEquals("1", sent.param("cunnar"));
        assertEquals("20.0", sent.param("cunnar_cash"));
    }

    /** The older hand-in form's intent, with the extras it reads. */
    private static Intent olderForm(String taskId) {
        // The three model extras are freshly built and empty, while model 1 and group 1 match how
        // the task was published.
        return new Intent(RuntimeEnvironment.getApplication(), TaskDeliveryActivity.class).putExtra("task_id", taskId)
                .putExtra("g_id", "1").putExtra("model_id", 1).putExtra("buttonname", "提交稿件")
                .putExtra("task_datas", new com.milanix.app.union.model.TaskDeliveryData())
                .putExtra("cunnar", new com.milanix.app.union.model.Cunnar())
                .putExtra("freerake", new com.milanix.app.union.model.FreeRake());
    }

    /** A picture on this device, as the album hands it back. */
    private static java.util.ArrayList<String> picture() throws Exception {
        // Only the temp file's path goes back, in a one-entry list like the album's.
        java.io.File picture = java.io.File.createTempFile("draft", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(picture.getAbsolutePath());
        return picked;
    }

    /** The pictures the employer sees on the manuscript with this text, opened from his task's page. */
    private int employersPictures(String taskId, String text) {
        // Switches to the employer and leaves him logged in, so his task page shows 管理任务.
        Accounts.logIn(employer);
        TaskDetailsActivity page = page(taskId, "管理任务");
        android.widget.ListView works = page.findViewById(R.id.taskdetail_list);
        // The work list sits behind header views, so the wrapped adapter's count is what shows
        // that the works have loaded.
        await(() -> ((android.widget.HeaderViewListAdapter) works.getAdapter()).getWrappedAdapter().getCount() > 0);
        ScreenText.tap(page, "参与稿件(1)");
        // The row carrying the witkey's username opens the employer's manuscript screen for that
        // work.
        ScreenText.tap(works, String.valueOf(witkey.get("username")));
        ManuscriptGzActivity manuscript = opened(page, ManuscriptGzActivity.class);
        await(() -> ScreenText.of(manuscript).contains(text));
        RecyclerView pictures = manuscript.findViewById(R.id.grid_img);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // Returns the manuscript's picture count for the caller to compare.
        return pictures.getAdapter().getItemCount();
    }

    @Test
    public void chosenWitkeyAcceptsOneTaskAndRefusesAnother() throws Exception {
        // Both tenders are bid on and both works chosen through the API, so the joined list offers
        // accept and refuse on each.
        String first = publish(4, "公司Logo设计");
        String second = publish(4, "产品包装设计");
        String firstWork = bid(first, "520");
        String secondWork = bid(second, "520");
        choose(first, firstWork);
        choose(second, secondWork);

        MyJoinTaskActivity joined = Robolectric.buildActivity(MyJoinTaskActivity.class, new Intent()).setup().get();
        android.widget.ListView rows = joined.findViewById(R.id.myjointask_list);
        await(() -> ScreenText.of(joined).contains("接受任务"));
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 3000);
        // After refusing, the wait ends when no refuse button is left, or when only the other
        // row's one remains.
        ScreenText.tap(row(rows, "产品包装设计"), "拒绝任务");
        await(() -> !ScreenText.of(joined).contains("拒绝任务") || ScreenText.of(joined).stream().filter("拒绝任务"::equals).count() == 1);
        // Laid out again so the list's children show the refreshed rows.
        rows.layout(0, 0, 1080, 3000);
        assertTrue(ScreenText.of(row(rows, "产品包装设计")).contains("已拒绝"));
        ScreenText.tap(row(rows, "公司Logo设计"), "接受任务");
        await(() -> ScreenText.of(joined).contains("完成工作"));
        // The refused task's page, opened fresh, must read 已拒绝 and offer no accept button.
        assertFalse(ScreenText.of(page(second, "已拒绝")).contains("接受任务"));

        // Accepting leads to 完成工作; tapping it brings up 评价雇主, whose rating screen must carry the
        // first task's id.
        TaskDetailsActivity page = page(first, "完成工作");
        ScreenText.tap(page, "完成工作");
        shown(page, "评价雇主");
        ScreenText.tap(page, "评价雇主");
        EvaluateActivity rating = opened(page, EvaluateActivity.class);
        assertEquals(first, rating.getIntent().getStringExtra("task_id"));
    }

    /**
     * Returns the first child whose text contains the title. Children exist only for laid-out
     * rows, so callers lay the list out first, and no match fails with the list's text.
     */
    private static View row(android.view.ViewGroup rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (ScreenText.of(rows.getChildAt(i)).stream().anyMatch(t -> t.contains(title))) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + ScreenText.of(rows));
    }

    @Test
    public void witkeyTellsWhatATaskLacks() throws Exception {
        String taskId = publish(4, "公司Logo设计");
        // feedback is open to those who took part
        bid(taskId, "600");
        // With one quote in, the page's tab reads 参与报价(1), which also marks the page as loaded.
        TaskDetailsActivity page = page(taskId, "参与报价(1)");
        ScreenText.tap(page, "反馈");
        WantFeedbackActivity feedback = opened(page, WantFeedbackActivity.class);
        RecyclerView kinds = feedback.findViewById(R.id.child_recycler_view);
        await(() -> kinds.getAdapter().getItemCount() > 0);
        // Laid out so the first feedback kind's row exists; its title is chosen and then expected
        // among the screen's text.
        kinds.measure(0, 0);
        kinds.layout(0, 0, 1080, 200);
        String chosen = ((TextView) kinds.getChildAt(0).findViewById(R.id.tv_type_title)).getText().toString();
        ScreenText.tap(kinds, chosen);
        android.widget.ListView rows = feedback.findViewById(R.id.lv_feedback);
        // The feedback list has rows beyond its headers and footers once the chosen kind's items
        // arrive.
        await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        assertTrue(ScreenText.of(feedback).toString(), ScreenText.of(feedback).contains(chosen));
    }

    @Test
    public void witkeyCommentsOnHisWorkAndReportsIt() throws Exception {
        String taskId = publish(4, "公司Logo设计");
        bid(taskId, "600");
        // The phone-verified flag is set in the app's cache before commenting, as in the other
        // commenting tests.
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_Auth_mobile(1);
        TaskDetailsActivity page = page(taskId, "参与报价(1)");
        android.widget.ListView works = page.findViewById(R.id.taskdetail_list);
        await(() -> ((android.widget.HeaderViewListAdapter) works.getAdapter()).getWrappedAdapter().getCount() > 0);
        ScreenText.tap(page, "参与报价(1)");
        ScreenText.tap(works, String.valueOf(witkey.get("username")));
        ManuscriptActivity manuscript = opened(page, ManuscriptActivity.class);
        await(() -> ScreenText.of(manuscript).contains("三天内交付两套方案"));

        // Sending with an empty box only shows the message; after typing, the adapter must hold
        // exactly the one new comment.
        ScreenText.tap(manuscript, "发送");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) manuscript.findViewById(R.id.comments_edit)).setText("第二套方案可以再调一下配色");
        ScreenText.tap(manuscript, "发送");
        android.widget.ListView comments = manuscript.findViewById(R.id.lv_manu);
        com.milanix.app.union.adapter.CommentsAdapter added = (com.milanix.app.union.adapter.CommentsAdapter)
                ((android.widget.HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter();
        await(() -> added.getCount() == 1);
        assertEquals("第二套方案可以再调一下配色", added.getComment(0).getContent());

        // getView with no convert view builds the row fresh, so its text can be read without the
        // list laying it out.
        List<String> row = ScreenText.of(added.getView(0, null, comments));
        assertTrue(row.toString(), row.contains(String.valueOf(witkey.get("username"))));
        ScreenText.tap(comments, "举报");
        ReportActivity report = opened(manuscript, ReportActivity.class);
        // The report screen opened from the comment's 举报 must carry the task's id.
        assertEquals(taskId, report.getIntent().getStringExtra("taskid"));
    }

    /** A reply under one of a task's comments, then the list scrolled to its end: each later page follows on, no comment left out. */
    @Test
    public void aReplyUnderATaskCommentLeavesNoCommentOutOfTheLaterPages() throws Exception {
        String taskId = publish(1, "活动海报设计");
        Accounts.logIn(employer);
        List<String> posted = new java.util.ArrayList<>();
        // Thirty-one comments are posted, enough that 海报评论0 is not on the first page, as the check
        // after the reply requires.
        for (int i = 0; i < 31; i++) {
            String text = "海报评论" + i;
            assertEquals(1, JsonUtil.getStatus(Accounts.call(screen -> TaskApi.sendComment(taskId, "", text, "", "", 0, 201, screen))));
            // Each is put at the front, since the list is expected to show the newest first:
            // 海报评论30 down to 海报评论0.
            posted.add(0, text);
        }
        Accounts.logIn(witkey);
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_Auth_mobile(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("taskId", taskId).putExtra("type", 0);
        CommentsActivity thread = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        android.widget.ListView list = thread.findViewById(R.id.underwriting_m_main_listview);
        com.milanix.app.union.adapter.CommentsAdapter rows = (com.milanix.app.union.adapter.CommentsAdapter)
                ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The newest comment showing means the first page is in.
        await(() -> seen(thread).contains("海报评论30"));

        // Tapping 回复 on a row opens a popup whose own 回复 starts the reply, and the input empties
        // once the reply is sent.
        ScreenText.tap(list, "回复");
        ScreenText.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "回复");
        EditText input = thread.findViewById(R.id.comments_input_edit);
        input.setText("标题字号再大一些");
        ScreenText.tap(thread, "发送");
        await(() -> input.length() == 0);
        // The reply alone must not yet have brought in the oldest comment.
        assertFalse(contents(rows).contains("海报评论0"));

        await(() -> {
            // Each round selects the last row above the footers and reads the screen again, until
            // the oldest comment is in the adapter.
            list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
            seen(thread);
            return contents(rows).contains("海报评论0");
        });
        // All 31 must be there, once each, newest first.
        assertEquals(posted, contents(rows));
        // The reply must be the first sub-comment of the newest comment.
        assertEquals("标题字号再大一些", rows.getComment(0).getCommentsDataList().get(0).getContent());
    }

    /** The contents of the comments the list holds, in its order. */
    private static List<String> contents(com.milanix.app.union.adapter.CommentsAdapter rows) {
        List<String> contents = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            contents.add(rows.getComment(i).getContent());
        }
        return contents;
    }

    /**
     * A reward task of the employer's with a work of the witkey's, then one of another's (next to it) that its
     * author comments on; the witkey logged in again. Returns the other.
     */
    private Map<String, Object> twoWorks(String title) throws Exception {
        String taskId = publish(1, title);
        // Quotes of 0 on a reward task put two works on it, the witkey's first and then the other
        // user's, whose author comments on his own work.
        bid(taskId, "0");
        Map<String, Object> other = RetrofitProtocol.addUser("v" + System.nanoTime(), "secret1", "13800000022");
        Accounts.logIn(other);
        String workId = bid(taskId, "0");
        assertEquals(1, JsonUtil.getStatus(Accounts.call(screen -> TaskApi.sendWorkComment(taskId, workId, "附上设计说明", "", "", 1, 201, screen))));
        Accounts.logIn(witkey);
        return other;
    }

    /** The witkey's work, opened from the 参与稿件 tab of its task's page, reached from the hall. */
    private <T extends Activity> T witkeysWork(String title, String button, Class<T> screen) {
        TaskDetailsActivity page = fromTheHall(title, button);
        android.widget.ListView works = page.findViewById(R.id.taskdetail_list);
        // More than one work must load, because both rows are needed before the 参与稿件(2) tab and
        // the witkey's row are tapped.
        await(() -> ((android.widget.HeaderViewListAdapter) works.getAdapter()).getWrappedAdapter().getCount() > 1);
        ScreenText.tap(page, "参与稿件(2)");
        ScreenText.tap(works, String.valueOf(witkey.get("username")));
        return opened(page, screen);
    }

    /** Types the comment on the work's page and sends it; waits for it among the page's comments, the input emptied. */
    private static void comment(Activity work, String text) {
        EditText input = work.findViewById(R.id.comments_edit);
        input.setText(text);
        ScreenText.tap(work, "发送");
        // Both parts are needed: the emptied input shows the send went through, and the text among
        // seen shows the page lists it.
        await(() -> input.length() == 0 && seen(work).contains(text));
    }

    @Test
    public void employerCommentsOnTwoWorksFromTheWorkPage() throws Exception {
        twoWorks("品牌宣传文案");
        Accounts.logIn(employer);
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_Auth_mobile(1);
        // Opened as the employer, the work page is his manuscript screen, reached through his 管理任务
        // page.
        ManuscriptGzActivity work = witkeysWork("品牌宣传文案", "管理任务", ManuscriptGzActivity.class);
        // its comments loaded (none), the input asks for one
        await(() -> "发表评论".equals(String.valueOf(((EditText) work.findViewById(R.id.comments_edit)).getHint())));
        ScreenText.tap(work, "发送");
        // Sending empty shows only the prompt.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        comment(work, "标题再短一些");

        // iv_down moves to the other user's work, with its author's comment, and iv_up moves back;
        // each work keeps its own comments.
        ScreenText.tap(work.findViewById(R.id.iv_down));
        await(() -> seen(work).contains("附上设计说明"));
        assertFalse(seen(work).contains("标题再短一些"));
        comment(work, "第二段可以删掉");
        // The other work then counts two comments, its author's and the employer's.
        assertTrue(seen(work).toString(), seen(work).contains("评论(2)"));
        ScreenText.tap(work.findViewById(R.id.iv_up));
        await(() -> seen(work).contains("标题再短一些"));
        assertFalse(seen(work).contains("第二段可以删掉"));
    }

    @Test
    public void workHeadsReadTheirCommentCountsAndNoneReadsChosen() throws Exception {
        twoWorks("品牌宣传文案");
        ManuscriptActivity work = witkeysWork("品牌宣传文案", "继续交稿", ManuscriptActivity.class);
        // his work, loaded: none has commented on it
        await(() -> seen(work).contains("评论(0)"));
        // Neither work has been chosen, so 已中标 must not show on either.
        assertFalse(seen(work).contains("已中标"));

        ScreenText.tap(work.findViewById(R.id.iv_down));
        await(() -> seen(work).contains("附上设计说明"));
        assertTrue(seen(work).toString(), seen(work).contains("评论(1)"));
        assertFalse(seen(work).contains("已中标"));
        // Phone-verified is set just before the witkey comments.
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_Auth_mobile(1);
        comment(work, "思路很清楚");
        assertTrue(seen(work).toString(), seen(work).contains("评论(2)"));
    }

    @Test
    public void takingPartRestsOnAPhoneAndTheBidQuota() throws Exception {
        String taskId = publish(4, "公司Logo设计");
        // With an empty mobile on his record, the bid button leads to phone authentication instead
        // of the bid form.
        witkey.put("mobile", "");
        TaskDetailsActivity page = page(taskId, "我要投标");
        ScreenText.tap(page, "我要投标");
        opened(page, PhoneAuthenticationActivity.class);

        witkey.put("mobile", "13800000021");
        // With his phone restored, three bids on fresh tenders use up the month's quota, so the
        // next bid tap shows the limit dialog.
        for (int i = 0; i < 3; i++) {
            bid(publish(4, "海报设计" + i), "600");
        }
        TaskDetailsActivity full = page(taskId, "我要投标");
        ScreenText.tap(full, "我要投标");
        android.app.Dialog limit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        await(limit::isShowing);
        assertTrue(ScreenText.of(limit).toString(), ScreenText.of(limit).contains("您本月的投标次数已用完"));
        TextView buy = limit.findViewById(R.id.tv_no);
        assertEquals("购买投标次数", buy.getText().toString());
        ScreenText.tap(limit.getWindow().getDecorView(), "购买投标次数");
        // The dialog's buy button starts the tool-buying screen.
        Intent toBuy = shadowOf(full).getNextStartedActivity();
        assertEquals(ToolManagerBuyActivity.class.getName(), toBuy.getComponent().getClassName());

        // The bid form itself keeps a quote at or above the task's budget.
        witkey.put("vip", "1");
        // With vip set on his record, the quota dialog does not come up and the bid form opens.
        TaskDetailsActivity vip = page(taskId, "我要投标");
        ScreenText.tap(vip, "我要投标");
        TaskBidActivity bid = opened(vip, TaskBidActivity.class);
        ((EditText) bid.findViewById(R.id.quote_edit)).setText("450");
        ((EditText) bid.findViewById(R.id.cycle_edit)).setText("5");
        ScreenText.tap(bid, "提交");
        assertEquals("报价不能低于任务预算", ShadowToast.getTextOfLatestToast());
        assertFalse(bid.isFinishing());
    }

    @Test
    public void witkeyHandsInNamesForANamingTask() throws Exception {
        // Industry parent 61 makes this reward task open the naming form.
        String taskId = publish(1, "新茶饮品牌起名", "61");
        TaskDetailsActivity page = page(taskId, "我要交稿");
        ScreenText.tap(page, "我要交稿");
        AdCaseNewActivity names = opened(page, AdCaseNewActivity.class);
        await(() -> ScreenText.of(names).contains("+ 添加方案"));
        RecyclerView plans = names.findViewById(R.id.ad_case_declare_list_view);
        plans.measure(0, 0);
        // Laid out so that the first plan's row exists to be filled.
        plans.layout(0, 0, 1080, 600);
        View plan = plans.getChildAt(0);
        ((EditText) plan.findViewById(R.id.et_original)).setText("茶山里");
        ScreenText.tap(names, "交稿");
        // Only the original name is filled at first, so the annotation message comes first.
        assertEquals("请输入释义", ShadowToast.getTextOfLatestToast());
        ((EditText) plan.findViewById(R.id.et_annotate)).setText("取自山间采茶的意境");
        ScreenText.tap(names.findViewById(R.id.ad_case_agree_checkbox));
        ScreenText.tap(names, "交稿");
        await(names::isFinishing);
        assertEquals(141, shadowOf(names).getResultCode());
        shadowOf(page).receiveResult(names.getIntent(), 141, null);
        shown(page, "继续交稿");
    }

    @Test
    public void witkeySharesATaskAsAPoster() {
        String taskId = publish(4, "公司Logo设计");
        TaskDetailsActivity page = page(taskId, "我要投标");
        // nav_right1 opens the share popup, waited for until it shows, and its 图片 choice starts
        // the poster screen.
        ScreenText.tap(page.findViewById(R.id.nav_right1));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(ScreenText.of(share).toString(), ScreenText.of(share).contains("图片"));
        ScreenText.tap(share, "图片");
        TaskDetailPhotoActivity poster = opened(page, TaskDetailPhotoActivity.class);
        assertEquals("公司Logo设计", text(poster, R.id.title));
        assertEquals(taskId, text(poster, R.id.task_id));
    }

    /** The masked call of a scanned task code (the home feed's scanner opens it). */
    @Test
    public void witkeyCallsTheEmployerOfATaskHeJoined() throws Exception {
        String taskId = publish(4, "公司Logo设计");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // The same scan intent is used twice: before and after the witkey joins the task.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), CallPhoneActivity.class)
                .putExtra("taskid", taskId).putExtra("task_token", "t1").putExtra("scan_code", 1);
        CallPhoneActivity before = Robolectric.buildActivity(CallPhoneActivity.class, scanned).setup().get();
        // Before he joins, the screen shows the message and finishes without dialing.
        await(before::isFinishing);
        assertEquals("参与任务后才能联系雇主", ShadowToast.getTextOfLatestToast());

        bid(taskId, "600");
        CallPhoneActivity call = Robolectric.buildActivity(CallPhoneActivity.class, scanned).setup().get();
        await(() -> shadowOf(call).peekNextStartedActivity() != null);
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // After a bid, an ACTION_CALL goes to the phone given when the employer was added.
        assertEquals("tel:13900000000", dial.getDataString());
    }
}
