/*
 * Checks AsyncHttpClient's answers to listeners registered under a key. Recorder logs every
 * listener call in order. waitFor pumps the main looper until enough calls arrive or the time runs
 * out. The tests cover a 404 from the local server, a request made before the root URL is set, and
 * a request stopped while still in flight.
 */
package com.milanix.epwk_lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import apistub.ApiStandIn;
import apistub.LegacyProtocol;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncHttpClientTest {

    /** Records what reaches the listener, in order. */
    private static class Recorder implements AsyncHttpClient.OnLoadResultListener {
        /**
         * Entries look like "fail:3:SERVER_ERROR:LOADMORE", so one string comparison checks both
         * the order and the values.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void loadResult(HttpResult result) {
            calls.add("loadResult:" + result.getStatus());
        }

        @Override
        public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState state, String message) {
            calls.add("success:" + requestCode + ":" + state);
        }

        @Override
        public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String message) {
            calls.add("fail:" + requestCode + ":" + status + ":" + state);
        }
    }

    /**
     * Returns quietly when the time runs out; the assertions that follow then show what did
     * arrive.
     */
    private static void waitFor(List<String> calls, int n, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (calls.size() < n && System.currentTimeMillis() < end) {
            // Delivers results posted to the main thread, and yield gives the network thread time
            // to run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void serverErrorReachesTheAskingListenerAsFailure() {
        String root = ApiStandIn.start();
        AsyncHttpClient client = new AsyncHttpClient(RuntimeEnvironment.getApplication());
        Recorder asking = new Recorder();
        Recorder other = new Recorder();
        // The key passed with each request chooses which listener is told; here 11 is asking and
        // 12 is other.
        client.addOnLoadResultListener(asking, 11);
        client.addOnLoadResultListener(other, 12);
        // no route answers this action: the stand-in says 404
        client.asyncPost(root + "m.php?do=no_such_action", new HashMap<String, String>(), 3, 11,
                HttpResult.HttpResultLoadState.LOADMORE, "");
        // Two calls are expected: loadResult and then the failure.
        waitFor(asking.calls, 2, 10000);
        // Request code 3 and the LOADMORE state pass through unchanged, and loadResult comes
        // before fail.
        assertEquals("[loadResult:SERVER_ERROR, fail:3:SERVER_ERROR:LOADMORE]", asking.calls.toString());
        // The listener under key 12 hears nothing about a request sent with key 11.
        assertTrue(other.calls.isEmpty());
    }

    @Test
    public void requestBeforeTheServerIsKnownFailsAsNetError() {
        AsyncHttpClient client = new AsyncHttpClient(RuntimeEnvironment.getApplication());
        Recorder screen = new Recorder();
        client.addOnLoadResultListener(screen, 31);
        // the root URL is still empty: BaseApplication would post to "m.php?do=..." alone
        client.asyncPost("m.php?do=check_version", new HashMap<String, String>(), 1, 31, null, "");
        waitFor(screen.calls, 2, 2000);
        // A null load state is reported as FISTLOAD, and the URL with no host fails as NET_ERROR.
        assertEquals("[loadResult:NET_ERROR, fail:1:NET_ERROR:FISTLOAD]", screen.calls.toString());
    }

    @Test
    public void stoppedRequestsGetNoAnswer() throws Exception {
        String root = ApiStandIn.start();
        ApiStandIn.route(LegacyProtocol.key("test_slow"), call -> {
            // The 300 ms delay keeps the request in flight when it is stopped.
            Thread.sleep(300);
            return LegacyProtocol.ok(null);
        });
        AsyncHttpClient client = new AsyncHttpClient(RuntimeEnvironment.getApplication());
        Recorder screen = new Recorder();
        client.addOnLoadResultListener(screen, 21);
        client.asyncPost(root + "m.php?do=test_slow", new HashMap<String, String>(), 1, 21, null, "");
        // Stops every request under key 21 right after sending it.
        client.stopInHashcodeClient(21);
        // Waits well past the 300 ms reply time, so an answer would have arrived if one were going
        // to be delivered.
        waitFor(screen.calls, 1, 1500);
        assertTrue(screen.calls.isEmpty());
    }
}
