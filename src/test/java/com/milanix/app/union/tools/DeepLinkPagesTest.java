package com.milanix.app.union.tools;

import static com.milanix.app.union.account.Accounts.await;
import static com.milanix.app.union.finance.FinanceJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.OpenHonestyActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.RegisterSuccessActivity;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.SkillLabelActivity;
import com.milanix.app.union.SplashActivity;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.ToolManagerActivity;
import com.milanix.app.union.ToolManagerBuyActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;

/** The pages a link into the app or the register-success screen asks for: the home screen opens them above its tab. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkPagesTest {
    private Context context;

    @Before
    public void setUp() {
        ApiStandIn.start();
        context = RuntimeEnvironment.getApplication();
        Accounts.logIn(RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1", Accounts.phone("137")));
        // the privacy rule was accepted and the guide seen on an earlier start
        SplashManager splash = SplashManager.getInstance(context);
        splash.saveIsShowRule(false);
        splash.saveIsFistLoading(false);
        splash.saveVersionNum("1");
        BaseApplication.getInstance().initARouter();
    }

    /** The link opened from outside the app: the activity the system picks for it, then the home screen it goes on to. */
    private HomeActivity homeFromLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolution goes through the package manager's intent filters, so this fails if another
        // activity claims the link.
        assertEquals(SplashActivity.class.getName(), context.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        // Advancing virtual time by two seconds runs the tasks the splash posted with a delay up
        // to that, after which HomeActivity is expected to have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(splash, HomeActivity.class);
    }

    @Test
    public void theToolLinkOpensTheToolsTabAndTheBuyScreen() {
        HomeActivity home = homeFromLink("epwitkey://managertool/epws");
        // The tools link selects the tools tab before anything opens above it.
        assertTrue(home.findViewById(R.id.tab_tool).isSelected());
        ToolManagerActivity tools = next(home, ToolManagerActivity.class);
        ToolManagerBuyActivity buy = next(tools, ToolManagerBuyActivity.class);
        await(() -> ScreenText.of(buy).contains("赚赏"));
        // a payment (event 109) reloads the tools left: none before a paid order
        EventBusUtils.sendEvent(new EventBusEvent(109));
        await(() -> ScreenText.of(tools).contains("暂无数据"));
    }

    @Test
    public void aRegisterSuccessOptionOpensItsPageAboveTheHomeTab() {
        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class).setup().get();
        ScreenText.tap(success, "技能标签");
        HomeActivity home = next(success, HomeActivity.class);
        // This option leaves the home tab selected, unlike the tool links.
        assertTrue(home.findViewById(R.id.tab_home).isSelected());
        next(home, SkillLabelActivity.class);
    }

    @Test
    public void theIntegrityLinkOpensItsPageATaskLinkTheTaskAndAnUnknownToolNothing() {
        HomeActivity home = homeFromLink("epwitkey://managertool/cxws");
        assertTrue(home.findViewById(R.id.tab_tool).isSelected());
        // The honesty page is started by ToolManagerActivity, not by home, so its intent is read
        // from the tools screen's shadow.
        Intent honesty = shadowOf(next(home, ToolManagerActivity.class)).getNextStartedActivity();
        assertEquals(OpenHonestyActivity.class.getName(), honesty.getComponent().getClassName());
        // The default 0 makes a missing extra fail against the expected 1.
        assertEquals(1, honesty.getIntExtra("from", 0));

        home = homeFromLink("epwitkey://task/42");
        assertTrue(home.findViewById(R.id.tab_task).isSelected());
        Intent task = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), task.getComponent().getClassName());
        // The id from the link's path reaches the task screen as the "taskid" string extra.
        assertEquals("42", task.getStringExtra("taskid"));

        // an unknown tool opens nothing, nor does the task page asked for before open again
        home = homeFromLink("epwitkey://managertool/vip");
        // An unknown tool leaves the home tab selected.
        assertTrue(home.findViewById(R.id.tab_home).isSelected());
        // null means this new home started no activity at all.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
