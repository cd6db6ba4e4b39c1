/*
 * Robolectric tests that drive an employer's own task from its page as he sees it: paying with the
 * SMS code, paying in stages, extending or raising the reward, changing the number of works, and
 * rating witkeys. Setup logs the employer in. The task and work helpers then fill the Tasks store
 * and hand in works through TaskApi, logging a new witkey in and the employer back out again.
 * After that, taskPage walks 我的 → 发布的任务 to the newest task, and act picks an entry of its 管理任务
 * menu. The helpers share state and must run in order. work sets witkey, which openWork and the
 * rating and asset checks read later. taskPage sets listed, which delayScreen checks.
 */
package com.milanix.app.union;

import static com.milanix.app.union.EmployerJobsTest.next;
import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.finance.FinanceJobsTest;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.util.TimeCountManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import apistub.ApiStandIn;
import apistub.FinanceRoutes;
import apistub.LegacyAccountRoutes;
import apistub.LegacyProtocol;
import apistub.RetrofitProtocol;
import apistub.Tasks;

/** What an employer does with his own task, from its page as 我的 → 发布的任务 opens it. */
@RunWith(RobolectricTestRunner.class)
public class OwnTaskActionsTest {
    private Application app;
    /**
     * Tests set this map's balance and later assert a new value in it, so the app's payments act
     * on this same map.
     */
    private Map<String, Object> employer;
    private String phone;
    /** The texts of the task's row in 发布的任务. */
    private java.util.List<String> listed;
    /** The author of the last work handed in. */
    private Map<String, Object> witkey;

    @Before
    public void employerLoggedIn() {
        app = RuntimeEnvironment.getApplication();
        // Kept because the SMS code for payments is looked up by this number in
        // LegacyAccountRoutes.codes.
        phone = Accounts.phone("138");
        employer = Accounts.loggedIn(phone);
        SharedManager shared = SharedManager.getInstance(app);
        shared.set_phone(phone);
        shared.set_Auth_mobile(1);
        // no code asked for yet: the countdown of the last one is kept across screens
        TimeCountManager.getInstance(app).save_checkPayCodeTime(0);
    }

    /** The employer's task of this model, listed (its reward held where the model holds it). */
    private String task(String model, int modelId, double cash) {
        // Builds the task straight in the Tasks store instead of through the form. Its status is
        // PUBLISHED, so it appears in 发布的任务. The tests pair model names with ids: sreward 2,
        // tender 4, preward 3, mreward 1.
        Map<String, Object> fields = new HashMap<>();
        fields.put("task_title", "产品包装设计");
        fields.put("uid", employer.get("uid"));
        fields.put("model_id", String.valueOf(modelId));
        fields.put("model_name", model);
        fields.put("task_cash", cash);
        fields.put("status", Tasks.PUBLISHED);
        fields.put("end_time", "2026-12-26");
        return (String) Tasks.add(fields).get("task_id");
    }

    /** A witkey's work handed in on the task through the app's own call, with a file of each extension; returns its work_id. */
    private String work(String taskId, String desc, String... extensions) throws Exception {
        // Each call makes a new witkey with a nanoTime-based name, so two calls give two authors.
        // The field is overwritten each time, so a test that needs an earlier author copies it
        // first, as the piecework test does with first.
        witkey = RetrofitProtocol.addUser("w" + System.nanoTime(), "secret1", Accounts.phone("137"));
        Accounts.logIn(witkey);
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("work_desc", desc);
        params.put("quote", "2500");
        // Each extension becomes a three-byte temp file passed as images0, images1 and so on. With
        // no extensions nothing is attached and the count passed below is 0.
        for (int i = 0; i < extensions.length; i++) {
            java.io.File file = java.io.File.createTempFile("work", extensions[i]);
            java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
            params.put("images" + i, file.getAbsolutePath());
        }
        String answer = Accounts.call(screen -> TaskApi.submitWork(params, 10, extensions.length, screen));
        // Logs the employer back in, so every screen opened after this runs as him.
        Accounts.logIn(employer);
        // The new work's id is read from the answer's data object; choose and openWork rely on it.
        return new org.json.JSONObject(answer).getJSONObject("data").getString("work_id");
    }

