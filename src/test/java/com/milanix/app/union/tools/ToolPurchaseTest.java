package com.milanix.app.union.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.OrderBean;
import com.milanix.networklib.bean.WdgjListBean;
import com.milanix.networklib.config.ApiHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;

/** Buying a tool count and the integrity guarantee: an order is made, and nothing is given before it is paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ToolPurchaseTest.App.class)
public class ToolPurchaseTest {
    public static class App extends BaseApplication {
    }

    @Before
    public void setUp() {
        String root = ApiStandIn.start();
        ApiHolder.INSTANCE.setBaseUrl(root + RetrofitProtocol.BASE_PATH);
        SplashManager.getInstance(RuntimeEnvironment.getApplication()).saveRootUrl(root);
        Map<String, Object> user = RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1",
                "136" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1));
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

    /** The order the purchase screen makes (TaskRepository.createOrder); null when refused. */
    private static String order(String standard, String count) {
        AtomicReference<Object> answer = new AtomicReference<>();
        new TaskRepository().createOrder("bid_times", standard, count, "1", bean -> {
            answer.set(bean != null && bean.getStatus() ? bean.getData().getOrder_id() : "");
            return null;
        }, error -> {
            answer.set("");
            return null;
        });
        waitFor(() -> answer.get() != null);
        return "".equals(answer.get()) ? null : (String) answer.get();
    }

    private static ArrayList<WdgjListBean> toolsLeft() {
        AtomicReference<BaseBean<? extends ArrayList<WdgjListBean>>> answer = new AtomicReference<>();
        new MyRepository().getWdgjList("", "", bean -> {
            answer.set(bean);
            return null;
        }, error -> null);
        waitFor(() -> answer.get() != null);
        return answer.get().getData();
    }

    @Test
    public void boughtCountStaysAnUnpaidOrderAndGivesNoTools() {
        assertNotNull(order("10", "2"));
        assertTrue(toolsLeft().isEmpty());
    }

    @Test
    public void zeroCountOrUnknownCardIsRefused() {
        assertEquals(null, order("10", "0"));
        assertEquals(null, order("99", "1"));
    }

    @Test
    public void integrityGuaranteeNeedsTheAgreement() {
        AtomicReference<Boolean> made = new AtomicReference<>();
        new TaskRepository().getOrderByLevels("0", "1", "", "", bean -> {
            made.set(bean != null && bean.getStatus());
            return null;
        }, error -> {
            made.set(false);
            return null;
        });
        waitFor(() -> made.get() != null);
        assertFalse(made.get());
    }
}
