/*
 * Robolectric tests of an employer's work with tasks: publishing through the quick form and the
 * full two-step form, holding the reward in escrow, paying, hiring from a service, choosing a bid,
 * and finding the task in lists. Before each test a fresh employer with a verified phone is logged
 * in by writing a token into SharedManager. Static helpers drive the form step by step
 * (secondStep, then firstKind, taskType, popupRow and published), and results are checked against
 * the task store in apistub.Tasks through newest and against the parameters of the last
 * /epwk/v1/task/release/ call.
 */
package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.finance.FinanceJobsTest;
import com.milanix.app.union.payrelated.PayOrderActivity;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.repository.PublishRepository;
import com.milanix.epwk_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;
import apistub.Tasks;

/** The employer's jobs as the app joins them, from the main screen on. */
@RunWith(RobolectricTestRunner.class)
public class EmployerJobsTest {
    private Application app;
    private Map<String, Object> user;
    private String phone;

    @Before
    public void employerLoggedIn() {
        app = RuntimeEnvironment.getApplication();
        Accounts.useStandIn();
        // The phone is 138 followed by the first eight digits of nanoTime, so nanoTime
        // 987654321012 gives 13898765432, an 11-digit number unlikely to repeat between tests.
        phone = "138" + String.valueOf(System.nanoTime()).substring(0, 8);
        user = RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1", phone);
        SharedManager shared = SharedManager.getInstance(app);
        // The session is set directly through SharedManager rather than through the login screen.
        shared.setUser_Access_Token(RetrofitProtocol.login(user));
        shared.set_phone(phone);
        shared.set_Auth_mobile(1);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Returns true so that a tap can sit inside the boolean expression that await polls.
     */
    private static boolean click(View view) {
        ScreenText.tap(view);
        return true;
    }

    /** Opens the entry of HomeActivity's home feed that the feed's page names 发布需求. */
    private static QuickReleaseActivity openPublishFromHomeFeed() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View publish = home.findViewById(R.id.top_icon2);
        // The array is a flag the lambda can set: each poll taps the entry until a start appears,
        // then the flag stays true and no further tap is made. A tap before the feed has arrived
        // starts nothing, so peek returns null and the poll repeats.
        boolean[] opened = {false};
        // the feed's entries arrive with its page
        await(() -> opened[0] || (opened[0] = click(publish) && shadowOf(home).peekNextStartedActivity() != null));
        // peek left the start queued, so next takes that same QuickReleaseActivity.
        return next(home, QuickReleaseActivity.class);
    }

    /** On a task's page: its works tab (参与报价 or 参与稿件, with their count), then the work of this author. */
    static void tapWork(TaskDetailsActivity page, Map<String, Object> author) {
        // The works tab's label changes with the task's type and count, so it is read from the
        // view rather than written here.
        ScreenText.tap(page, ((TextView) page.findViewById(R.id.td_radio_employ)).getText().toString());
        // The author's work is found by username within the task's list.
        ScreenText.tap(page.findViewById(R.id.taskdetail_list), String.valueOf(author.get("username")));
    }

    private static void type(EditText field, String text) {
        // The field is focused before its text is set, as when a user types into it.
        field.requestFocus();
        field.setText(text);
    }

    /** A task published through the full form of 发布需求 → 快速发布: the first category, the type of this row, its fields filled in. */
    static ReleaseTaskFirstActivity published(String title, int taskType, java.util.function.Consumer<View> fill) {
        // secondStep does the first step; everything below happens on the second step's fl_next
        // view.
        ReleaseTaskFirstActivity first = secondStep(title);
        // the next step: category, type, the type's fields
        View step = first.findViewById(R.id.fl_next);
        firstKind(step);
        taskType(step, taskType);
        // The caller fills the fields the chosen type shows.
        fill.accept(step);
        ScreenText.tap(step, "发布");
        // Publishing counts as done once the form starts its next screen, which the caller picks
        // up with next.
        await(() -> shadowOf(first).peekNextStartedActivity() != null);
        return first;
    }

    /** A piecework task published through the form: its reward and number of works. */
    static ReleaseTaskFirstActivity piecework(String title, String reward, String works) {
        // The piece type's row in the types popup selects 计件任务.
        return published(title, com.milanix.epwk_lib.R.id.llTaskTypePiece, step -> {
            assertEquals("计件任务", ((TextView) step.findViewById(R.id.tvNextTaskType)).getText().toString());
            type(step.findViewById(R.id.etPieceWorkPayment), reward);
            type(step.findViewById(R.id.etPieceworkRequireNum), works);
            // After ivRule is tapped, the wait lasts until the days field has text.
            ScreenText.tap(step.findViewById(R.id.ivRule));
            await(() -> ((TextView) step.findViewById(R.id.tvPieceworkDays)).length() > 0);
        });
    }