    /** The employer chooses the work through the app's own call (as the work's page does). */
    private static void choose(String taskId, String workId) {
        String answer = Accounts.call(screen -> TaskApi.selectWorkBid(taskId, workId, "1", 11, screen));
        // The status must be 1; on failure the raw answer is shown as the message.
        assertEquals(answer, 1, JsonUtil.getStatus(answer));
    }

    /** The task's page, from the main screen: 我的 → 发布的任务 → the task (the newest). */
    private TaskDetailsActivity taskPage() {
        // Row 0 is taken as the newest task, which holds because each test creates its own task
        // just before.
        MySendTaskActivity sent = EmployerJobsTest.sentTasks();
        RecyclerView list = sent.findViewById(R.id.recylerview);
        // Captured before the tap, while the list is on screen; delayScreen checks the model name
        // in it.
        listed = ScreenText.of(list.findViewHolderForAdapterPosition(0).itemView);
        ScreenText.tap(list.findViewHolderForAdapterPosition(0).itemView, "产品包装设计");
        TaskDetailsActivity page = next(sent, TaskDetailsActivity.class);
        await(() -> ScreenText.of(page).contains("产品包装设计"));
        return page;
    }

    /** Taps the page's 管理任务; returns the list of actions it shows. */
    private static ListView actions(TaskDetailsActivity page) {
        // Waits for visibility because the 管理任务 button is shown only after the page's details have
        // loaded.
        TextView manage = page.findViewById(2131299008);
        await(() -> manage.getVisibility() == View.VISIBLE);
        assertEquals("管理任务", manage.getText().toString());
        ScreenText.tap(page, "管理任务");
        // The menu is an AlertDialog, so the latest one's ListView holds the actions.
        return ShadowAlertDialog.getLatestAlertDialog().getListView();
    }

    /** Taps the page's 管理任务 and the action of this name in the list it shows. */
    private static void act(TaskDetailsActivity page, String action) {
        ScreenText.tap(actions(page), action);
    }

    /**
     * What the user sees in 我的 → 我的资产 (the balance is checked) → 收支明细, its entries of this 财务类型:
     * this month's head and last entry.
     */
    private static String assets(Map<String, Object> who, String balance, String type) {
        // Leaves this account logged in afterwards; the tender test relies on it by checking the
        // witkey first and then the employer.
        Accounts.logIn(who);
        MyFinanceActivity assets = FinanceJobsTest.fromMyAccount(R.id.pc_finance, MyFinanceActivity.class);
        TextView total = assets.findViewById(R.id.tv_total);
        await(() -> total.length() > 0);
        assertEquals(balance, total.getText().toString());
        ScreenText.tap(assets.findViewById(R.id.nav_right2));
        FinanceActivity finance = next(assets, FinanceActivity.class);
        ListView log = finance.findViewById(R.id.listView);
        // Waits for at least one real row beyond the header and footer.
        await(() -> log.getAdapter().getCount() > log.getHeaderViewsCount() + log.getFooterViewsCount());
        // The call count is taken before filtering, so the wait below can tell the filtered list
        // from the first load.
        int lists = RulePagesTest.calls("/epwk/v1/user/finance/list");
        FinanceJobsTest.filter(finance, "财务类型", type);
        await(() -> RulePagesTest.calls("/epwk/v1/user/finance/list") > lists
                && finance.findViewById(R.id.swipe_layout).getVisibility() == View.VISIBLE
                && log.getAdapter().getCount() > log.getHeaderViewsCount() + log.getFooterViewsCount());
        // Row 0 is this month's head and row 1 the last entry; joined with a space so one contains
        // check can cover both.
        return ScreenText.of(log.getAdapter().getView(0, null, log)) + " " + ScreenText.of(log.getAdapter().getView(1, null, log));
    }

