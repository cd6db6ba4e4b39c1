/*
 * Exercises a witkey's path through a task against a local API: setUp registers a fresh employer
 * and publishes a tender task, and each test logs in a new user by storing a login token in
 * SharedManager. TaskApi calls carry a request code and the SCREEN key, so their responses reach
 * the shared Screen listener, where answer() waits for each one. Stage and quota checks go
 * synchronously through the Retrofit ApiService instead. Several tests also build activities
 * (rating, report, poster, description supplement) and check their toasts, button states, result
 * codes and whether they finish. The listener must be registered before any TaskApi call and
 * removed after each test.
 */
package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.TaskBidData;
import com.milanix.app.union.model.TaskDeliveryData;
import com.milanix.app.union.parser.TaskBidParser;
import com.milanix.app.union.parser.TaskDataParser;
import com.milanix.epwk_lib.LibTestApp;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.jsonencode.TaskDetailItemJson;
import com.milanix.epwk_lib.jsonencode.TaskDetailJson;
import com.milanix.epwk_lib.model.TaskDetailData;
import com.milanix.epwk_lib.model.TaskDetalItemModel;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.AsyncHttpClient;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.networklib.bean.TaskDetailStageInfoBean;
import com.milanix.networklib.config.ApiHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import apistub.RetrofitProtocol;
import apistub.Tasks;

