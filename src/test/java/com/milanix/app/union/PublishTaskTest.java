package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.model.IndusData;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.util.TimeCountManager;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apistub.ApiStandIn;
import apistub.LegacyAccountRoutes;
import apistub.LegacyProtocol;
import apistub.RetrofitProtocol;
import apistub.Tasks;

/**
 * The employer's side of a task: choosing its category, confirming the payment of a tender task
 * with an SMS code, rating the witkey.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PublishTaskTest.App.class)
public class PublishTaskTest {
    public static class App extends BaseApplication {
    }

    private Application app;
    private Map<String, Object> user;
    private String phone;

    @Before
    public void employerLoggedIn() {
        app = RuntimeEnvironment.getApplication();
        Accounts.useStandIn();
        SplashManager.getInstance(app).saveIsShowRule(false);
        BaseApplication.getInstance().initARouter();
        // no code asked for yet: the countdown of the last one is kept across screens
        TimeCountManager.getInstance(app).save_checkPayCodeTime(0);
        phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        user = RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1", phone);
        SharedManager shared = SharedManager.getInstance(app);
        shared.setUser_Access_Token(RetrofitProtocol.login(user));
        shared.set_phone(phone);
    }

    private Map<String, Object> tenderTask(double cash) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("task_title", "企业logo设计");
        fields.put("uid", String.valueOf(user.get("uid")));
        fields.put("model_id", "4");
        fields.put("task_cash", cash);
        fields.put("status", Tasks.PUBLISHED);
        return Tasks.add(fields);
    }

    /** The screen as the manuscript list opens it to pay the chosen work of a tender task. */
    private CheckPayActivity openCheckPay(Map<String, Object> task, String money) {
        Intent intent = new Intent(app, CheckPayActivity.class)
                .putExtra("from", 1)
                .putExtra("money", money)
                .putExtra("taskId", (String) task.get("task_id"))
                .putExtra("mark", 1)
                .putExtra("work_id", "1")
                .putExtra("modelId", "4");
        CheckPayActivity page = Robolectric.buildActivity(CheckPayActivity.class, intent).create().start().resume().get();
        View codeRow = page.findViewById(R.id.layout_code);
        await(() -> codeRow.getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void tenderRewardPaidWithTheSmsCode() {
        Map<String, Object> task = tenderTask(500);
        CheckPayActivity page = openCheckPay(task, "￥500");

        page.findViewById(R.id.btn_confirm).performClick();
        await(() -> LegacyAccountRoutes.codes.containsKey(phone));
        ((EditText) page.findViewById(R.id.edt_code)).setText(LegacyAccountRoutes.codes.get(phone));
        page.findViewById(R.id.btn_sendcode).performClick();

        await(page::isFinishing);
        assertEquals(100, shadowOf(page).getResultCode());
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ended", task.get("status"));
        assertEquals(500.0, (double) task.get("paid_cash"), 0.001);
    }

    @Test
    public void wrongSmsCodeKeepsTheTaskUnpaid() {
        Map<String, Object> task = tenderTask(300);
        CheckPayActivity page = openCheckPay(task, "300");

        page.findViewById(R.id.btn_confirm).performClick();
        await(() -> LegacyAccountRoutes.codes.containsKey(phone));
        String wrong = LegacyAccountRoutes.codes.get(phone).equals("000000") ? "111111" : "000000";
        ((EditText) page.findViewById(R.id.edt_code)).setText(wrong);
        page.findViewById(R.id.btn_sendcode).performClick();

        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertEquals(Tasks.PUBLISHED, task.get("status"));
    }

    /** What the screens that opened the picker receive. */
    public static class Chosen {
        final List<Object> data = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusEvent<?> event) {
            data.add(event.getData());
        }
    }

    @Test
    public void categoryChosenInTheKindPicker() {
        TaskKindActivity page = Robolectric.buildActivity(TaskKindActivity.class).create().start().resume().visible().get();
        GridView groups = page.findViewById(R.id.grid);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);

        groups.performItemClick(null, 0, 0);
        assertEquals(View.GONE, groups.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llContainer).getVisibility());
        RecyclerView subs = page.findViewById(R.id.rightRecycler);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(subs.getAdapter().getItemCount() > 0);

        Chosen listener = new Chosen();
        List<Object> chosen = listener.data;
        String shown;
        EventBus.getDefault().register(listener);
        try {
            subs.measure(0, 0);
            subs.layout(0, 0, 1000, 2000);
            View first = subs.findViewHolderForAdapterPosition(0).itemView;
            shown = ((TextView) first.findViewById(R.id.item_text)).getText().toString();
            first.performClick();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertTrue(page.isFinishing());
        assertEquals(1, chosen.size());
        assertEquals(shown, ((IndusData.Two.Three) chosen.get(0)).getIndus_name());
    }

    private EvaluateActivityGz openRating(Map<String, Object> task) {
        Intent intent = new Intent(app, EvaluateActivityGz.class)
                .putExtra("task_id", (String) task.get("task_id"))
                .putExtra("satisfaction", "5");
        return Robolectric.buildActivity(EvaluateActivityGz.class, intent).create().start().resume().get();
    }

    private static void rate(EvaluateActivityGz page, int ratingView, int stars) {
        page.findViewById(ratingView).findViewWithTag(stars).performClick();
    }

    @Test
    public void witkeyRatedOnceWithAllThreeStars() {
        Map<String, Object> task = tenderTask(800);
        EvaluateActivityGz page = openRating(task);
        View submit = page.findViewById(R.id.submit_bt);

        rate(page, R.id.rat_1, 5);
        rate(page, R.id.rat_2, 4);
        assertFalse(submit.isEnabled());
        rate(page, R.id.rat_3, 3);
        assertTrue(submit.isEnabled());
        ((EditText) page.findViewById(R.id.comments_et)).setText("设计很用心，沟通顺畅");
        submit.performClick();

        await(page::isFinishing);
        assertEquals(100, shadowOf(page).getResultCode());
        ApiStandIn.Call sent = RulePagesTest.last(LegacyProtocol.key("submit_evaluation"));
        assertEquals("5.0,4.0,3.0", sent.param("aid_star"));
        assertEquals("1", sent.param("mark_status"));

        // a second rating of the same task is refused and the screen stays
        EvaluateActivityGz again = openRating(task);
        rate(again, R.id.rat_1, 1);
        rate(again, R.id.rat_2, 1);
        rate(again, R.id.rat_3, 1);
        again.findViewById(R.id.submit_bt).performClick();
        await(() -> "您已评价过该任务".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void rewardRaisedAboveTheSitesMinimumIsPaidThroughAnOrder() {
        Map<String, Object> task = tenderTask(800);
        Intent intent = new Intent(app, AddPriceLateActivity.class)
                .putExtra("type", 1)
                .putExtra("task_id", (String) task.get("task_id"))
                .putExtra("task_cash", "800")
                .putExtra("delay_min_cash", 50);
        AddPriceLateActivity page = Robolectric.buildActivity(AddPriceLateActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.amount_row).getVisibility());
        page.findViewById(R.id.confirm_button).performClick();
        assertEquals("请输入增加赏金金额", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.amount_input)).setText("30");
        page.findViewById(R.id.confirm_button).performClick();
        assertEquals("赏金加价不能少于50元", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.amount_input)).setText("120");
        page.findViewById(R.id.confirm_button).performClick();
        await(page::isFinishing);
        assertEquals(100, shadowOf(page).getResultCode());
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(com.milanix.app.union.payrelated.PayOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        com.milanix.app.union.payrelated.PayOrderDetailActivity shown =
                Robolectric.buildActivity(com.milanix.app.union.payrelated.PayOrderDetailActivity.class, order).setup().get();
        TextView amount = shown.findViewById(2131299413);
        await(() -> amount.length() > 0);
        assertEquals("¥120.00", amount.getText().toString());
    }

    private static com.milanix.epwk_lib.model.EvalusateData work(String workId, String shop) {
        com.milanix.epwk_lib.model.EvalusateData work = new com.milanix.epwk_lib.model.EvalusateData();
        work.setWork_id(workId);
        work.setShopname(shop);
        work.setWord_status(1);
        return work;
    }

    @Test
    public void witkeysLeftUnmarkedAreSubmittedOnlyAfterTheEmployerConfirms() throws Exception {
        Map<String, Object> task = tenderTask(900);
        ArrayList<com.milanix.epwk_lib.model.EvalusateData> works = new ArrayList<>();
        works.add(work("11", "设计工作室"));
        works.add(work("12", "品牌小站"));
        Intent intent = new Intent(app, EvaMoreActivity.class)
                .putExtra("task_id", (String) task.get("task_id"))
                .putExtra("mold_id", 4)
                .putExtra("task_status", 8)
                .putParcelableArrayListExtra("task_datalist", works);
        EvaMoreActivity page = Robolectric.buildActivity(EvaMoreActivity.class, intent).setup().get();
        android.view.ViewGroup rows = page.findViewById(R.id.view_task_eva);
        ((android.widget.RadioButton) rows.getChildAt(0).findViewById(R.id.rb_word_one)).setChecked(true);
        ((EditText) rows.getChildAt(0).findViewById(R.id.content)).setText("稿件质量很好");
        int before = ApiStandIn.received.size();
        page.findViewById(R.id.btn_ok).performClick();

        // the second witkey has no mark yet: nothing is sent until the employer confirms
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, ApiStandIn.received.size());
        confirm.findViewById(R.id.dialog_ok).performClick();

        await(page::isFinishing);
        assertEquals(100, shadowOf(page).getResultCode());
        org.json.JSONArray marks = new org.json.JSONArray(RulePagesTest.last(LegacyProtocol.key("submit_evaluation")).param("marks"));
        assertEquals(2, marks.length());
        assertEquals("11", marks.getJSONObject(0).getString("work_id"));
        assertEquals("2", marks.getJSONObject(0).getString("mark_status"));
        assertEquals("稿件质量很好", marks.getJSONObject(0).getString("content"));
        assertEquals("12", marks.getJSONObject(1).getString("work_id"));
    }

}
