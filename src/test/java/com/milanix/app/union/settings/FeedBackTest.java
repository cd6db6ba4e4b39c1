/*
 * Checks the plain feedback form with a logged-in user. Typed content and phone must be stored in
 * LegacySettingsRoutes.feedback, and empty content must be refused without sending. App
 * initialises ToastUtils after BaseApplication's own setup, and AboutTest and HistoryTest also
 * name it in @Config. sent filters the stored feedback by the user's uid and is reused by
 * FeedbackNewTest.
 */
package com.milanix.app.union.settings;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.milanix.app.union.FeedBackActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.hjq.toast.ToastUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apistub.LegacySettingsRoutes;

/** The plain feedback form: what is typed reaches the server with the phone to answer on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FeedBackTest.App.class)
public class FeedBackTest {
    /**
     * BaseApplication's onCreate runs first, then ToastUtils is initialised with this application.
     */
    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            ToastUtils.init(this);
        }
    }

    private Map<String, Object> user;

    @Before
    public void setUp() {
        user = Accounts.loggedIn("");
    }

    /** The feedback the stand-in holds from the user. */
    static List<Map<String, Object>> sent(Map<String, Object> user) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> f : LegacySettingsRoutes.feedback) {
            // Entries are matched by equals on their uid values, so both sides must hold the same
            // type, for example two strings.
            if (f.get("uid").equals(user.get("uid"))) {
                mine.add(f);
            }
        }
        return mine;
    }

    @Test
    public void feedbackIsSentWithThePhoneAndTheFormCloses() {
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_content)).setText("任务列表加载太慢了");
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000001");
        ScreenText.tap(page, "提交");

        // The form is expected to close on success, so the stored fields and the toast are checked
        // only after it finishes.
        await(page::isFinishing);
        assertEquals(1, sent(user).size());
        assertEquals("任务列表加载太慢了", sent(user).get(0).get("content"));
        assertEquals("13800000001", sent(user).get(0).get("contact"));
        assertEquals("反馈成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefusedBeforeSending() {
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000001");
        // Only the phone is filled, leaving the content empty.
        ScreenText.tap(page, "提交");
        // Idling lets the toast from the refused submit appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // Nothing may be stored for the user when the form refuses to send.
        assertTrue(sent(user).isEmpty());
    }
}
