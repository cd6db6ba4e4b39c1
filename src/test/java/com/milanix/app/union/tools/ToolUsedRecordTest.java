package com.milanix.app.union.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milanix.app.union.ToolUsedRecordActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.networklib.config.ApiHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.function.BooleanSupplier;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;

/** The tool usage history: the kinds of tools are listed, then the records of the first kind are asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ToolUsedRecordTest.App.class)
public class ToolUsedRecordTest {
    public static class App extends BaseApplication {
    }

    @Before
    public void setUp() {
        String root = ApiStandIn.start();
        ApiHolder.INSTANCE.setBaseUrl(root + RetrofitProtocol.BASE_PATH);
        SplashManager.getInstance(RuntimeEnvironment.getApplication()).saveRootUrl(root);
        Map<String, Object> user = RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1",
                "135" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1));
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Access_Token(RetrofitProtocol.login(user));
        shared.setUser_Id((String) user.get("uid"));
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    private static ApiStandIn.Call last(String key) {
        ApiStandIn.Call found = null;
        for (ApiStandIn.Call call : ApiStandIn.received) {
            if (call.key.equals(key)) {
                found = call;
            }
        }
        return found;
    }

    @Test
    public void kindsAreListedAndTheFirstKindsRecordsAskedFor() {
        int before = ApiStandIn.received.size();
        ToolUsedRecordActivity screen = Robolectric.buildActivity(ToolUsedRecordActivity.class).setup().get();
        waitFor(() -> last("m.php:get_tool_records") != null && ApiStandIn.received.indexOf(last("m.php:get_tool_records")) >= before);

        assertTrue(ApiStandIn.received.indexOf(last("m.php:get_tool_types")) >= before);
        assertEquals("1", last("m.php:get_tool_records").param("type"));
        assertEquals("1", last("m.php:get_tool_records").param("used"));
        assertTrue(!screen.isFinishing());
    }
}
