/*
 * Drives the home screen under Robolectric as a logged-in user and checks where the "我的" tab's
 * entries lead. myAccount builds HomeActivity, taps the tab and drains the main looper, and each
 * test starts from that state. A tap is judged by the intent the shadow records as started next:
 * its component class must name the expected screen. One test also builds each target from its
 * intent, one goes a level deeper from the settings screen, and the last scrolls the tab with
 * synthetic touches until the bottom entry is visible.
 */
package com.milanix.app.union.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.milanix.app.union.AboutActivity;
import com.milanix.app.union.CollectActivity;
import com.milanix.app.union.FeedBackActivity;
import com.milanix.app.union.HistoryActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.MyFavoriteActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.ToolManagerUsedRecordActivity;
import com.milanix.app.union.account.Accounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The part's screens as a person opens them from the "my account" tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountEntriesTest {
    @Before
    public void setUp() {
        Accounts.loggedIn("");
    }

    private static HomeActivity myAccount() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenText.tap(home, "我的");
        // Draining the main looper runs whatever the tab tap posted, so the tab's entries are on
        // screen before a test looks them up by text.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void eachEntryOpensItsScreen() {
        HomeActivity home = myAccount();
        // entries and screens are parallel: label i must start screens[i], e.g. "收藏的任务" must start
        // MyFavoriteActivity; if screens is shorter, the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] entries = {"设置", "我的收藏", "收藏的任务", "浏览记录", "意见反馈"};
        Class<?>[] screens = {AboutActivity.class, CollectActivity.class, MyFavoriteActivity.class, HistoryActivity.class,
                FeedBackActivity.class};
        for (int i = 0; i < entries.length; i++) {
            ScreenText.tap(home, entries[i]);
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // one its own tap started; a tap that started nothing leaves null and fails on
            // getComponent.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Building the target from the captured intent hands it the extras the entry set;
            // isFinishing true means it closed itself while starting, and the message names which
            // screen.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screens[i].getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void feedbackFromSettingsOpensTheFeedbackForm() {
        HomeActivity home = myAccount();
        ScreenText.tap(home, "设置");
        AboutActivity settings = Robolectric.buildActivity(AboutActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ScreenText.tap(settings, "意见反馈");
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Only the class-name suffix is compared, so a class of that simple name in any package
        // passes.
        assertTrue(next.getComponent().getClassName().endsWith("FeedbackNewActivity"));
    }

    @Test
    public void lastEntryIsSwipedIntoViewAndOpens() {
        HomeActivity home = myAccount();
        View last = home.findViewById(R.id.pc_tool_records);
        // Precondition: the last entry starts off screen; if it were already visible the loop
        // below would stop before its first event.
        assertFalse(last.getGlobalVisibleRect(new Rect()));
        // a swipe up over the tab, as a finger does it
        View screen = home.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 20 && !last.getGlobalVisibleRect(new Rect()); i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // x stays 160 while y rises 100 px every 10 ms: i=0 is the press at y 350, i=3 reaches
            // 50, and later moves go past the top; all events share one downTime, so they form one
            // gesture, ended as soon as the entry becomes visible.
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, 160, 350 - i * 100, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(last.getGlobalVisibleRect(new Rect()));
        ScreenText.tap(home, "工具使用记录");
        assertEquals(ToolManagerUsedRecordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