    /** A single-reward task published through the form: its reward. */
    static ReleaseTaskFirstActivity reward(String title, String cash) {
        // The same path as piecework with the reward type, its finalist count chosen from a popup.
        return published(title, com.milanix.epwk_lib.R.id.llTaskTypeReward, step -> {
            type(step.findViewById(R.id.etRewardTaskPayment), cash);
            // the count's row says what it takes once the rules of the type have come
            TextView count = step.findViewById(R.id.tvRewardTaskEnrollCount);
            await(() -> count.getHint() != null);
            ScreenText.tap(count);
            // Row 1, the second one, of the count popup is chosen.
            popupRow(R.id.recyclerview, 1);
            ScreenText.tap(step.findViewById(R.id.ivRule));
            await(() -> ((TextView) step.findViewById(R.id.tvRewardTaskDeadline)).length() > 0);
        });
    }

    /** The order of the task the form published, paid from the employer's balance with the SMS code. */
    static void escrowPaid(ReleaseTaskFirstActivity first, String phone) {
        // The form's next screen is the order detail of the new task.
        PayOrderDetailActivity order = next(first, PayOrderDetailActivity.class);
        // payFromTheBalance pays with the employer's phone receiving the SMS code and returns the
        // code screen, which finishes on success.
        PayPhoneActivity code = com.milanix.app.union.tools.PaidOrdersTest.payFromTheBalance(order, phone);
        await(code::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskPublishedFromTheHomeFeedWaitsForItsRewardInEscrow() {
        // A piecework task with a reward of 60 for 10 works is published through the full form.
        ReleaseTaskFirstActivity first = piecework("咖啡店logo设计", "60", "10");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> task = newest();
        assertEquals("咖啡店logo设计", task.get("task_title"));
        // Piecework tasks are stored with model_name preward and stay unpaid until the reward is
        // held.
        assertEquals("preward", task.get("model_name"));
        assertEquals(10, task.get("work_count"));
        // The first category that firstKind picks is stored as indus_id 111.
        assertEquals("111", task.get("indus_id"));
        assertEquals("unpaid", task.get("status"));
        // the deadline chosen is kept with the task
        assertEquals(RulePagesTest.last("/epwk/v1/task/release/").param("end_time_preward"), task.get("end_time"));

        // the order holding the reward, before the cashier
        PayOrderDetailActivity order = next(first, PayOrderDetailActivity.class);
        TextView amount = order.findViewById(2131299413);
        await(() -> amount.length() > 0);
        // The order asks for the whole reward, 60 formatted as ¥60.00.
        assertEquals("¥60.00", amount.getText().toString());
        ScreenText.tap(order, "立即支付");
        PaymentActivity cashier = next(order, PaymentActivity.class);
        // The cashier is started for the same order the task holds.
        assertEquals(task.get("order_id"), cashier.getIntent().getStringExtra("order_id"));
        await(() -> ScreenText.of(cashier).stream().anyMatch(t -> t.startsWith("可用余额：")));
        // The number of calls received so far marks where the payment request will show up.
        int calls = ApiStandIn.received.size();
        ScreenText.tap(cashier, "云闪付");
        ScreenText.tap(cashier, "确认支付");
        // The wait ends once the payment request has reached the server.
        await(() -> ApiStandIn.received.size() > calls);
        // Idling then runs the app's handling of the answer before the store is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // no payment service answers here: the reward is not held and the task not listed
        assertEquals("unpaid", task.get("status"));
        assertTrue(Tasks.published().stream().noneMatch(t -> t.get("task_id").equals(task.get("task_id"))));
        // its order waits in 我的订单 under 订单, not under 财务 (recharges), where the screen opens
        PayOrderActivity orders = FinanceJobsTest.fromMyAccount(R.id.pc_orders, PayOrderActivity.class);
        await(() -> ScreenText.of(orders).contains("暂无数据"));
        ScreenText.tap(orders, "订单");
        // Under 订单 the task's order is listed by its title.
        await(() -> ScreenText.of(orders).contains("咖啡店logo设计"));
    }

    @Test
    public void taskPaidFromTheBalanceShowsInTheHallAtOnce() {
        // FinanceRoutes.paid is called for this user with 50, the same amount as the reward
        // escrowPaid then pays from the balance.
        apistub.FinanceRoutes.paid(user, "50");
        escrowPaid(piecework("门店传单派发", "50", "1"), phone);
        // The task is looked up in the task hall by its title right after payment.
        WitkeyJobsTest.fromTheHall("门店传单派发", "门店传单派发");
    }

    @Test
    public void quickTaskLeftForTheSiteShowsInMyTasks() {
        QuickReleaseActivity quick = openPublishFromHomeFeed();
        // The wait lasts until the usual-categories request has been made, so the form has loaded
        // before the first tap.
        await(() -> RulePagesTest.last("/epwk/v1/classify/usual") != null);
        ScreenText.tap(quick, "发布需求");
        // Without a type the quick form refuses and says so in a toast.
        assertEquals("输入或选择需要类型", ShadowToast.getTextOfLatestToast());

        ((EditText) quick.findViewById(R.id.tv_type)).setText("公众号文章代写");
        ScreenText.tap(quick, "发布需求");
        // The success panel becoming visible shows the quick task was sent.
        await(() -> quick.findViewById(R.id.cl_pub_success).getVisibility() == View.VISIBLE);
        Map<String, Object> task = newest();
        assertEquals("公众号文章代写", task.get("task_title"));
        // The logged-in employer owns the task; the uids are compared as text.
        assertEquals(String.valueOf(user.get("uid")), task.get("uid"));

        ScreenText.tap(quick, "查看我的任务");
        MyTaskActivity mine = next(quick, MyTaskActivity.class);
        RecyclerView list = mine.findViewById(2131298494);
        await(() -> list.getAdapter().getItemCount() > 0);
        // measure(0, 0) passes UNSPECIFIED specs, and the 1000 by 2000 layout makes the first view
        // holder exist.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        java.util.List<String> row = ScreenText.of(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(row.toString(), row.contains("公众号文章代写"));
        // A quick task is listed as awaiting review.
        assertTrue(row.toString(), row.contains("待审核"));
    }

    /** A piecework task published the way the publishing screens send it, its reward not yet paid. */
    private static String unpaidTask(String title) {
        // The repository is a shared singleton, so reset clears what an earlier test left in it.
        PublishRepository.INSTANCE.reset();
        var params = PublishRepository.INSTANCE.buildPreward(PublishRepository.INSTANCE.getPublishParams());
        params.setTaskTitle(title);
        params.setTaskDesc("按模板整理一百条商品信息");
        params.setIndustryId("111");
        params.setIndustryPid("11");
        params.setTaskCash("80");
        // A reward of 80 for 4 works, so the order below must ask for ¥80.00.
        params.setWorkCount(4);
        String[] taskId = new String[1];
        // submitTaskList answers through callbacks; the id is captured in an array the lambda can
        // write, and an error leaves it null so the wait below never succeeds.
        new TaskRepository().submitTaskList(params, result -> {
            taskId[0] = result.getData().getTaskId();
            return null;
        }, error -> null);
        await(() -> taskId[0] != null);
        return taskId[0];
    }

    /** 我的 → 发布的任务 from the main screen, its list laid out once it shows the tasks (the newest first). */
    static MySendTaskActivity sentTasks() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenText.tap(home, "我的");
        // Idling lets the 我的 tab show before its sent-tasks entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // The entry is tapped by the label its view shows.
        ScreenText.tap(home, ((TextView) home.findViewById(R.id.pc_sent_tasks)).getText().toString());
        MySendTaskActivity sent = next(home, MySendTaskActivity.class);
        RecyclerView list = sent.findViewById(R.id.recylerview);
        // The list is laid out only once it holds rows, so the first row's holder exists for
        // callers.
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return sent;
    }

    @Test
    public void myPublishedTaskIsPaidForFromMyAccount() {
        // The task is made the way the publishing screens send it, so it sits unpaid at the top of
        // the list.
        String taskId = unpaidTask("商品信息整理");
        MySendTaskActivity sent = sentTasks();
        View row = ((RecyclerView) sent.findViewById(R.id.recylerview)).findViewHolderForAdapterPosition(0).itemView;
        // An unpaid task's row reads 待托管 and offers 托管赏金.
        assertTrue(ScreenText.of(row).toString(), ScreenText.of(row).containsAll(java.util.Arrays.asList("商品信息整理", "待托管")));
        ScreenText.tap(row, "托管赏金");

        // The order screen starts later than the tap, so its start is waited for before it is
        // taken.
        await(() -> shadowOf(sent).peekNextStartedActivity() != null);
        PayOrderDetailActivity order = next(sent, PayOrderDetailActivity.class);
        // The order belongs to the task just made and asks for its 80.
        assertEquals(taskId, order.getIntent().getStringExtra("task_id"));
        TextView amount = order.findViewById(2131299413);
        await(() -> amount.length() > 0);
        assertEquals("¥80.00", amount.getText().toString());
    }

    @Test
    public void bidChosenOnTheWorkOfMyTask() {
        // A tender task owned by the employer is put straight into the store, already published.
        Map<String, Object> fields = new java.util.HashMap<>();
        fields.put("task_title", "餐厅菜单设计");
        fields.put("uid", String.valueOf(user.get("uid")));
        fields.put("model_id", "4");
        fields.put("model_name", "tender");
        fields.put("task_cash", "600");
        fields.put("status", Tasks.PUBLISHED);
        String taskId = (String) Tasks.add(fields).get("task_id");
        Map<String, Object> witkey = RetrofitProtocol.addUser("w" + System.nanoTime(), "secret1", "13700000001");
        SharedManager shared = SharedManager.getInstance(app());
        // The employer's token is saved so the session can be restored after bidding as the
        // witkey.
        String employerToken = shared.getUser_Access_Token();
        shared.setUser_Access_Token(RetrofitProtocol.login(witkey));
        java.util.HashMap<String, String> bid = new java.util.HashMap<>();
        bid.put("task_id", taskId);
        bid.put("work_desc", "一周内交三稿");
        bid.put("quote", "550");
        // The witkey sends a bid quoting 550 through TaskApi; status 1 in the answer means
        // success, and the answer itself is the failure message.
        String answer = Accounts.call(screen -> com.milanix.app.union.api.TaskApi.submitWork(bid, 10, screen));
        assertEquals(answer, 1, com.milanix.epwk_lib.jsonencode.JsonUtil.getStatus(answer));
        shared.setUser_Access_Token(employerToken);
        // The employer's id is set along with the token before the task page opens.
        shared.setUser_Id(String.valueOf(user.get("uid")));

        Intent open = new Intent(app(), TaskDetailsActivity.class).putExtra("taskid", taskId);
        TaskDetailsActivity detail = Robolectric.buildActivity(TaskDetailsActivity.class, open).setup().get();
        android.widget.ListView works = detail.findViewById(2131299003);
        // five header rows come before the works
        await(() -> works.getAdapter() != null && works.getAdapter().getCount() > 5
                && works.getAdapter().getItem(5) instanceof com.milanix.epwk_lib.model.TaskDetalItemData);
        // The witkey's work is opened from the works tab by the witkey's username.
        tapWork(detail, witkey);
        ManuscriptGzActivity work = next(detail, ManuscriptGzActivity.class);
        View choose = work.findViewById(R.id.manuscript_btn);
        // the button shows before the work's prices are in; its number shows with them
        await(() -> choose.getVisibility() == View.VISIBLE
                && ScreenText.of(work).stream().anyMatch(t -> t.startsWith("稿件编号：")));
        ScreenText.tap(work, "选择稿件");
        // 选择稿件 opens a popup of actions, and 设为中标 chooses this bid.
        ScreenText.tap(shadowOf(app()).getLatestPopupWindow().getContentView(), "设为中标");

        await(() -> "选标成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the choice the work page must fetch its detail again and hide the choose button.
        await(() -> RulePagesTest.last(apistub.LegacyProtocol.key("get_work_detail")) != null
                && choose.getVisibility() == View.GONE);
    }

    @Test
    public void quickTaskWithoutALoginNeedsTheRightCodeAndThenSignsTheEmployerIn() {
        SharedManager shared = SharedManager.getInstance(app());
        // An empty token means no one is logged in, which the checks below rely on.
        shared.setUser_Access_Token("");
        // A new 11-digit mobile: 137 plus eight digits of nanoTime.
        String mobile = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
        QuickReleaseActivity quick = Robolectric.buildActivity(QuickReleaseActivity.class).setup().get();
        ((EditText) quick.findViewById(R.id.tv_type)).setText("产品说明书翻译");
        ((EditText) quick.findViewById(R.id.et_phone)).setText(mobile);
        ScreenText.tap(quick, "发布需求");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        ScreenText.tap(quick, "获取验证码");
        // The code is read from LegacyAccountRoutes.codes once the sending toast shows.
        await(() -> apistub.LegacyAccountRoutes.codes.containsKey(mobile) && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code is one that differs from the sent one: 000000 unless that was sent, then
        // 111111, so a sent 482913 gives 000000.
        String code = apistub.LegacyAccountRoutes.codes.get(mobile);
        ((EditText) quick.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        ScreenText.tap(quick, "发布需求");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave the user logged out and the form unpublished.
        assertEquals("", shared.getUser_Access_Token());
        assertEquals(View.GONE, quick.findViewById(R.id.cl_pub_success).getVisibility());

        ((EditText) quick.findViewById(R.id.et_code)).setText(code);
        ScreenText.tap(quick, "发布需求");
        await(() -> quick.findViewById(R.id.cl_pub_success).getVisibility() == View.VISIBLE);
        // The correct code makes the mobile a user, who then owns the task and is signed in with a
        // token.
        Map<String, Object> employer = RetrofitProtocol.findUser("mobile", mobile);
        assertEquals(String.valueOf(employer.get("uid")), newest().get("uid"));
        assertEquals(String.valueOf(employer.get("uid")), shared.getUser_Id());
        assertFalse(shared.getUser_Access_Token().isEmpty());
    }

    @Test
    public void hiringFromAServiceHoldsTheRewardBeforeTheWitkeyStarts() {
        Map<String, Object> witkey = RetrofitProtocol.addUser("s" + System.nanoTime(), "secret1", "13600000001");
        com.milanix.networklib.bean.TaskIntentData hire = new com.milanix.networklib.bean.TaskIntentData();
        // Type 1 opens the form in its hire layout, as the checks below show, naming the witkey,
        // category and service.
        hire.setType(1);
        hire.setTuId(String.valueOf(witkey.get("uid")));
        hire.setIndus_pid("11");
        hire.setIndus_id("111");
        hire.setService_id("301");
        Intent open = new Intent(app(), ReleaseTaskFirstActivity.class).putExtra("title", "雇佣")
                .putExtra("intent_data", hire);
        ReleaseTaskFirstActivity page = Robolectric.buildActivity(ReleaseTaskFirstActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llHireLayout).getVisibility());
        // In hire mode the task-kind chooser is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.llFirstTaskKind).getVisibility());
        type(page.findViewById(R.id.task_title), "门店logo设计");
        type(page.findViewById(R.id.task_content_edit), "按店铺风格设计一个logo");
        ((EditText) page.findViewById(R.id.money_ed)).setText("20");
        ((EditText) page.findViewById(R.id.day_ed)).setText("5");
        ScreenText.tap(page.findViewById(R.id.ivRule));
        // the page's own config (an earlier test's getConf call may be the latest one received)
        await(() -> org.robolectric.util.ReflectionHelpers.getField(page, "taskConfig") != null);
        ScreenText.tap(page, "发布");
        // A reward of 20 is refused below the minimum of 50 the toast names.
        assertEquals("任务赏金不能小于50", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.money_ed)).setText("300");
        ScreenText.tap(page, "发布");
        // 300 passes, and publishing is waited for through the start of the next screen.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Map<String, Object> task = newest();
        // The hire task is stored as model_name hire and unpaid, its request carrying the witkey
        // as tuid and the service id 301.
        assertEquals("hire", task.get("model_name"));
        assertEquals("门店logo设计", task.get("task_title"));
        assertEquals("unpaid", task.get("status"));
        ApiStandIn.Call sent = RulePagesTest.last("/epwk/v1/task/release/");
        assertEquals(String.valueOf(witkey.get("uid")), sent.param("tuid"));
        assertEquals("301", sent.param("service_id"));
        assertEquals("301", task.get("service_id"));
        // A hire goes straight to the cashier with the task's order_id.
        Intent cashier = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(task.get("order_id"), cashier.getStringExtra("order_id"));
    }

    /** The order's confirmation with a paid extra service that has no app price: it counts at its price. */
    @Test
    public void orderConfirmationTotalsTheUnpaidServicesAndTheReward() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        java.util.ArrayList<com.milanix.networklib.bean.ExtraServiceBean> services = new java.util.ArrayList<>();
        // Gson's fromJson parses leniently, so unquoted names and single-quoted strings are read.
        // 加急 is already paid with an empty app price; 置顶 is unpaid at 50, 30 in the app.
        services.add(gson.fromJson("{item_name:'加急',item_cash:'20',item_cash_app:'',paid:true}", com.milanix.networklib.bean.ExtraServiceBean.class));
        services.add(gson.fromJson("{item_name:'置顶',item_cash:'50',item_cash_app:'30',paid:false}", com.milanix.networklib.bean.ExtraServiceBean.class));
        Intent open = new Intent(app(), FbqrActivity.class).putParcelableArrayListExtra("data", services)
                .putExtra("info", new com.milanix.networklib.bean.TaskResultBean("71", "81", null))
                .putExtra("title", "门店logo设计").putExtra("price", "100").putExtra("model", "preward");
        FbqrActivity page = Robolectric.buildActivity(FbqrActivity.class, open).setup().get();
        // The total ¥130 is the reward 100 plus 置顶's app price 30; the paid 加急 is listed at ¥20
        // but not added.
        assertTrue(FinanceJobsTest.seen(page).toString(), FinanceJobsTest.seen(page).containsAll(
                java.util.Arrays.asList("订单编号：71", "¥100", "加急", "¥20", "置顶", "¥30", "¥130")));
    }

    /** The publishing screen as the home feed's 发布需求 → 快速发布 opens it, at its second step. */
    static ReleaseTaskFirstActivity secondStep(String title) {
        QuickReleaseActivity quick = openPublishFromHomeFeed();
        ScreenText.tap(quick, "切换到普通发布");
        ReleaseTaskFirstActivity first = next(quick, ReleaseTaskFirstActivity.class);
        type(first.findViewById(R.id.task_title), title);
        type(first.findViewById(R.id.task_content_edit), "需求写在这里，不少于五个字");
        ScreenText.tap(first, "下一步");
        // Idling shows the second step, fl_next, before callers use it.
        shadowOf(Looper.getMainLooper()).idle();
        return first;
    }

    static void firstKind(View step) {
        RecyclerView kinds = step.findViewById(R.id.rvFastTaskKind);
        // The kinds come from the server, so the list is waited for before it is laid out.
        await(() -> kinds.getAdapter() != null && kinds.getAdapter().getItemCount() > 0);
        kinds.measure(0, 0);
        kinds.layout(0, 0, 1000, 1000);
        // The first kind is picked by tapping its first text.
        ScreenText.tap(kinds, ScreenText.of(kinds.findViewHolderForAdapterPosition(0).itemView).get(0));
    }

    static void taskType(View step, int row) {
        // 请选择 opens the popup of task types; row is the resource id of the wanted type's row in
        // it.
        ScreenText.tap(step, "请选择");
        View types = shadowOf(app()).getLatestPopupWindow().getContentView();
        ScreenText.tap(types, ScreenText.of(types.findViewById(row)).get(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a row of the list a popup window shows, as a tap on it does. */
    static void popupRow(int list, int position) {
        RecyclerView rows = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(list);
        // position counts from 0, so 1 is the second row; the wait lasts until that row exists.
        await(() -> rows.getAdapter().getItemCount() > position);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Tapping the row's first text chooses it, then idling lets the choice reach the form.
        ScreenText.tap(rows, ScreenText.of(rows.findViewHolderForAdapterPosition(position).itemView).get(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void publishRefused(View step, String why) {
        ScreenText.tap(step, "发布");
        await(() -> why.equals(ShadowToast.getTextOfLatestToast()));
        // Toasts are cleared so the next refusal cannot be matched by this one's text.
        ShadowToast.reset();
    }

    @Test
    public void rewardWithSeveralPrizesIsPublishedOnlyOnceTheFormHoldsTogether() {
        ReleaseTaskFirstActivity first = secondStep("新品海报设计");
        View step = first.findViewById(R.id.fl_next);
        // The rule is agreed first, so each refusal below is the next missing part of the form.
        ScreenText.tap(step.findViewById(R.id.ivRule));
        publishRefused(step, "请选择任务分类");
        firstKind(step);
        publishRefused(step, "请选择任务类型");

        taskType(step, com.milanix.epwk_lib.R.id.llTaskTypeReward);
        assertEquals(View.VISIBLE, step.findViewById(R.id.llIncludeTaskTypeReward).getVisibility());
        type(step.findViewById(R.id.etRewardTaskPayment), "30");
        // A reward of 30 is below the 50 the toast names.
        publishRefused(step, "赏金不得少于50");
        type(step.findViewById(R.id.etRewardTaskPayment), "100");

        // two prizes that fall short of the reward
        ScreenText.tap(step, "添加多奖项(可选)");
        // Adding prizes shows a list of two prize rows, laid out here so their fields exist.
        RecyclerView prizes = step.findViewById(R.id.rvRewardPrizeList);
        prizes.measure(0, 0);
        prizes.layout(0, 0, 1000, 1000);
        type(prizes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.etTaskPayment), "60");
        type(prizes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.etTaskPayment), "30");
        // 60 + 30 = 90 does not equal the reward 100, so publishing is refused.
        publishRefused(step, "奖项金额总和不等于任务赏金");
        type(prizes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.etTaskPayment), "40");
        // With 60 + 40 = 100 the sums agree, and the form asks next for the finalist count.
        publishRefused(step, "请选择入围人数");

        ScreenText.tap(step.findViewById(R.id.tvRewardTaskEnrollCount));
        popupRow(R.id.recyclerview, 1);
        // The count's label as chosen is what must go out as notice_count.
        String count = ((TextView) step.findViewById(R.id.tvRewardTaskEnrollCount)).getText().toString();
        ScreenText.tap(step, "发布");

        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        ApiStandIn.Call sent = RulePagesTest.last("/epwk/v1/task/release/");
        // A reward task with prizes is sent as mreward, with the whole reward as task_cash.
        assertEquals("mreward", sent.param("model_name"));
        assertEquals(count, sent.param("notice_count"));
        assertEquals("100", sent.param("task_cash"));
        assertEquals("unpaid", newest().get("status"));
    }

    /** The form's next step for a reward task of the title, its rule agreed, the first kind and the reward typed in. */
    private View rewardStep(String title, String reward) {
        View step = secondStep(title).findViewById(R.id.fl_next);
        ScreenText.tap(step.findViewById(R.id.ivRule));
        firstKind(step);
        taskType(step, com.milanix.epwk_lib.R.id.llTaskTypeReward);
        type(step.findViewById(R.id.etRewardTaskPayment), reward);
        // Idling lets the typed reward reach the form before callers read it.
        shadowOf(Looper.getMainLooper()).idle();
        return step;
    }

    /** The payment detail of a reward with cents asks for the reward with its cents. */
    @Test
    public void paymentDetailOfARewardWithCentsAsksForTheWholeReward() {
        View step = rewardStep("节日海报设计", "100.5");

        ScreenText.tap(step, "明细");
        View detail = shadowOf(app()).getLatestPopupWindow().getContentView();
        // The detail shows 100.5 as ¥100.5, cents kept.
        assertEquals("¥100.5", ((TextView) detail.findViewById(com.milanix.epwk_lib.R.id.tvPaymentAmount)).getText().toString());
    }

    /** An extra service chosen on the form that has no app price counts at its price in the payment detail. */
    @Test
    public void extraServiceWithNoAppPriceCountsAtItsPrice() {
        View step = rewardStep("店铺招牌设计", "100");

        ScreenText.tap(step, "增值服务");
        View services = shadowOf(app()).getLatestPopupWindow().getContentView();
        // 保密 is chosen in the services popup and confirmed with 确定.
        ScreenText.tap(services, "保密");
        ScreenText.tap(services, "确定");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保密", ((TextView) step.findViewById(R.id.tvTaskNextExtraService)).getText().toString());

        ScreenText.tap(step, "明细");
        View detail = shadowOf(app()).getLatestPopupWindow().getContentView();
        // ¥130 is the reward 100 plus 30 for 保密.
        assertEquals("¥130", ((TextView) detail.findViewById(com.milanix.epwk_lib.R.id.tvPaymentAmount)).getText().toString());
    }

    @Test
    public void tendersWithABudgetRangeReadTheirRangeUntilABidIsChosen() {
        String[][] tenders = {{"小程序开发", "1000-3000"}, {"企业官网改版", "3000-10000"}};
        // Each tender runs the whole path, once per budget range.
        for (int i = 0; i < tenders.length; i++) {
            String title = tenders[i][0];
            String range = tenders[i][1];
            ReleaseTaskFirstActivity first = secondStep(title);
            View step = first.findViewById(R.id.fl_next);
            ScreenText.tap(step.findViewById(R.id.ivRule));
            firstKind(step);
            taskType(step, com.milanix.epwk_lib.R.id.llTaskTypeBid);
            // A tender without a budget is refused.
            publishRefused(step, "请选择任务赏金");

            ScreenText.tap(step, "预算");
            // Budget row i + 1 is picked, so the first tender takes row 1, 1000-3000, and the
            // second row 2, 3000-10000.
            popupRow(R.id.rvTaskPriceRangeList, i + 1);
            assertEquals(range + "元", ((TextView) step.findViewById(R.id.tvBidPayment)).getText().toString());
            // published from the payment detail's own button
            ScreenText.tap(step, "明细");
            ScreenText.tap(shadowOf(app()).getLatestPopupWindow().getContentView(), "发布");

            await(() -> shadowOf(first).peekNextStartedActivity() != null);
            // The range goes out as task_cash_coverage i + 2, so 2 for the first tender and 3 for
            // the second, and the store keeps it as a number.
            assertEquals(String.valueOf(i + 2), RulePagesTest.last("/epwk/v1/task/release/").param("task_cash_coverage"));
            Map<String, Object> task = newest();
            assertEquals(i + 2, task.get("task_cash_coverage"));
            assertEquals(title, task.get("task_title"));
            // A tender is published at once, without escrow, and the form opens its task page.
            assertEquals(Tasks.PUBLISHED, task.get("status"));
            Intent shown = shadowOf(first).getNextStartedActivity();
            assertEquals(TaskDetailsActivity.class.getName(), shown.getComponent().getClassName());
            assertEquals(task.get("task_id"), shown.getStringExtra("taskid"));
            // the task's page the form opens, and its row in 发布的任务, read the range until a bid is chosen
            TaskDetailsActivity page = Robolectric.buildActivity(TaskDetailsActivity.class, shown).setup().get();
            // The page is ready once the title shows; the range must then be among its texts.
            await(() -> ScreenText.of(page).contains(title));
            assertTrue(ScreenText.of(page).toString(), ScreenText.of(page).contains(range));
            // sentTasks lists the newest first, so row 0 is this tender.
            View row = ((RecyclerView) sentTasks().findViewById(R.id.recylerview)).findViewHolderForAdapterPosition(0).itemView;
            // The row prefixes the range with the full-width yuan sign ￥.
            assertTrue(ScreenText.of(row).toString(), ScreenText.of(row).containsAll(java.util.Arrays.asList(title, "￥" + range)));
        }
        // the rows in the home feed and the hall too
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.task_recycler);
        // rowWith returns null until a row with the title appears.
        await(() -> TaskHallFromHomeTest.rowWith(feed, "小程序开发") != null);
        assertTrue(ScreenText.of(TaskHallFromHomeTest.rowWith(feed, "小程序开发")).contains("￥1000-3000"));
        RecyclerView hall = TaskHallFromHomeTest.openTaskHall(home).findViewById(R.id.task_recycler);
        await(() -> TaskHallFromHomeTest.rowWith(hall, "小程序开发") != null);
        assertTrue(ScreenText.of(TaskHallFromHomeTest.rowWith(hall, "小程序开发")).contains("￥1000-3000"));

        // a witkey reads the range on the task's page and in the hint of his bid's quote
        Map<String, Object> witkey = RetrofitProtocol.addUser("w" + System.nanoTime(), "secret1", "13700000002");
        // verified, as a witkey must be to bid
        witkey.put("bank_num", "6222000011112222");
        // The witkey's token replaces the employer's session.
        SharedManager.getInstance(app()).setUser_Access_Token(RetrofitProtocol.login(witkey));
        for (String[] tender : tenders) {
            // Each tender is opened from the hall by its title.
            TaskDetailsActivity page = WitkeyJobsTest.fromTheHall(tender[0], "我要投标");
            assertTrue(ScreenText.of(page).toString(), ScreenText.of(page).contains(tender[1]));
            ScreenText.tap(page, "我要投标");
            TaskBidActivity bid = FinanceJobsTest.opened(page, TaskBidActivity.class);
            // The quote field's hint repeats the tender's range.
            assertEquals("任务预算：￥" + tender[1], String.valueOf(((EditText) bid.findViewById(R.id.quote_edit)).getHint()));
        }
    }

    /** The witkey level, the guarantees and the witkeys' region chosen in their popups go out with the task. */
    @Test
    public void witkeyLevelAndGuaranteesChosenGoOutWithTheTask() {
        ReleaseTaskFirstActivity first = secondStep("品牌画册设计");
        View step = first.findViewById(R.id.fl_next);
        ScreenText.tap(step.findViewById(R.id.ivRule));
        firstKind(step);
        taskType(step, com.milanix.epwk_lib.R.id.llTaskTypeBid);
        ScreenText.tap(step, "预算");
        // The first budget row is picked, as a bid task needs one.
        popupRow(R.id.rvTaskPriceRangeList, 1);

        ScreenText.tap(step, "威客等级");
        // Level row 2 reads 三品及以上 and goes out as w_level 7.
        popupRow(R.id.rv_skill_requirements, 2);
        assertEquals("三品及以上", ((TextView) step.findViewById(R.id.tvWitkeyLevel)).getText().toString());
        ScreenText.tap(step, "诚信保障");
        View guarantees = shadowOf(app()).getLatestPopupWindow().getContentView();
        // Guarantee row 2 reads 原 once confirmed and goes out as is_original 1.
        popupRow(R.id.tvPopupGuarantee, 2);
        ScreenText.tap(guarantees, "确定");
        assertEquals("原", ((TextView) step.findViewById(R.id.tvWitkeyCredit)).getText().toString());
        ScreenText.tap(step, "所在地区");
        // The regions come in a dialog whose options1 wheel appears once it has loaded.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.options1) != null);
        View regions = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // ShopTest.pick chooses the province, then the city within it.
        ShopTest.pick(regions.findViewById(R.id.options1), "河北省");
        ShopTest.pick(regions.findViewById(R.id.options2), "唐山市");
        ScreenText.tap(regions, "确定");
        assertEquals("河北省唐山市", ((TextView) step.findViewById(R.id.tvWitkeyLocale)).getText().toString());
        ScreenText.tap(step, "发布");

        await(() -> shadowOf(first).peekNextStartedActivity() != null);
        ApiStandIn.Call sent = RulePagesTest.last("/epwk/v1/task/release/");
        assertEquals("7", sent.param("w_level"));
        assertEquals("1", sent.param("is_original"));
        assertEquals("河北省", newest().get("province"));
        // The store keeps the city without its 市 suffix: 唐山 for 唐山市.
        assertEquals("唐山", newest().get("city"));
    }


    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The task last added to the stand-in's store. */
    static Map<String, Object> newest() {
        // task_id is compared as a number, so 10 beats 9 where a string comparison would not; with
        // no tasks get throws NoSuchElementException.
        return Tasks.byId.values().stream()
                .max(java.util.Comparator.comparingInt(t -> Integer.parseInt((String) t.get("task_id")))).get();
    }
}
