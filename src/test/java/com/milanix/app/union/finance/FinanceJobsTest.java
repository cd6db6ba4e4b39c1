package com.milanix.app.union.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.app.union.FinanceActivity;
import com.milanix.app.union.FinanceDetailActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.MyFinanceActivity;
import com.milanix.app.union.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.networklib.config.ApiHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apistub.ApiStandIn;
import apistub.FinanceRoutes;
import apistub.RetrofitProtocol;

/** The finance jobs from the app's main screen: the "my account" tab's entries and what they open. */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {
    private Map<String, Object> user;

    @Before
    public void setUp() {
        String root = ApiStandIn.start();
        ApiHolder.INSTANCE.setBaseUrl(root + RetrofitProtocol.BASE_PATH);
        SplashManager.getInstance(RuntimeEnvironment.getApplication()).saveRootUrl(root);
        user = RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1",
                "135" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1));
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Access_Token(RetrofitProtocol.login(user));
        shared.setUser_Id((String) user.get("uid"));
    }

    /** Home -> "my account" tab -> the entry; returns the screen the entry opens. */
    static <T extends Activity> T fromMyAccount(int entry, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(entry).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The screen the activity started last, built from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void assetsShowTheBalanceAndTheLogItsEntries() {
        FinanceRoutes.paid(user, "45.50");
        MyFinanceActivity assets = fromMyAccount(R.id.pc_finance, MyFinanceActivity.class);
        WithdrawTest.await(() -> !text(assets, R.id.tv_total).isEmpty());
        assertEquals("45.50", text(assets, R.id.tv_total));

        assets.findViewById(R.id.nav_right2).performClick();
        FinanceActivity log = next(assets, FinanceActivity.class);
        ListView list = log.findViewById(R.id.listView);
        WithdrawTest.await(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 0);
        FinanceDetailActivity entry = next(log, FinanceDetailActivity.class);
        WithdrawTest.await(() -> !text(entry, R.id.money).isEmpty());
        assertEquals("45.50", text(entry, R.id.money));
        assertEquals("充值", text(entry, R.id.title_view));
    }
}
