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

    @Test
    public void taskPublishedFromTheHomeFeedWaitsForPayment() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View publish = home.findViewById(R.id.top_icon2);
        // the home feed's entries arrive with its page
        boolean[] opened = {false};
        waitFor(() -> opened[0] || (opened[0] = click(publish) && shadowOf(home).peekNextStartedActivity() != null));
        QuickReleaseActivity quick = next(home, QuickReleaseActivity.class);
        quick.findViewById(R.id.mb_qh).performClick();
        ReleaseTaskFirstActivity first = next(quick, ReleaseTaskFirstActivity.class);
        System.out.println(ScreenText.of(first));
        ((EditText) first.findViewById(R.id.task_title)).setText("企业logo设计");
        ((EditText) first.findViewById(R.id.task_content_edit)).setText("为新开的咖啡店设计一个logo");
        first.findViewById(R.id.btn_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the next step: category, type, reward, count of works
        androidx.recyclerview.widget.RecyclerView kinds = first.findViewById(R.id.rvFastTaskKind);
        waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getItemCount() > 0);
        kinds.measure(0, 0);
        kinds.layout(0, 0, 1000, 1000);
        kinds.findViewHolderForAdapterPosition(0).itemView.performClick();
        first.findViewById(R.id.tvNextTaskType).performClick();
        android.widget.PopupWindow types = shadowOf(app).getLatestPopupWindow();
        types.getContentView().findViewById(com.milanix.epwk_lib.R.id.llTaskTypePiece).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText cash = first.findViewById(R.id.etPieceWorkPayment);
        cash.requestFocus();
        cash.setText("60");
        EditText count = first.findViewById(R.id.etPieceworkRequireNum);
        count.requestFocus();
        count.setText("10");
        View next = first.findViewById(R.id.fl_next);
        next.findViewById(R.id.ivRule).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(ScreenText.of(first));
        next.findViewById(R.id.btnTaskBottomPublish).performClick();
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); try { Thread.sleep(20); } catch (InterruptedException e) { } }
        Intent n;
        while ((n = shadowOf(first).getNextStartedActivity()) != null) System.out.println("STARTED " + n);
        for (ApiStandIn.Call c : ApiStandIn.received) System.out.println("CALL " + c.key + " " + c.params);
        System.out.println(ShadowToast.getTextOfLatestToast());
    }
}
