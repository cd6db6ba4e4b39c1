package com.milanix.app.union.tools;

import static com.milanix.app.union.account.Accounts.await;
import static com.milanix.app.union.finance.FinanceJobsTest.fromMyAccount;
import static com.milanix.app.union.finance.FinanceJobsTest.next;
import static com.milanix.app.union.finance.FinanceJobsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.app.AppOpsManager;
import android.os.Process;
import android.widget.CheckBox;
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
import com.milanix.app.union.payrelated.PayOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        vip.findViewById(R.id.cb_agree).performClick();
        assertTrue(vip.findViewById(R.id.pay).isEnabled());
        vip.findViewById(R.id.pay).performClick();
        PayOrderDetailActivity order = opened(vip, PayOrderDetailActivity.class);
        await(() -> ScreenText.of(order).contains("¥268.00"));
        assertEquals(0, user.getOrDefault("vip_end_time", 0));

        // the value-added service orders of "my account" list it as waiting for payment
        ZyfwActivity orders = fromMyAccount(R.id.pc_zyfw, ZyfwActivity.class);
        await(() -> ScreenText.of(orders).contains("待支付"));
        assertTrue(ScreenText.of(orders).stream().anyMatch(t -> t.startsWith("订单号：")));
    }

    /** Home -> the tools tab, once its tools are listed. */
    private static HomeActivity toolsTab() {
        // the person has let the app manage files (the settings page XXPermissions opens)
        ShadowEnvironment.addExternalDir("storage");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_tool).performClick();
        await(() -> home.findViewById(R.id.witkey_tool_list) != null
                && ((RecyclerView) home.findViewById(R.id.witkey_tool_list)).getChildCount() > 0);
        return home;
    }

    /** Home -> the tools tab -> its tool at this position (0 bid counts, 1 hand-in counts): the tool's page, once it shows this description. */
    static ToolDetailsActivity toolOfTheMarket(int position, String description) {
        HomeActivity home = toolsTab();
        RecyclerView tools = home.findViewById(R.id.witkey_tool_list);
        tools.getChildAt(position).performClick();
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

    @Test
    public void aToolOfTheMarketTabIsBoughtAsAnUnpaidOrder() {
        ToolDetailsActivity details = toolOfTheMarket(0, "增加可投标的次数");
        // the tool's least price, and its button buys
        assertTrue(ScreenText.of(details).contains("￥20.00/起"));
        assertEquals("立即购买", ((TextView) details.findViewById(R.id.consultButton)).getText().toString());
        assertTrue(details.findViewById(R.id.consultButton).getGlobalVisibleRect(new Rect()));
        ScreenText.tap(details.getWindow().getDecorView(), "立即购买");
        Dialog purchase = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tv_bug) != null).findFirst().get();
        purchase.findViewById(R.id.tv_bug).performClick();
        assertEquals("请先同意《星河平台附加增值服务电子协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) purchase.findViewById(R.id.ck)).setChecked(true);
        purchase.findViewById(R.id.tv_bug).performClick();
        PayOrderDetailActivity order = opened(details, PayOrderDetailActivity.class);
        await(() -> ScreenText.of(order).contains("投标次数 10次卡×1"));
        assertTrue(ScreenText.of(order).contains("¥20.00"));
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
