package com.milanix.app.union.tools;

import static com.milanix.app.union.account.Accounts.await;
import static com.milanix.app.union.finance.FinanceJobsTest.fromMyAccount;
import static com.milanix.app.union.finance.FinanceJobsTest.next;
import static com.milanix.app.union.finance.FinanceJobsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.MyToolActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ToolManagerUsedRecordActivity;
import com.milanix.app.union.ToolDetailsActivity;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.VipBuyActivity;
import com.milanix.app.union.ZyfwActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.finance.BalancePayTest;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The VIP and tool jobs from the app's main screen: what a person buys stays an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class ToolJobsTest {
    private Map<String, Object> user;

    @Before
    public void setUp() {
        user = Accounts.loggedIn(Accounts.phone("134"));
    }

    @Test
    public void buyingVipMakesAnUnpaidOrderOfThePlan() {
        VipBuyActivity vip = fromMyAccount(R.id.pc_vip, VipBuyActivity.class);
        await(() -> ScreenText.of(vip).contains("立即支付    ¥268.00"));
        assertFalse(vip.findViewById(R.id.pay).isEnabled());
        // the agreement and the pay button stay on the screen under the plans
        assertTrue(vip.findViewById(R.id.cb_agree).getGlobalVisibleRect(new Rect()));
        assertTrue(vip.findViewById(R.id.pay).getGlobalVisibleRect(new Rect()));
        ScreenText.tap(vip, "VIP服务协议");
        assertTrue(vip.findViewById(R.id.pay).isEnabled());
        ScreenText.tap(vip, "立即支付    ¥268.00");
        PayOrderDetailActivity order = opened(vip, PayOrderDetailActivity.class);
        await(() -> ScreenText.of(order).contains("¥268.00"));
        assertEquals(0, user.getOrDefault("vip_end_time", 0));

        // with a month's order too, the value-added service orders of "my account" list both as
        // waiting for payment, and a tap on one opens it to be paid
        BalancePayTest.vipOrder("1");
        ZyfwActivity orders = fromMyAccount(R.id.pc_zyfw, ZyfwActivity.class);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        await(() -> ScreenText.of(list).contains("待支付"));
        ScreenText.tap(orders, "V客优享月卡");
        List<String> rows = ScreenText.of(list);
        assertEquals(rows.toString(), 2, rows.stream().filter(t -> t.startsWith("订单号：")).count());
        assertTrue(rows.toString(), rows.containsAll(List.of("V客优享年卡", "￥268.00", "V客优享月卡", "￥30.00")));
        PayOrderDetailActivity month = opened(orders, PayOrderDetailActivity.class);
        await(() -> ScreenText.of(month).contains("¥30.00"));
    }

    /** The person has let the app manage files (the settings page XXPermissions opens). */
    private static void allowFiles() {
        ShadowEnvironment.addExternalDir("storage");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** Home -> the tools tab, once its tools are listed. */
    private static HomeActivity toolsTab() {
        allowFiles();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenText.tap(home, "工具");
        await(() -> home.findViewById(R.id.witkey_tool_list) != null
                && ((RecyclerView) home.findViewById(R.id.witkey_tool_list)).getChildCount() > 0);
        return home;
    }

    /** Home -> the tools tab -> its tool of this name: the tool's page, once it shows this description. */
    static ToolDetailsActivity toolOfTheMarket(String name, String description) {
        HomeActivity home = toolsTab();
        ScreenText.tap(home.findViewById(R.id.witkey_tool_list), name);
        ToolDetailsActivity details = next(home, ToolDetailsActivity.class);
        await(() -> ScreenText.of(details).contains(description));
        return details;
    }

    /** The tools tab's link cards: the pages the server recommends, with no error shown. */
    @Test
    public void theToolsTabShowsItsLinkCards() {
        HomeActivity home = toolsTab();
        await(() -> ScreenText.of(home.findViewById(R.id.gdtj_recycler)).contains("刮刮卡赢好礼"));
        // with no enterprise services, none of their (empty) tabs or buttons shows between the tools and the cards
        for (int id : new int[]{R.id.tab_first_bar, R.id.tab_second_bar, R.id.tab_third_bar, R.id.tab_fourth_bar, R.id.actionHonestyWatch, R.id.actionAccountSubject}) {
            assertFalse(home.findViewById(id).isShown());
        }
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** Two tools bought on their pages' purchase dialog, each an unpaid order; the first tap, without the agreement, is refused. */
    @Test
    public void twoToolsOfTheMarketTabAreBoughtAsUnpaidOrders() {
        ToolDetailsActivity details = toolOfTheMarket("投标次数", "增加可投标的次数");
        // the tool's least price, and its button buys
        assertTrue(ScreenText.of(details).contains("￥20.00/起"));
        ScreenText.tap(details, "立即购买");
        View purchase = purchaseDialog();
        ScreenText.tap(purchase, "立即购买");
        assertEquals("请先同意《星河平台附加增值服务电子协议》", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(details).peekNextStartedActivity());
        ScreenText.tap(purchase.findViewById(R.id.ck));
        ScreenText.tap(purchase, "立即购买");
        PayOrderDetailActivity order = opened(details, PayOrderDetailActivity.class);
        await(() -> ScreenText.of(order).contains("投标次数 10次卡×1"));
        assertTrue(ScreenText.of(order).contains("¥20.00"));

        // the hand-in counts: two of its first card
        ToolDetailsActivity handIns = toolOfTheMarket("交稿次数", "增加可交稿的次数");
        ScreenText.tap(handIns, "立即购买");
        purchase = purchaseDialog();
        ScreenText.tap(purchase, "+");
        assertEquals("30.0", ((TextView) purchase.findViewById(R.id.tv_jiner)).getText().toString());
        ScreenText.tap(purchase.findViewById(R.id.ck));
        ScreenText.tap(purchase, "立即购买");
        PayOrderDetailActivity second = opened(handIns, PayOrderDetailActivity.class);
        await(() -> ScreenText.of(second).contains("交稿次数 10次卡×2"));
        assertTrue(ScreenText.of(second).contains("¥30.00"));
    }

    /** The purchase dialog the tool's page showed last. */
    private static View purchaseDialog() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_bug) != null)
                .reduce((first, last) -> last).get().getWindow().getDecorView();
    }

    /** A tool left to the user: its row in my tools opens the tool's page (查看详情), and the task hall to use it (去使用). */
    @Test
    public void myToolsRowOpensTheToolAndTheHallToUseIt() {
        allowFiles();
        user.put("tools", new java.util.concurrent.ConcurrentHashMap<>(Map.of("bid_times", 10)));
        MyToolActivity mine = fromMyAccount(R.id.pc_my_tools, MyToolActivity.class);
        await(() -> ScreenText.of(mine).contains("剩余10次"));
        ScreenText.tap(mine, "查看详情");
        ToolDetailsActivity details = opened(mine, ToolDetailsActivity.class);
        await(() -> ScreenText.of(details).contains("增加可投标的次数"));
        ScreenText.tap(mine, "去使用");
        Intent hall = Shadows.shadowOf(mine).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals(1, hall.getIntExtra("tabIndex", 0));
        assertTrue(mine.isFinishing());
    }

    /** The screen turned on my tools: the system rebuilds its tabs, and each lists its own tools again. */
    @Test
    public void myToolsTabsListTheirOwnToolsAgainAfterTheScreenIsTurned() {
        user.put("tools", new java.util.concurrent.ConcurrentHashMap<>(Map.of("bid_times", 10)));
        ActivityController<MyToolActivity> screen = Robolectric.buildActivity(MyToolActivity.class).setup();
        await(() -> ScreenText.of(screen.get()).contains("剩余10次") && ScreenText.of(screen.get()).contains("暂无数据"));
        screen.recreate();

        await(() -> ScreenText.of(screen.get()).contains("剩余10次") && ScreenText.of(screen.get()).contains("暂无数据"));
        assertEquals(1, ScreenText.of(screen.get()).stream().filter("剩余10次"::equals).count());
    }

    @Test
    public void myToolsAndTheirUsageAreEmptyBeforeAPaidOrder() {
        MyToolActivity mine = fromMyAccount(R.id.pc_my_tools, MyToolActivity.class);
        await(() -> ScreenText.of(mine).contains("任务工具") && ScreenText.of(mine).contains("暂无数据"));
        ToolManagerUsedRecordActivity records = fromMyAccount(R.id.pc_tool_records, ToolManagerUsedRecordActivity.class);
        await(() -> ScreenText.of(records).contains("暂无数据"));
        assertEquals("[使用记录, 任务工具, 抽成工具, 暂无数据]", ScreenText.of(records).toString());
    }
}