    /** Asks for the SMS code on the payment screen and types it, or a wrong one. */
    private String code(CheckPayActivity pay, boolean right) {
        await(() -> ScreenText.of(pay).contains("获取验证码"));
        ScreenText.tap(pay, "获取验证码");
        // the code is sent and the app has said so (its toast came after the payment's, when late)
        await(() -> LegacyAccountRoutes.codes.containsKey(phone) && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = LegacyAccountRoutes.codes.get(phone);
        ((EditText) pay.findViewById(R.id.edt_code)).setText(right ? code : code.equals("000000") ? "111111" : "000000");
        return code;
    }

    /** The work of this author on the task's page, opened as the employer taps it. */
    private static ManuscriptGzActivity openWork(TaskDetailsActivity page, Map<String, Object> author) {
        // The works list is addressed by raw id.
        ListView works = page.findViewById(2131299003);
        // five header rows come before the works
        await(() -> works.getAdapter() != null && works.getAdapter().getCount() > 5
                && works.getAdapter().getItem(5) instanceof com.milanix.epwk_lib.model.TaskDetalItemData);
        EmployerJobsTest.tapWork(page, author);
        ManuscriptGzActivity work = next(page, ManuscriptGzActivity.class);
        // The 稿件编号： line shows that the work's details have loaded.
        await(() -> ScreenText.of(work).stream().anyMatch(t -> t.startsWith("稿件编号：")));
        return work;
    }

    @Test
    public void pieceworkAcceptedAndPaidOnTheWorkWithTheSmsCode() throws Exception {
        // published through the form for one work of ¥50, its reward paid into escrow
        FinanceRoutes.paid(employer, "50");
        // Published through the form for one work at ¥50, so paying one work uses up the whole
        // reward.
        EmployerJobsTest.escrowPaid(EmployerJobsTest.piecework("产品包装设计", "50", "1"), phone);
        String taskId = (String) EmployerJobsTest.newest().get("task_id");
        work(taskId, "第一份商品信息表");
        Map<String, Object> first = witkey;
        // The second author stays in witkey and is the one paid; the first is kept in first.
        String last = work(taskId, "第二份商品信息表");
        TaskDetailsActivity page = taskPage();
        ManuscriptGzActivity work = openWork(page, witkey);
        View accept = work.findViewById(R.id.manuscript_btn);
        await(() -> accept.getVisibility() == View.VISIBLE);
        // The hand-in time must be shown as yyyy-MM-dd HH:mm.
        assertTrue(ScreenText.of(work).toString(), ScreenText.of(work).stream().anyMatch(t -> t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")));
        ScreenText.tap(work, "选择稿件");
        // 选择稿件 opens a popup that offers 验收付款.
        View prices = shadowOf(app).getLatestPopupWindow().getContentView();
        ScreenText.tap(prices, "验收付款");

        // Payment opens a new screen only after a call returns, so the test waits for the started
        // intent before reading it.
        await(() -> shadowOf(work).peekNextStartedActivity() != null);
        CheckPayActivity pay = next(work, CheckPayActivity.class);
        assertTrue(ScreenText.of(pay).toString(), ScreenText.of(pay).contains("¥50"));
        // A wrong code first: the payment must be refused with 验证码错误 before the right code
        // succeeds.
        code(pay, false);
        ScreenText.tap(pay, "确认付款");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pay.findViewById(R.id.edt_code)).setText(LegacyAccountRoutes.codes.get(phone));
        ScreenText.tap(pay, "确认付款");
        await(pay::isFinishing);
        assertEquals("验收成功", ShadowToast.getTextOfLatestToast());
        // The paid screen returns result code 120 to its caller.
        assertEquals(120, shadowOf(pay).getResultCode());
        // Only the chosen work's id is sent as work_ids.
        assertEquals(last, RulePagesTest.last("/epwk/v1/task/employer/prewardEnding").param("work_ids"));

        // its one work paid, the task ends: the other work offers no more payment, its author not paid
        ManuscriptGzActivity other = openWork(taskPage(), first);
        assertFalse(ScreenText.of(other).toString(), ScreenText.of(other).contains("选择稿件"));
        // The first author never got a balance, so nothing was paid to him.
        assertEquals(null, first.get("balance"));
    }

    @Test
    public void singleRewardPaidToTheChosenWorkFromTheTaskPage() throws Exception {
        String taskId = task("sreward", 2, 500);
        // This first work is left unchosen; the second one is chosen and paid.
        work(taskId, "方案一");
        choose(taskId, work(taskId, "方案二"));
        TaskDetailsActivity page = taskPage();
        act(page, "验收付款");
        CheckPayActivity pay = next(page, CheckPayActivity.class);
        assertTrue(ScreenText.of(pay).toString(), ScreenText.of(pay).contains("¥500"));
        code(pay, true);
        ScreenText.tap(pay, "确认付款");
        await(pay::isFinishing);
        assertEquals("验收成功", ShadowToast.getTextOfLatestToast());
        // Paying a single reward ends the task in the store.
        assertEquals("ended", Tasks.byId.get(taskId).get("status"));
    }

    /** A work of a picture and a gif: the gif, first in the work's pictures, tapped opens the viewer on the picture. */
    @Test
    public void gifOfAWorkTappedOpensTheViewerOnItsPicture() throws Exception {
        String taskId = task("sreward", 2, 500);
        work(taskId, "海报一张，附动图", ".jpg", ".gif");
        ManuscriptGzActivity work = openWork(taskPage(), witkey);
        RecyclerView pictures = work.findViewById(R.id.grid_img);
        await(() -> pictures.getAdapter().getItemCount() == 2);
        // Measuring and laying out makes the RecyclerView create its child views; without it
        // getChildAt(0) returns null.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1080, 400);
        // the storage the viewer needs, granted on the settings page
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sd");
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");

        ScreenText.tap(pictures.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        // The viewer counts 1/1 because the gif is not counted among the pictures it opens.
        assertTrue(ScreenText.of(shadowOf(app).getLatestPopupWindow().getContentView()).contains("1/1"));
    }

    @Test
    public void tenderPaidWholeWithTheSmsCodeFromTheEmployersBalance() throws Exception {
        String taskId = task("tender", 4, 500);
        choose(taskId, work(taskId, "一周内交付"));
        // Exactly the ¥500 reward, so the payment leaves 0.00.
        employer.put("balance", "500.00");
        TaskDetailsActivity page = taskPage();
        act(page, "验收付款");
        CheckPayActivity pay = next(page, CheckPayActivity.class);
        code(pay, true);
        ScreenText.tap(pay, "确认付款");
        await(pay::isFinishing);
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
        // A whole payment returns 100, where the stage payment below returns 101.
        assertEquals(100, shadowOf(pay).getResultCode());
        assertEquals("ended", Tasks.byId.get(taskId).get("status"));
        assertEquals("0.00", employer.get("balance"));
        // the witkey is paid, and each sees it in his assets
        String received = assets(witkey, "500.00", "收入");
        assertTrue(received, received.contains("收入：¥500.00") && received.contains("任务赏金：产品包装设计"));
        String paid = assets(employer, "0.00", "支付");
        assertTrue(paid, paid.contains("支出：¥500.00"));
    }

    @Test
    public void tenderWithABudgetRangeIsPaidInStagesUpToTheChosenBid() throws Exception {
        // published through the form with a budget range (1000-3000元): the bid chosen sets its reward
        ReleaseTaskFirstActivity form = EmployerJobsTest.published("产品包装设计", com.milanix.epwk_lib.R.id.llTaskTypeBid, step -> {
            ScreenText.tap(step.findViewById(R.id.ivRule));
            ScreenText.tap(step, "预算");
            // Row 1 of the budget popup is the 1000-3000元 range.
            EmployerJobsTest.popupRow(R.id.rvTaskPriceRangeList, 1);
            await(() -> ((TextView) step.findViewById(R.id.tvBidAvailableTime)).length() > 0);
        });
        // The id arrives as the taskid extra of the screen started after publishing.
        String taskId = shadowOf(form).getNextStartedActivity().getStringExtra("taskid");
        choose(taskId, work(taskId, "两周完成开发"));
        // Covers both stages: 3000 − 1000 − 1500 leaves 500.00.
        employer.put("balance", "3000.00");
        TaskDetailsActivity page = taskPage();
        act(page, "分期付款");
        CheckPayActivity pay = next(page, CheckPayActivity.class);
        TextView hint = pay.findViewById(R.id.txt_pay_hint);
        await(() -> hint.length() > 0);
        // The total, 2500.00, is the chosen bid's quote of 2500 set in work, not the budget range.
        assertTrue(hint.getText().toString(), hint.getText().toString().startsWith("赏金总计2500.00元，您已经支付0.00元"));
        ((EditText) pay.findViewById(R.id.et_amount)).setText("1000");
        ScreenText.tap(pay, "确认付款");
        await(pay::isFinishing);
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
        assertEquals(101, shadowOf(pay).getResultCode());
        // A stage of 1000 leaves 2000.00 of 3000.00 and the task still PUBLISHED.
        assertEquals("2000.00", employer.get("balance"));
        assertEquals(Tasks.PUBLISHED, Tasks.byId.get(taskId).get("status"));
        // a stage paid: the whole reward is offered no more, the stages pay the rest
        TaskDetailsActivity again = taskPage();
        ListView offered = actions(again);
        // After a stage, 分期付款 comes first and 验收付款 is gone.
        assertEquals("分期付款", String.valueOf(offered.getAdapter().getItem(0)));
        for (int i = 0; i < offered.getAdapter().getCount(); i++) {
            assertFalse(String.valueOf(offered.getAdapter().getItem(i)).equals("验收付款"));
        }
        ScreenText.tap(offered, "分期付款");
        CheckPayActivity rest = next(again, CheckPayActivity.class);
        TextView left = rest.findViewById(R.id.txt_pay_hint);
        await(() -> left.length() > 0);
        ((EditText) rest.findViewById(R.id.et_amount)).setText("1500");
        ScreenText.tap(rest, "确认付款");
        await(rest::isFinishing);
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf(rest).getResultCode());
        assertEquals("ended", Tasks.byId.get(taskId).get("status"));
        assertEquals("500.00", employer.get("balance"));
    }

    /** The task page's 加价延期 screen with the mode of this row of its menu chosen, the task published through the form and paid. */
    private AddPriceLateActivity delayScreen(int mode) {
        // The employer gets ¥300 first, so the escrow of the 300 reward can be paid.
        FinanceRoutes.paid(employer, "300");
        EmployerJobsTest.escrowPaid(EmployerJobsTest.reward("产品包装设计", "300"), phone);
        TaskDetailsActivity page = taskPage();
        act(page, "加价延期");
        // the task's model by the name the screens give it
        assertTrue(listed.toString(), listed.contains("单人悬赏"));
        assertTrue(ScreenText.of(page).contains("单人悬赏"));
        AddPriceLateActivity delay = next(page, AddPriceLateActivity.class);
        // The first delay requires at least ¥50, with two delays left after it.
        assertTrue(ScreenText.of(delay).contains("当前第1次延期，本次延期最小金额为¥50。还可延期2次"));
        ScreenText.tap(delay, "类型");
        ListView modes = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list);
        // The mode is chosen by its row: 0 is the reward raise, 1 is 仅延期.
        ScreenText.tap(modes, String.valueOf(modes.getAdapter().getItem(mode)));
        return delay;
    }

    @Test
    public void deadlineExtendedFromTheTaskPage() {
        AddPriceLateActivity delay = delayScreen(1);
        assertEquals("仅延期", ((TextView) delay.findViewById(R.id.type_value_text)).getText().toString());
        ((EditText) delay.findViewById(R.id.day_input)).setText("6");
        ScreenText.tap(delay, "确认");
        await(delay::isFinishing);
        assertEquals("延期成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> task = Tasks.byId.get(delay.getIntent().getStringExtra("task_id"));
        // The six days typed are stored as the task's delay_days.
        assertEquals(6, (int) Tasks.number(task, "delay_days"));
        assertTrue(ScreenText.of(taskPage()).contains(deadline(6) + " 截止"));
    }

    /** The deadline the form gave the task, moved by days (as its page shows it). */
    private static String deadline(int days) {
        // The last release call's end_time_reward is parsed as an ISO date. For example, adding 6
        // days to its value gives the date the page must show before 截止.
        String end = RulePagesTest.last("/epwk/v1/task/release/").param("end_time_reward");
        return java.time.LocalDate.parse(end).plusDays(days).toString();
    }

    @Test
    public void rewardRaisedFromTheTaskPageIsPaidThroughAnOrder() {
        AddPriceLateActivity raise = delayScreen(0);
        ((EditText) raise.findViewById(R.id.day_input)).setText("6");
        ((EditText) raise.findViewById(R.id.amount_input)).setText("30");
        ScreenText.tap(raise, "确认");
        // 30 is under the ¥50 minimum, so a toast refuses it and the screen stays open.
        assertEquals("赏金加价不能少于50元", ShadowToast.getTextOfLatestToast());
        // whole yuan only: the point is not taken
        EditText amount = raise.findViewById(R.id.amount_input);
        amount.setText("");
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        // Typing 1, 2, 0, '.', 5 gives "1205": the point is dropped, so only whole yuan can be
        // entered.
        assertEquals("1205", amount.getText().toString());
        amount.setText("150");
        ScreenText.tap(raise, "确认");
        await(raise::isFinishing);
        PayOrderDetailActivity order = next(raise, PayOrderDetailActivity.class);
        TextView due = order.findViewById(2131299413);
        await(() -> due.length() > 0);
        // The order is due for the raise alone, ¥150.00.
        assertEquals("¥150.00", due.getText().toString());
        // the raise and its days wait for the order's payment
        assertTrue(ScreenText.of(taskPage()).containsAll(java.util.Arrays.asList("300.0", deadline(0) + " 截止")));
        FinanceRoutes.paid(employer, "150");
        await(com.milanix.app.union.tools.PaidOrdersTest.payFromTheBalance(order, phone)::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Once paid, 300 + 150 gives 450.0 and the deadline moves 6 days.
        assertTrue(ScreenText.of(taskPage()).containsAll(java.util.Arrays.asList("450.0", deadline(6) + " 截止")));
    }

    /** The raise screen of the piecework task, from its page. */
    private AddPriceLateActivity pieceworkRaise() {
        TaskDetailsActivity page = taskPage();
        act(page, "加价延期");
        return next(page, AddPriceLateActivity.class);
    }

    @Test
    public void pieceworkCountOfWorksChangedFromTheTaskPage() {
        // Set to 4 after creation, so the count field opens at 4.
        Tasks.byId.get(task("preward", 3, 200)).put("work_count", 4);
        AddPriceLateActivity raise = pieceworkRaise();
        // The screen opens in 增加稿件份数; 调整稿件份数 is picked from the 类型 popup.
        assertEquals("增加稿件份数", ((TextView) raise.findViewById(R.id.type_value_text)).getText().toString());
        ScreenText.tap(raise, "类型");
        ScreenText.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "调整稿件份数");
        EditText count = raise.findViewById(R.id.article_count_input);
        assertEquals("4", count.getText().toString());
        count.setText("5");
        // Changing the count from 4 to 5 shows ¥40 to pay.
        assertEquals("¥40", ((TextView) raise.findViewById(R.id.pay_amount_text)).getText().toString());
        ScreenText.tap(raise, "确认");
        await(raise::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // kept: the screen opened again starts from 5 works
        AddPriceLateActivity again = pieceworkRaise();
        ScreenText.tap(again, "类型");
        ScreenText.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "调整稿件份数");
        assertEquals("5", ((EditText) again.findViewById(R.id.article_count_input)).getText().toString());
    }

    @Test
    public void bothWitkeysRatedFromTheTaskPage() throws Exception {
        String taskId = task("mreward", 1, 600);
        choose(taskId, work(taskId, "海报方案A"));
        choose(taskId, work(taskId, "海报方案B"));
        // the reward paid out (the test's own call)
        Tasks.byId.get(taskId).put("status", "ended");
        TaskDetailsActivity page = taskPage();
        act(page, "评价威客");
        EvaMoreActivity rate = next(page, EvaMoreActivity.class);
        ViewGroup rows = rate.findViewById(R.id.view_task_eva);
        // One rating row for each chosen work.
        assertEquals(2, rows.getChildCount());
        ScreenText.tap(rows.getChildAt(0), "好评");
        ((EditText) rows.getChildAt(0).findViewById(R.id.content)).setText("稿件质量很好");
        // The number of received calls before submitting shows whether cancelling sent anything.
        int before = ApiStandIn.received.size();
        ScreenText.tap(rate, "提交评价");
        // the second witkey has no mark yet: nothing is sent unless the employer confirms
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        ScreenText.tap(confirm.getWindow().getDecorView(), "取消");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, ApiStandIn.received.size());
        ScreenText.tap(rows.getChildAt(1), "差评");
        ScreenText.tap(rate, "提交评价");
        await(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The marks are read from the last submit_evaluation call, in the order of the rows.
        JSONArray marks = new JSONArray(RulePagesTest.last(LegacyProtocol.key("submit_evaluation")).param("marks"));
        assertEquals("好评", ((RadioButton) rows.getChildAt(0).findViewById(R.id.rb_word_one)).getText().toString());
        // 好评 (rb_word_one) is sent as mark_status 1 and 差评 (rb_word_three) as 3.
        assertEquals("1", marks.getJSONObject(0).getString("mark_status"));
        assertEquals("稿件质量很好", marks.getJSONObject(0).getString("content"));
        assertEquals("差评", ((RadioButton) rows.getChildAt(1).findViewById(R.id.rb_word_three)).getText().toString());
        assertEquals("3", marks.getJSONObject(1).getString("mark_status"));
    }

    @Test
    public void theOneWitkeyRatedWithAllThreeStarsFromTheTaskPage() throws Exception {
        String taskId = task("sreward", 2, 400);
        choose(taskId, work(taskId, "标志设计稿"));
        // the reward paid out (the test's own call)
        Tasks.byId.get(taskId).put("status", "ended");
        TaskDetailsActivity page = taskPage();
        act(page, "评价威客");
        // With a single chosen work the app opens EvaluateActivityGz, not the multi-row screen.
        EvaluateActivityGz rate = next(page, EvaluateActivityGz.class);
        View submit = rate.findViewById(R.id.submit_bt);
        // The stars are found by their tag, which is the star count, so this gives 5 on the first
        // bar.
        ScreenText.tap(rate.findViewById(R.id.rat_1).findViewWithTag(5));
        ScreenText.tap(rate.findViewById(R.id.rat_2).findViewWithTag(4));
        // Submitting stays disabled until all three bars are rated.
        assertFalse(submit.isEnabled());
        ScreenText.tap(rate.findViewById(R.id.rat_3).findViewWithTag(3));
        ((EditText) rate.findViewById(R.id.comments_et)).setText("设计很用心，沟通顺畅");
        ScreenText.tap(rate, "提交评价");
        await(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        ApiStandIn.Call sent = RulePagesTest.last(LegacyProtocol.key("submit_evaluation"));
        // The three ratings are sent in bar order as decimals joined by commas.
        assertEquals("5.0,4.0,3.0", sent.param("aid_star"));
        assertEquals("1", sent.param("mark_status"));
    }
}
