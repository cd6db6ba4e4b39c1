/*
 * Drives the push-settings screen under Robolectric against a logged-in account map and checks
 * that a tapped switch row is saved and shown again when the screen is opened anew. Each test
 * opens the screen with open(), which waits until the settings have arrived, taps a row through
 * ScreenText, waits for the saved value to appear in the map, and then reads the switch icons back
 * through icon(). In these tests "2" is the value that goes with the closed icon.
 */
package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Push settings: the five switches are read from and saved to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushSettingTest.App.class)
public class PushSettingTest {
    public static class App extends BaseApplication {
    }

    /**
     * The account map of the logged-in user; a tapped switch is saved into it under keys such as
     * is_task, and the tests read those keys back.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() {
        user = Accounts.loggedIn("");
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, read through the
     * Robolectric shadow, so the test can compare it with ic_open or ic_close.
     */
    private static int icon(PushSettingActivity page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static PushSettingActivity open() {
        // setup() takes the screen through create, start and resume, so its request for the
        // settings is already under way.
        PushSettingActivity page = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        // the settings come back from the server: the state layout leaves its loading state
        await(() -> ScreenText.of(page).contains("接收新消息通知"));
        return page;
    }

    @Test
    public void taskPushesTurnedOffStayOffOnTheServer() {
        PushSettingActivity page = open();
        assertEquals(R.drawable.ic_open, icon(page, R.id.task_switch));

        ScreenText.tap(page, "任务消息");
        // The tap saves in the background, so the test waits for the value "2" instead of checking
        // it at once.
        await(() -> "2".equals(user.get("is_task")));

        // A new screen reads the saved state back, so the closed task icon shows that the save
        // reached the account.
        PushSettingActivity again = open();
        await(() -> icon(again, R.id.task_switch) == R.drawable.ic_close);
        assertEquals(R.drawable.ic_open, icon(again, R.id.sys_switch));
        // getOrDefault counts a missing is_sys_w as "1", so this passes whether the system switch
        // was never written or was written as on.
        assertEquals("1", String.valueOf(user.getOrDefault("is_sys_w", "1")));
    }

    @Test
    public void masterSwitchOffTurnsEveryKindOffAndLocksTheRows() {
        PushSettingActivity page = open();
        ScreenText.tap(page, "接收新消息通知");
        // Waits for both the saved value and the locked system row, so the assertions below do not
        // run between the two.
        await(() -> "2".equals(user.get("is_all_w")) && !page.findViewById(R.id.sys_layout).isClickable());

        // Turning off the master switch also writes is_active as "2", so one tap changes more than
        // one key.
        assertEquals("2", user.get("is_active"));
        assertEquals(R.drawable.ic_close, icon(page, R.id.person_switch));
        PushSettingActivity again = open();
        await(() -> icon(again, R.id.sys_switch) == R.drawable.ic_close);
        assertFalse(again.findViewById(R.id.task_layout).isClickable());
    }

    @Test
    public void withoutLoginNothingIsAskedOrSaved() {
        // An empty token makes the screen act as logged out; the test then idles the looper rather
        // than awaiting, because nothing is expected to arrive.
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setUser_Access_Token("");
        PushSettingActivity page = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ScreenText.tap(page, "系统消息");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.drawable.ic_close, icon(page, R.id.sys_switch));
        // The switch stays closed and no is_sys_w key is written, which shows the tap sent
        // nothing.
        assertFalse(user.containsKey("is_sys_w"));
    }
}
