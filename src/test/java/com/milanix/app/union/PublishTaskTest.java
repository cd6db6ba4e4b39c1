/*
 * Robolectric tests of the employer publishing: a quick task from the home page whose kind is
 * picked from the arrow's popup, and a category chosen in TaskKindActivity. Setup switches
 * Accounts to useStandIn, turns off the rule screen and starts ARouter. It then creates a user
 * with a fresh phone number and stores his login token and phone, so every screen runs as that
 * user. The category test catches the pick through an EventBus subscriber.
 */
package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.model.IndusData;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apistub.RetrofitProtocol;

/** The employer's side of a task: a quick task published from the home page, choosing its category. */
@RunWith(RobolectricTestRunner.class)
public class PublishTaskTest {
    private Application app;
    private Map<String, Object> user;
    private String phone;

    @Before
    public void employerLoggedIn() {
        app = RuntimeEnvironment.getApplication();
        Accounts.useStandIn();
        SplashManager.getInstance(app).saveIsShowRule(false);
        BaseApplication.getInstance().initARouter();
        // "139" plus the first 8 digits of nanoTime gives an 11-digit number that changes from run
        // to run.
        phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        user = RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1", phone);
        SharedManager shared = SharedManager.getInstance(app);
        shared.setUser_Access_Token(RetrofitProtocol.login(user));
        shared.set_phone(phone);
    }

    /** What the screens that opened the picker receive. */
    public static class Chosen {
        /**
         * Collects the payload of every EventBusEvent posted while the subscriber is registered.
         */
        final List<Object> data = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusEvent<?> event) {
            data.add(event.getData());
        }
    }

    /** Home -> 发布需求 -> 快捷发布: the need picked from the arrow's kinds, published, and the success's 我的任务. */
    @Test
    public void aQuickTaskOfAKindPickedFromTheListIsPublished() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the feed's entries arrive with its page
        await(() -> ScreenText.of(home).contains("发布需求"));
        ScreenText.tap(home, "发布需求");
        QuickReleaseActivity quick = EmployerJobsTest.next(home, QuickReleaseActivity.class);
        // the arrow's list, again until the kinds have arrived
        await(() -> {
            ScreenText.tap(quick.findViewById(R.id.iv_jt));
            // Running the looper for 400 ms lets the tap's popup appear before it is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            PopupWindow kinds = shadowOf(app).getLatestPopupWindow();
            return kinds != null && kinds.isShowing() && !ScreenText.of(kinds.getContentView()).isEmpty();
        });
        View kinds = shadowOf(app).getLatestPopupWindow().getContentView();
        // The first kind listed is used, whatever the server returned.
        String kind = ScreenText.of(kinds).get(0);
        ScreenText.tap(kinds, kind);
        assertEquals(kind, ((EditText) quick.findViewById(R.id.tv_type)).getText().toString());

        ScreenText.tap(quick, "发布需求");
        await(() -> quick.findViewById(R.id.cl_pub_success).isShown());
        Map<String, Object> task = EmployerJobsTest.newest();
        // A quick task is titled with the kind it was published with.
        assertEquals(kind, task.get("task_title"));
        assertEquals(String.valueOf(user.get("uid")), task.get("uid"));
        ScreenText.tap(quick, "我的任务");
        EmployerJobsTest.next(quick, MyTaskActivity.class);
    }

    @Test
    public void categoryChosenInTheKindPicker() {
        TaskKindActivity page = Robolectric.buildActivity(TaskKindActivity.class).create().start().resume().visible().get();
        GridView groups = page.findViewById(R.id.grid);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);

        // Tapping the first group hides the grid and shows the sub-category container.
        ScreenText.tap(page, ScreenText.of(groups.getAdapter().getView(0, null, groups)).get(0));
        assertEquals(View.GONE, groups.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llContainer).getVisibility());
        RecyclerView subs = page.findViewById(R.id.rightRecycler);
        // Idling lets the RecyclerView adapter receive the group's sub-categories.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(subs.getAdapter().getItemCount() > 0);

        Chosen listener = new Chosen();
        List<Object> chosen = listener.data;
        String shown;
        // Registered only around the tap and removed in finally, so other tests never receive its
        // events.
        EventBus.getDefault().register(listener);
        try {
            subs.measure(0, 0);
            // Layout creates the view holders, so position 0 has an itemView to read.
            subs.layout(0, 0, 1000, 2000);
            View first = subs.findViewHolderForAdapterPosition(0).itemView;
            shown = ((TextView) first.findViewById(R.id.item_text)).getText().toString();
            ScreenText.tap(page, shown);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // The picker closes after a choice and posts exactly one event.
        assertTrue(page.isFinishing());
        assertEquals(1, chosen.size());
        // The event's data is the chosen IndusData.Two.Three, whose name matches the text tapped.
        assertEquals(shown, ((IndusData.Two.Three) chosen.get(0)).getIndus_name());
    }
}
