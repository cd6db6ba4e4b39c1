/*
 * Checks buying tool counts against the server while logged in with a test phone account. The
 * repositories answer through callbacks, so order() and toolsLeft() put the answer in an
 * AtomicReference and block in await until it is set. order() turns a refused or failed call into
 * null, so the tests can treat null as "refused". The guarantee test follows the same pattern
 * inline with a Boolean.
 */
package com.milanix.app.union.tools;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.epwk_lib.LibTestApp;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.OrderBean;
import com.milanix.networklib.bean.WdgjListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Buying a tool count and the integrity guarantee: an order is made, and nothing is given before it is paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class ToolPurchaseTest {
    @Before
    public void setUp() {
        // Runs before every test, so each repository call below is made as this logged-in account.
        Accounts.loggedIn(Accounts.phone("136"));
    }

    /** The order the purchase screen makes (TaskRepository.createOrder); null when refused. */
    private static String order(String standard, String count) {
        // Stays null until a callback runs, which is what await polls for.
        AtomicReference<Object> answer = new AtomicReference<>();
        new TaskRepository().createOrder("bid_times", standard, count, "1", bean -> {
            // "" marks "answered but refused", kept apart from null, which means "no answer yet";
            // storing null here would leave await waiting.
            answer.set(bean != null && bean.getStatus() ? bean.getData().getOrder_id() : "");
            return null;
        }, error -> {
            answer.set("");
            return null;
        });
        await(() -> answer.get() != null);
        // Maps the "" marker back to null; an order id is returned only when the status was true.
        return "".equals(answer.get()) ? null : (String) answer.get();
    }

    private static ArrayList<WdgjListBean> toolsLeft() {
        AtomicReference<BaseBean<? extends ArrayList<WdgjListBean>>> answer = new AtomicReference<>();
        new MyRepository().getWdgjList("", "", bean -> {
            answer.set(bean);
            return null;
        }, error -> null);
        await(() -> answer.get() != null);
        // Only the data list is returned; the status is not looked at.
        return answer.get().getData();
    }

    @Test
    public void boughtCountStaysAnUnpaidOrderAndGivesNoTools() {
        // Creating an order for 2 of card "10" succeeds, yet the tool list stays empty because the
        // order has not been paid.
        assertNotNull(order("10", "2"));
        assertTrue(toolsLeft().isEmpty());
    }

    @Test
    public void zeroCountOrUnknownCardIsRefused() {
        // A count of 0 and the unknown card "99" must both come back as null.
        assertEquals(null, order("10", "0"));
        assertEquals(null, order("99", "1"));
    }

    @Test
    public void integrityGuaranteeNeedsTheAgreement() {
        AtomicReference<Boolean> made = new AtomicReference<>();
        // made is null until a callback sets it, and a failed call counts as not made, the same as
        // a false status.
        new TaskRepository().getOrderByLevels("0", "1", "", "", bean -> {
            made.set(bean != null && bean.getStatus());
            return null;
        }, error -> {
            made.set(false);
            return null;
        });
        await(() -> made.get() != null);
        assertFalse(made.get());
    }
}