/**
 * A witkey on a task: the detail page (TaskDetailJson, the stage the page's button follows), a bid
 * and its edit data (TaskBidParser), the steps after being chosen, and the checks before taking
 * part (bound phone, the bid quota). The detail screen is not in the build yet (see the report),
 * so the calls are made as it makes them: TaskApi with its request codes, and the stage through
 * the Retrofit API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class TaskWorkTest {
    /**
     * Key under which the Screen listener is registered with BaseApplication; every TaskApi call
     * passes it so that its response is delivered to this listener.
     */
    private static final int SCREEN = 5151;

    /**
     * Holds the raw body and request code of the latest response; a failure is turned into a JSON
     * body so callers parse success and failure the same way.
     */
    private static class Screen implements AsyncHttpClient.OnLoadResultListener {
        String body;
        int requestCode;

        /**
         * Only the per-request callbacks are used; this general callback records nothing.
         */
        @Override
        public void loadResult(HttpResult result) {
        }

        @Override
        public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState state, String message) {
            this.requestCode = requestCode;
            body = result;
        }

        @Override
        public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String message) {
            this.requestCode = requestCode;
            // With status -1 and the failure status as msg, JsonUtil.getStatus reports a failure,
            // and answer() still gets a non-null body to return.
            body = "{\"status\":-1,\"msg\":\"" + status + "\"}";
        }

        /**
         * Waits for a body, checks that it answers the expected request code, then clears it so
         * the next call waits for a fresh response. Only one request may be outstanding at a time,
         * since a second response would overwrite the first.
         */
        String answer(int expectedCode) {
            await(() -> body != null);
            assertEquals(expectedCode, requestCode);
            String got = body;
            body = null;
            return got;
        }
    }

    private final Screen screen = new Screen();
    /**
     * Returned by addUser; publish reads its uid, and tests log in with it again to act as the
     * employer.
     */
    private Map<String, Object> employer;
    private String tenderTask;

    @Before
    public void setUp() {
        Accounts.useStandIn();
        BaseApplication.addOnLoadResultListener(screen, SCREEN);
        // The nanoTime suffix keeps the user name unique across tests and repeated runs.
        employer = RetrofitProtocol.addUser("e" + System.nanoTime(), "secret1", "13900000000");
        // Model 4 is the tender model used throughout; the quota test publishes more of the same
        // kind.
        tenderTask = publish(4, "招标");
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from receiving responses to requests made by later
        // tests.
        BaseApplication.removeLoadResultListener(screen);
    }

    /**
     * Adds an already published task owned by the employer and returns its id; the model id and
     * name choose the kind of task, 4 for tender and 1 for single reward in these tests.
     */
    private String publish(int model, String modelName) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("task_title", "公司Logo设计");
        fields.put("task_desc", "简洁大方");
        fields.put("uid", employer.get("uid"));
        fields.put("model_id", model);
        fields.put("model_name", modelName);
        fields.put("task_cash", "500");
        fields.put("status", Tasks.PUBLISHED);
        return (String) Tasks.add(fields).get("task_id");
    }

    /**
     * Creates a witkey with the given mobile, possibly empty, and makes it the current user by
     * storing its token; the returned map lets a test change the user afterwards.
     */
    private Map<String, Object> logIn(String mobile) {
        Map<String, Object> user = RetrofitProtocol.addUser("w" + System.nanoTime(), "secret1", mobile);
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setUser_Access_Token(RetrofitProtocol.login(user));
        return user;
    }

    /**
     * Blocks on the first emission of the stage request and unwraps its data, so a test can assert
     * on it straight away.
     */
    private TaskDetailStageInfoBean stage(String taskId) {
        return ApiHolder.INSTANCE.getApiService().getTaskStageInfo(taskId).blockingFirst().getData();
    }

    /**
     * Posts a bid under request code 10 and returns the raw response body for the caller to check.
     */
    private String bid(String taskId, String quote) {
        HashMap<String, String> work = new HashMap<>();
        work.put("task_id", taskId);
        work.put("work_desc", "三天内交付");
        work.put("quote", quote);
        TaskApi.submitWork(work, 10, SCREEN);
        return screen.answer(10);
    }

    @Test
    public void witkeyViewsATaskAndBidsOnIt() throws Exception {
        logIn("13800000011");
        TaskApi.getTaskDetail(tenderTask, "0", 100, SCREEN);
        TaskDetailData detail = TaskDetailJson.taskDetailJson(screen.answer(100));
        assertNotNull(detail);
        assertEquals("公司Logo设计", detail.getTitle());
        // A tender task reports task type 2, and its detail carries the bid button text.
        assertEquals(2, detail.getTask_type());
        assertEquals("我要投标", detail.getButtonname());
        TaskDetailStageInfoBean stage = stage(tenderTask);
        assertEquals("SUBMIT_TENDER_BID", stage.getStage().getButton_state());
        assertEquals("OK", stage.getTender_info().getState());

        TaskApi.getSubmitData(tenderTask, 113, SCREEN);
        TaskDeliveryData submitData = TaskDataParser.parseDeliveryData(screen.answer(113));
        // Before bidding, the submit data is available and g_hide is "false".
        assertEquals("false", submitData.getG_hide());
        assertEquals(1, JsonUtil.getStatus(bid(tenderTask, "450")));

        // Once a bid exists, the stage switches to editing it, and the tender data returns the
        // saved quote and description.
        assertEquals("EDIT_TENDER_BID", stage(tenderTask).getStage().getButton_state());
        TaskApi.getTenderData(tenderTask, 110, SCREEN);
        TaskBidData bidData = TaskBidParser.parse(screen.answer(110));
        assertEquals("450", bidData.getQuote());
        assertEquals("三天内交付", bidData.getWork_desc());
        TaskApi.getWorkList(0, tenderTask, "", "", 104, SCREEN, HttpResult.HttpResultLoadState.FISTLOAD);
        String works = screen.answer(104);
        assertEquals("1", JsonUtil.getMsg(works));
        TaskDetalItemModel list = TaskDetailItemJson.json(works);
        // The work list's first entry is the bid just made, matched by work_id.
        assertEquals(bidData.getWork_id(), list.getItemDatas().get(0).getWork_id());
    }

    @Test
    public void chosenBidIsAcceptedBeforeTheWorkIsFinished() throws Exception {
        Map<String, Object> witkey = RetrofitProtocol.addUser("w" + System.nanoTime(), "secret1", "13800000012");
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setUser_Access_Token(RetrofitProtocol.login(witkey));
        // The bid is made as the witkey, and its work_id is read from the response data so the
        // employer can select it.
        String workId = new org.json.JSONObject(bid(tenderTask, "450")).getJSONObject("data").getString("work_id");
        // Each token swap changes which user the following requests act as: employer to select,
        // then witkey again.
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setUser_Access_Token(RetrofitProtocol.login(employer));
        TaskApi.selectWorkBid(tenderTask, workId, "", 30, SCREEN);
        assertEquals(1, JsonUtil.getStatus(screen.answer(30)));
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setUser_Access_Token(RetrofitProtocol.login(witkey));
        assertEquals("ACCEPT_TASK", stage(tenderTask).getStage().getButton_state());
        TaskApi.finishWork(tenderTask, 115, SCREEN);
        // Finishing before accepting is refused with a message, and the stage stays at
        // ACCEPT_TASK.
        assertEquals("请先接受任务", JsonUtil.getMsg(screen.answer(115)));
        TaskApi.acceptTask(tenderTask, 117, SCREEN);
        assertEquals(1, JsonUtil.getStatus(screen.answer(117)));
        assertEquals("FINISH_WORK", stage(tenderTask).getStage().getButton_state());
        TaskApi.finishWork(tenderTask, 115, SCREEN);
        assertEquals(1, JsonUtil.getStatus(screen.answer(115)));
        // After finishing, the stage moves on to rating the employer, and tender data is no longer
        // served (status 0).
        assertEquals("COMMENT_EMPLOYER", stage(tenderTask).getStage().getButton_state());
        TaskApi.getTenderData(tenderTask, 110, SCREEN);
        assertEquals(0, JsonUtil.getStatus(screen.answer(110)));
    }

    @Test
    public void usedUpBidQuotaStopsTheNextBidUnlessVip() throws Exception {
        Map<String, Object> witkey = logIn("13800000013");
        // Three bids on three freshly published tender tasks use up this witkey's tender quota.
        for (int i = 0; i < 3; i++) {
            assertEquals(1, JsonUtil.getStatus(bid(publish(4, "招标"), "300")));
        }
        TaskDetailStageInfoBean stage = stage(tenderTask);
        // With the quota gone, the stage reports status false, and both the submit data and a
        // fourth bid are refused.
        assertFalse(stage.getTender_info().getStatus());
        assertEquals("TENDER_IN_NUM_REMAIN_EMPTY", stage.getTender_info().getState());
        TaskApi.getSubmitData(tenderTask, 113, SCREEN);
        assertEquals(0, JsonUtil.getStatus(screen.answer(113)));
        assertEquals(0, JsonUtil.getStatus(bid(tenderTask, "300")));
        // A reward task counts against the other quota.
        assertEquals("OK", stage(publish(1, "单人悬赏")).getTender_info().getState());

        // Setting vip on the map returned by addUser changes the user the server sees: the quota
        // check then reads OK and the bid goes through.
        witkey.put("vip", "1");
        assertEquals("OK", stage(tenderTask).getTender_info().getState());
        assertEquals(1, JsonUtil.getStatus(bid(tenderTask, "300")));
    }

    @Test
    public void witkeyWithoutPhoneIsSentToBindOne() {
        // An empty mobile makes the stage report the missing phone binding, and a bid is refused.
        logIn("");
        TaskDetailStageInfoBean stage = stage(tenderTask);
        assertEquals("BASIC_UNSATISFIED_MOBILE_AUTH", stage.getTender_info().getState());
        assertEquals(0, JsonUtil.getStatus(bid(tenderTask, "300")));
        // An unknown task id yields the not-found message with a status other than 1.
        TaskApi.getTaskDetail("99999", "0", 100, SCREEN);
        String answer = screen.answer(100);
        assertEquals("任务不存在", JsonUtil.getMsg(answer));
        assertTrue(JsonUtil.getStatus(answer) != 1);
    }

    @Test
    public void witkeyRatesTheEmployerOnce() {
        logIn("13800000014");
        android.content.Intent intent = new android.content.Intent().putExtra("task_id", tenderTask);
        EvaluateActivity screen = org.robolectric.Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        android.widget.Button submit = screen.findViewById(R.id.submit_bt);
        // Submit stays disabled until both rating rows have a choice; the views are picked by tag,
        // 4 in the first row and 5 in the second.
        assertFalse(submit.isEnabled());
        ScreenText.tap(screen.findViewById(R.id.rat_1).findViewWithTag(4));
        assertFalse(submit.isEnabled());
        ScreenText.tap(screen.findViewById(R.id.rat_2).findViewWithTag(5));
        assertTrue(submit.isEnabled());
        ScreenText.tap(screen, "中评");
        ((android.widget.EditText) screen.findViewById(R.id.comments_et)).setText("沟通顺畅");
        assertEquals("96", ((android.widget.TextView) screen.findViewById(R.id.text)).getText().toString());
        ScreenText.tap(screen, "提交评价");
        await(screen::isFinishing);
        assertEquals(100, shadowOf(screen).getResultCode());

        // A second rating of the same task is refused with a toast, and the activity stays open.
        EvaluateActivity again = org.robolectric.Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        ScreenText.tap(again.findViewById(R.id.rat_1).findViewWithTag(4));
        ScreenText.tap(again.findViewById(R.id.rat_2).findViewWithTag(5));
        ScreenText.tap(again, "提交评价");
        await(() -> "您已评价过该任务".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void witkeyReportsAWorkWithAReason() {
        logIn("13800000015");
        android.content.Intent intent = new android.content.Intent().putExtra("taskid", tenderTask).putExtra("workid", "1");
        ReportActivity screen = org.robolectric.Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // Submitting with no type and no text shows the prompt toast and leaves the screen open.
        ScreenText.tap(screen, "提交");
        await(() -> "请选择举报类型并填写说明".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        ScreenText.tap(screen, "请选择举报类型");
        // The report types are shown in a popup window, found through the application shadow;
        // choosing one copies its label into the title view.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView reasons = popup.getContentView().findViewById(R.id.dialog_report_list);
        ScreenText.tap(reasons, "广告或欺诈");
        assertEquals("广告或欺诈", ((android.widget.TextView) screen.findViewById(R.id.tv_report_type_title)).getText().toString());
        ((android.widget.EditText) screen.findViewById(R.id.et_input)).setText("稿件里留了别的平台的联系方式");
        ScreenText.tap(screen, "提交");
        await(screen::isFinishing);
        // A completed report finishes with result code 198.
        assertEquals(198, shadowOf(screen).getResultCode());
    }

    @Test
    public void taskPosterShowsTheTaskWithItsCode() {
        logIn("13800000016");
        TaskApi.getTaskDetail(tenderTask, "0", 100, SCREEN);
        TaskDetailData detail = TaskDetailJson.taskDetailJson(screen.answer(100));
        // The poster gets the parsed detail and a share url as extras; the test checks the title
        // and id views, a hidden attachment view and a QR image that loads asynchronously.
        android.content.Intent intent = new android.content.Intent().putExtra("taskDetailData", detail)
                .putExtra("url", "m.php?do=task_share&task_id=" + tenderTask);
        TaskDetailPhotoActivity poster = org.robolectric.Robolectric.buildActivity(TaskDetailPhotoActivity.class, intent).setup().get();
        assertEquals("公司Logo设计", ((android.widget.TextView) poster.findViewById(R.id.title)).getText().toString());
        assertEquals(tenderTask, ((android.widget.TextView) poster.findViewById(R.id.task_id)).getText().toString());
        assertEquals(android.view.View.GONE, poster.findViewById(R.id.attachment).getVisibility());
        android.widget.ImageView code = poster.findViewById(R.id.attention_follow_qr_code_image);
        await(() -> code.getDrawable() != null);
        assertFalse(poster.isFinishing());
    }

    @Test
    public void bidScreenChecksTheQuotaThenHandsTheBidIn() {
        logIn("13800000017");
        // Walks the bid screen's calls in order: quota check, empty edit data, a blank description
        // rejected, a real bid, then edit data for the returned work_id.
        com.milanix.networklib.config.ApiService api = ApiHolder.INSTANCE.getApiService();
        assertEquals("OK", api.checkWorkHandLimit(tenderTask).blockingFirst().getData().getState());
        assertEquals("", api.getWorkHandleRender(tenderTask, "").blockingFirst().getData().getWork_desc());
        // A description of only a space is rejected with a prompt, so no work is created.
        assertEquals("请填写投标说明", api.handleWork(tenderTask, "", " ", "480", "", "5", "", "", "", "", "", "", "", "")
                .blockingFirst().getMsg());
        String workId = api.handleWork(tenderTask, "", "五天交付三套方案", "480", "", "5", "", "", "", "", "", "", "", "")
                .blockingFirst().getData().getWork_id();
        assertEquals("480", api.getWorkHandleRender(tenderTask, workId).blockingFirst().getData().getWork_price());
        assertEquals("EDIT_TENDER_BID", stage(tenderTask).getStage().getButton_state());
    }

    @Test
    public void publisherAddsToTheTaskDescription() {
        // The photo row is a Fresco view; the app's WkApplication initializes Fresco at start.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setUser_Access_Token(RetrofitProtocol.login(employer));
        android.content.Intent intent = new android.content.Intent().putExtra("task_id", tenderTask).putExtra("task_name", "公司Logo设计");
        SupplyTaskAcitvity screen = org.robolectric.Robolectric.buildActivity(SupplyTaskAcitvity.class, intent).setup().get();
        assertEquals(tenderTask, ((android.widget.TextView) screen.findViewById(R.id.taskIdTV)).getText().toString());
        android.widget.EditText desc = screen.findViewById(R.id.task_desc_view);
        // Two characters are below the five-character minimum named in the toast, so the activity
        // does not finish.
        desc.setText("蓝色");
        ScreenText.tap(screen, "提交补充");
        assertEquals("需求描述内容不得少于5个字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        desc.setText("主色调请用蓝色，附上公司名称的英文");
        ScreenText.tap(screen, "提交补充");
        await(screen::isFinishing);
        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals("补充成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        logIn("13800000018");
        // Another user supplementing the same task is refused with a toast, and the screen stays
        // open.
        SupplyTaskAcitvity other = org.robolectric.Robolectric.buildActivity(SupplyTaskAcitvity.class, intent).setup().get();
        ((android.widget.EditText) other.findViewById(R.id.task_desc_view)).setText("我也想补充一些需求说明");
        ScreenText.tap(other, "提交补充");
        await(() -> "只能补充自己发布的任务".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());
    }
}
