/*
 * Checks how the base async activity reacts to legacy status codes. Screen counts singleLogin()
 * calls and records every answered request code. ask() sends one status through
 * BaseApplication.asyncPost and waits for exactly one answer. The server route echoes the status
 * back: SESSION_INVALID is answered as a session-invalid reply and every other status as a
 * failure. Only -10087 to -10084 must trigger singleLogin and show the notice dialog.
 */
package com.milanix.epwk_lib;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;

import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import apistub.ApiStandIn;
import apistub.LegacyProtocol;

/** A legacy answer with status -10084..-10087 means the login is gone: notice, then login again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SessionExpiredTest.App.class)
public class SessionExpiredTest {

    /**
     * Needed because this test's activity relies on the library application that BaseApplication
     * sets up.
     */
    public static class App extends BaseApplication {
    }

    /**
     * A minimal activity with the layout set and no view or data setup, so only the base class's
     * answer handling runs.
     */
    public static class Screen extends BaseAsyncActivity {
        /**
         * One is added per session-expired answer; the test expects 0 for the other codes and 4
         * for the session codes.
         */
        int singleLogins;
        /**
         * Every answer is added here, success or failure, so ask() can tell that its request has
         * finished.
         */
        final List<Integer> answers = new ArrayList<>();

        @Override
        protected int setContentView() {
            return R.layout.layout_notification;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        @Override
        protected void singleLogin() {
            singleLogins++;
        }

        @Override
        public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState state, String message) {
            answers.add(requestCode);
        }

        @Override
        public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String message) {
            answers.add(requestCode);
        }
    }

    /**
     * Blocks until the screen receives one more answer, then checks it was exactly one more and
     * not a duplicate.
     */
    private static void ask(Screen screen, int status) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        int before = screen.answers.size();
        // The path is relative, so it resolves against the saved root URL; request code 1 and the
        // screen's hashCode route the answer to this screen.
        BaseApplication.asyncPost("m.php?do=test_status", params, 1, screen.hashCode());
        await(() -> screen.answers.size() != before);
        assertEquals(before + 1, screen.answers.size());
    }

    @Test
    public void sessionCodesAskForLoginOthersDoNot() throws Exception {
        // Saves the local server's root as the app's root URL, so relative "m.php?do=..." paths
        // reach it.
        SplashManager.getInstance(BaseApplication.getContext()).saveRootUrl(ApiStandIn.start());
        ApiStandIn.route(LegacyProtocol.key("test_status"), call -> {
            int status = Integer.parseInt(call.param("status"));
            // Every non-SESSION_INVALID status comes back as a failure carrying that status and
            // the "login expired, please log in again" message, which is the text the final check
            // reads from the dialog.
            return status == LegacyProtocol.SESSION_INVALID ? LegacyProtocol.sessionInvalid()
                    : LegacyProtocol.fail(status, "登录已失效，请重新登录");
        });
        // created only: onResume reaches UMeng's MobclickAgent, which the host JVM refuses to verify
        Screen screen = Robolectric.buildActivity(Screen.class).create().get();

        // -10083 and -10088 sit just outside the session range, and 1 is an ordinary status.
        ask(screen, -10083);
        ask(screen, -10088);
        ask(screen, 1);
        assertEquals(0, screen.singleLogins);

        // The four statuses -10087, -10086, -10085 and -10084, each expected to call singleLogin
        // once.
        for (int status = -10087; status <= -10084; status++) {
            ask(screen, status);
        }
        assertEquals(4, screen.singleLogins);
        // The latest dialog must be the notice, still showing, with the message the server sent.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        assertTrue(notice.isShowing());
        assertEquals("登录已失效，请重新登录", shadowOf(notice).getMessage().toString());
    }
}
