package com.milanix.app.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.networklib.config.ApiHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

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
        String root = ApiStandIn.start();
        ApiHolder.INSTANCE.setBaseUrl(root + RetrofitProtocol.BASE_PATH);
        SplashManager.getInstance(app).saveRootUrl(root);
        phone = "138" + String.valueOf(System.nanoTime()).substring(0, 8);
        user = RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1", phone);
        SharedManager shared = SharedManager.getInstance(app);
        shared.setUser_Access_Token(RetrofitProtocol.login(user));
        shared.set_phone(phone);
        shared.set_Auth_mobile(1);
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static boolean click(View view) {
        view.performClick();
        return true;
    }

    /** Opens the entry of HomeActivity's home feed that the feed's page names 发布需求. */
    private static QuickReleaseActivity openPublishFromHomeFeed() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View publish = home.findViewById(R.id.top_icon2);
        boolean[] opened = {false};
        // the feed's entries arrive with its page
        waitFor(() -> opened[0] || (opened[0] = click(publish) && shadowOf(home).peekNextStartedActivity() != null));
        return next(home, QuickReleaseActivity.class);
    }

    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    @Test
    public void taskPublishedFromTheHomeFeedWaitsForItsRewardInEscrow() {
        QuickReleaseActivity quick = openPublishFromHomeFeed();
        quick.findViewById(R.id.mb_qh).performClick();
        ReleaseTaskFirstActivity first = next(quick, ReleaseTaskFirstActivity.class);
        type(first.findViewById(R.id.task_title), "咖啡店logo设计");
        type(first.findViewById(R.id.task_content_edit), "为新开的咖啡店设计一个logo");
        first.findViewById(R.id.btn_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the next step: category, type, reward, number of works
        View step = first.findViewById(R.id.fl_next);
        RecyclerView kinds = step.findViewById(R.id.rvFastTaskKind);
        waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getItemCount() > 0);
        kinds.measure(0, 0);
        kinds.layout(0, 0, 1000, 1000);
        kinds.findViewHolderForAdapterPosition(0).itemView.performClick();
        step.findViewById(R.id.tvNextTaskType).performClick();
        PopupWindow types = shadowOf(app()).getLatestPopupWindow();
        types.getContentView().findViewById(com.milanix.epwk_lib.R.id.llTaskTypePiece).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("计件任务", ((TextView) step.findViewById(R.id.tvNextTaskType)).getText().toString());
        type(step.findViewById(R.id.etPieceWorkPayment), "60");
        type(step.findViewById(R.id.etPieceworkRequireNum), "10");
        step.findViewById(R.id.ivRule).performClick();
        waitFor(() -> ((TextView) step.findViewById(R.id.tvPieceworkDays)).length() > 0);
        step.findViewById(R.id.btnTaskBottomPublish).performClick();

        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> task = newest();
        assertEquals("咖啡店logo设计", task.get("task_title"));
        assertEquals("preward", task.get("model_name"));
        assertEquals("111", task.get("indus_id"));
        assertEquals("unpaid", task.get("status"));

        // the order holding the reward, before the cashier
        PayOrderDetailActivity order = next(first, PayOrderDetailActivity.class);
        TextView amount = order.findViewById(2131299413);
        waitFor(() -> amount.length() > 0);
        assertEquals("¥60.00", amount.getText().toString());
        order.findViewById(2131299495).performClick();
        Intent cashier = shadowOf(order).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(task.get("order_id"), cashier.getStringExtra("order_id"));
    }

    @Test
    public void quickTaskLeftForTheSiteShowsInMyTasks() {
        QuickReleaseActivity quick = openPublishFromHomeFeed();
        waitFor(() -> lastCall("/epwk/v1/classify/usual") != null);
        quick.findViewById(R.id.mb_tj).performClick();
        assertEquals("输入或选择需要类型", ShadowToast.getTextOfLatestToast());

        ((EditText) quick.findViewById(R.id.tv_type)).setText("公众号文章代写");
        quick.findViewById(R.id.mb_tj).performClick();
        waitFor(() -> quick.findViewById(R.id.cl_pub_success).getVisibility() == View.VISIBLE);
        Map<String, Object> task = newest();
        assertEquals("公众号文章代写", task.get("task_title"));
        assertEquals(String.valueOf(user.get("uid")), task.get("uid"));

        quick.findViewById(R.id.mb_hint).performClick();
        MyTaskActivity mine = next(quick, MyTaskActivity.class);
        RecyclerView list = mine.findViewById(2131298494);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        java.util.List<String> row = ScreenText.of(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(row.toString(), row.contains("公众号文章代写"));
        assertTrue(row.toString(), row.contains("待审核"));
    }

    private static ApiStandIn.Call lastCall(String key) {
        ApiStandIn.Call last = null;
        for (ApiStandIn.Call call : ApiStandIn.received) {
            if (call.key.equals(key)) {
                last = call;
            }
        }
        return last;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The task last added to the stand-in's store. */
    private static Map<String, Object> newest() {
        return Tasks.byId.values().stream()
                .max(java.util.Comparator.comparingInt(t -> Integer.parseInt((String) t.get("task_id")))).get();
    }
}
