package com.milanix.app.union.tools;

import static com.milanix.app.union.account.Accounts.await;
import static com.milanix.app.union.finance.FinanceJobsTest.fromMyAccount;
import static com.milanix.app.union.finance.FinanceJobsTest.next;
import static com.milanix.app.union.finance.FinanceJobsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.FwszxActivity;
import com.milanix.app.union.GjscActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.MyToolActivity;
import com.milanix.app.union.PayPhoneActivity;
import com.milanix.app.union.PaymentActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.SplashActivity;
import com.milanix.app.union.TaskDeliveryNewActivity;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.ToolDetailsActivity;
import com.milanix.app.union.ToolManagerActivity;
import com.milanix.app.union.ToolManagerBuyActivity;
import com.milanix.app.union.ToolManagerBuyWithListActivity;
import com.milanix.app.union.ToolManagerUsedRecordActivity;
import com.milanix.app.union.ToolUsedRecordActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.finance.BalancePayTest;
import com.milanix.app.union.fragment.CategoryTabFragment;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.util.TimeCountManager;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import apistub.ApiStandIn;
import apistub.FinanceRoutes;
import apistub.RetrofitProtocol;
import apistub.Tasks;

/**
 * The tool market as the service-provider centre opens it, and the bid and hand-in chance cards
 * bought from the user's tool list once a paid tool shows there: the order stays unpaid unless paid
 * from the balance; the least count of a card and the agreement of the link's buy screen; a
 * bought hand-in count used past the free quota.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolMarketTest {
    private Map<String, Object> user;
    private String phone;

    @Before
    public void setUp() {
        phone = Accounts.phone("135");
        user = Accounts.loggedIn(phone);
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_phone(phone);
        TimeCountManager.getInstance(RuntimeEnvironment.getApplication()).save_resetCodeTime(0);
        // the person has let the app manage files (the settings page XXPermissions opens)
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void theServiceCentreOpensTheToolMarketAndATool() {
        user.put("shop_id", "9" + user.get("uid"));
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_Shop("9" + user.get("uid"));
        FwszxActivity centre = fromMyAccount(R.id.pc_service_centre, FwszxActivity.class);
        ScreenText.tap(centre, "工具市场");
        GjscActivity market = next(centre, GjscActivity.class);
        await(() -> ScreenText.of(market).contains("交稿次数"));
        ScreenText.tap(market.findViewById(R.id.witkey_tool_list), "交稿次数");
        ToolDetailsActivity details = next(market, ToolDetailsActivity.class);
        await(() -> ScreenText.of(details).contains("增加可交稿的次数"));
    }

    /** The link into the app's tools (as DeepLinkPagesTest opens it): the tool list, under the buy screen it opens or left. */
    private static ToolManagerActivity toolListFromLink(boolean leaveTheBuyScreen) {
        return toolListFromLink("epws", leaveTheBuyScreen);
    }

    /** The link into one of the app's tools (epws the reward show, cxws the integrity guarantee): the tool list, under the screen it opens or left. */
    static ToolManagerActivity toolListFromLink(String tool, boolean leaveTheBuyScreen) {
        SplashManager splash = SplashManager.getInstance(RuntimeEnvironment.getApplication());
        splash.saveIsShowRule(false);
        splash.saveIsFistLoading(false);
        splash.saveVersionNum("1");
        BaseApplication.getInstance().initARouter();
        SplashActivity start = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("epwitkey://managertool/" + tool))).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ToolManagerActivity tools = next(next(start, HomeActivity.class), ToolManagerActivity.class);
        if (leaveTheBuyScreen) {
            shadowOf(tools).getNextStartedActivity();
        }
        return tools;
    }

    /** The buy screen the tool link opens (the reward show): without the agreement nothing is ordered; with it, an unpaid order. */
    @Test
    public void theLinksBuyScreenOrdersOnlyOnceTheAgreementIsAccepted() {
        ToolManagerActivity tools = toolListFromLink(false);
        ToolManagerBuyActivity buy = next(tools, ToolManagerBuyActivity.class);
        await(() -> ((TextView) buy.findViewById(R.id.tv_payed_count_tool_manager)).length() > 0);
        // the agreement and the buy button stay on the screen under the tool
        assertTrue(buy.findViewById(R.id.cb_agree_buy_tools).getGlobalVisibleRect(new Rect()));
        assertTrue(buy.findViewById(R.id.tv_buy_manager).getGlobalVisibleRect(new Rect()));
        ScreenText.tap(buy.getWindow().getDecorView(), "立即购买");
        assertEquals("请先同意《星辰乐享附加增值服务电子协议》在购买", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(buy).peekNextStartedActivity());
        ScreenText.tap(buy.findViewById(R.id.cb_agree_buy_tools));
        ScreenText.tap(buy.getWindow().getDecorView(), "立即购买");
        PayOrderDetailActivity order = opened(buy, PayOrderDetailActivity.class);
        await(() -> ScreenText.of(order).contains("赚赏 次卡×1"));
        assertTrue(ScreenText.of(order).contains("¥20.00"));
    }

    /** The tool's first card bought on its page and paid from the balance with the SMS code (as PaidOrdersTest pays). */
    private void buyAndPay(ToolDetailsActivity details) {
        ScreenText.tap(details, "立即购买");
        View purchase = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tv_bug) != null).findFirst().get().getWindow().getDecorView();
        ScreenText.tap(purchase.findViewById(R.id.ck));
        ScreenText.tap(purchase, "立即购买");
        payFromTheBalance(opened(details, PayOrderDetailActivity.class));
    }

    /** On the order's screen: pay, from the balance, with the code sent to the phone, until the screen closes. */
    private void payFromTheBalance(PayOrderDetailActivity order) {
        PaidOrdersTest.payFromTheBalance(order, phone);
        await(order::isFinishing);
    }

    /**
     * Bid counts paid; the tool list reloaded (event 109, which the order list sends for an order it
     * pays; sent here after paying on the order's screen); its bid-count row's buy button: the chance cards.
     */
    private ToolManagerBuyWithListActivity chanceCards() {
        FinanceRoutes.paid(user, "20");
        ToolManagerActivity tools = toolListFromLink(true);
        buyAndPay(ToolJobsTest.toolOfTheMarket("投标次数", "增加可投标的次数"));
        EventBusUtils.sendEvent(new EventBusEvent(109));
        await(() -> ScreenText.of(tools).contains("投标次数"));
        ListView list = tools.findViewById(R.id.listview);
        // the tools come first, under a spacer: no loading, network-error or no-data pictures above them
        assertNull(list.findViewById(R.id.iv_net_error));
        ScreenText.tap(list, "购买工具");
        ToolManagerBuyWithListActivity buy = next(tools, ToolManagerBuyWithListActivity.class);
        // the cards, then the used records below them (none yet)
        await(() -> ((TextView) buy.findViewById(R.id.price_text)).length() > 0 && ScreenText.of(buy).contains("投标次数"));
        return buy;
    }

    @Test
    public void aPaidBidCountInMyToolsLeadsToChanceCardsBoughtAsAnUnpaidOrder() {
        ToolManagerBuyWithListActivity buy = chanceCards();
        assertEquals("¥12.5", ((TextView) buy.findViewById(R.id.price_text)).getText().toString());
        GridView cards = buy.findViewById(R.id.card_grid);
        assertEquals("月卡", ((TextView) cards.getAdapter().getView(1, null, cards).findViewById(R.id.tv)).getText().toString());
        ScreenText.tap(buy, "月卡");
        ScreenText.tap(buy.getWindow().getDecorView(), "+");
        assertEquals("¥100", ((TextView) buy.findViewById(R.id.price_text)).getText().toString());
        ScreenText.tap(buy.getWindow().getDecorView(), "立即购买");
        PayOrderDetailActivity order = opened(buy, PayOrderDetailActivity.class);
        await(() -> ScreenText.of(order).contains("投标/交稿机会 月卡×2"));
        assertTrue(ScreenText.of(order).contains("¥100.00"));
        assertEquals(10, (int) ((Map<?, ?>) user.get("tools")).get("bid_times"));
    }

    /** Back from paying a month card, the cards show again with the times card chosen, and that card is ordered. */
    @Test
    public void afterAPaidMonthCardTheChosenTimesCardIsOrdered() {
        ToolManagerBuyWithListActivity buy = chanceCards();
        ScreenText.tap(buy, "月卡");
        ScreenText.tap(buy.getWindow().getDecorView(), "立即购买");
        PayOrderDetailActivity paid = opened(buy, PayOrderDetailActivity.class);
        shadowOf(buy).receiveResult(paid.getIntent(), 111, null);
        await(() -> "¥12.5".equals(((TextView) buy.findViewById(R.id.price_text)).getText().toString()));
        ScreenText.tap(buy.getWindow().getDecorView(), "立即购买");
        PayOrderDetailActivity order = opened(buy, PayOrderDetailActivity.class);
        await(() -> ScreenText.of(order).contains("投标/交稿机会 次卡×5"));
        assertTrue(ScreenText.of(order).contains("¥12.50"));
    }

    /** Paid from the balance, five single chances add five bids and five hand-ins to the counts left in my tools. */
    @Test
    public void chanceCardsPaidFromTheBalanceAddBidsAndHandIns() {
        FinanceRoutes.paid(user, "12.50");
        ToolManagerBuyWithListActivity buy = chanceCards();
        ScreenText.tap(buy, "立即购买");
        payFromTheBalance(opened(buy, PayOrderDetailActivity.class));

        MyToolActivity mine = fromMyAccount(R.id.pc_my_tools, MyToolActivity.class);
        await(() -> ScreenText.of(mine).contains("剩余15次"));
        assertTrue(ScreenText.of(mine).contains("剩余5次"));
        assertEquals("0.00", user.get("balance"));
    }

    /**
     * Past the free quota (three tasks handed in as the hand-in screen sends them), a task of the task
     * hall offers hand-ins to buy; bought there and paid, a hand-in uses one: my tools show one fewer,
     * the tool usage records name the task and the new work, and the purchase records the chances.
     */
    @Test
    public void handInsBoughtFromTheQuotaDialogAreUsedAndRecorded() throws Exception {
        FinanceRoutes.paid(user, "12.50");
        user.put("bank_num", "6222000011112222");
        Object employer = RetrofitProtocol.addUser("e" + System.nanoTime(), "secret1", Accounts.phone("139")).get("uid");
        String lastWork = "";
        for (int i = 0; i < 4; i++) {
            String task = (String) Tasks.add(Map.of("task_title", "宣传文案" + phone + i, "task_desc", "三套文案", "uid", employer,
                    "model_id", 1, "model_name", "单人悬赏", "task_cash", "500", "status", Tasks.PUBLISHED)).get("task_id");
            if (i < 3) {
                HashMap<String, String> work = new HashMap<>(Map.of("task_id", task, "work_desc", "三套文案，附设计思路说明"));
                lastWork = new JSONObject(Accounts.call(screen -> TaskApi.submitWork(work, 10, screen))).getJSONObject("data").getString("work_id");
            }
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenText.tap(home, "大厅");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tasks = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CategoryTabFragment)
                .findFirst().get().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.task_recycler);
        await(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() > 0);
        ScreenText.tap(tasks, "宣传文案" + phone + 3);
        TaskDetailsActivity page = opened(home, TaskDetailsActivity.class);
        await(() -> ScreenText.of(page).contains("我要交稿") && ScreenText.of(page).contains("宣传文案" + phone + 3));
        ScreenText.tap(page, "我要交稿");
        Dialog limit = ShadowDialog.getLatestDialog();
        await(limit::isShowing);
        TextView toBuy = limit.findViewById(R.id.tv_no);
        assertEquals("购买交稿次数", toBuy.getText().toString());
        ScreenText.tap(toBuy);
        ToolManagerBuyActivity buy = next(page, ToolManagerBuyActivity.class);
        await(() -> ScreenText.of(buy).contains("投标/交稿机会"));
        ScreenText.tap(buy.findViewById(R.id.cb_agree_buy_tools));
        ScreenText.tap(buy, "立即购买");
        payFromTheBalance(opened(buy, PayOrderDetailActivity.class));
        // back on the task page, which reloads
        shadowOf(page).receiveResult(buy.getIntent(), Activity.RESULT_CANCELED, null);
        View loading = page.findViewById(R.id.td_state_layout).findViewById(R.id.wkload_loading);
        await(() -> loading.getVisibility() != View.VISIBLE);

        ScreenText.tap(page, "我要交稿");
        TaskDeliveryNewActivity handIn = opened(page, TaskDeliveryNewActivity.class);
        ((EditText) handIn.findViewById(R.id.task_description_edittext)).setText("三套文案，附设计思路说明");
        ScreenText.tap(handIn.findViewById(R.id.agree_imageview));
        ScreenText.tap(handIn, "我要交稿");
        await(handIn::isFinishing);

        MyToolActivity mine = fromMyAccount(R.id.pc_my_tools, MyToolActivity.class);
        await(() -> ScreenText.of(mine).contains("剩余4次"));
        ToolManagerUsedRecordActivity records = fromMyAccount(R.id.pc_tool_records, ToolManagerUsedRecordActivity.class);
        await(() -> ScreenText.of(records).contains("宣传文案" + phone + 3));
        assertEquals(1, ScreenText.of(records).stream().filter(t -> t.startsWith("宣传文案")).count());
        assertTrue(ScreenText.of(records).contains("稿件编号：" + (Integer.parseInt(lastWork) + 1)));
        ToolManagerActivity tools = toolListFromLink(true);
        ScreenText.tap(tools.findViewById(R.id.nav_right2));
        ToolUsedRecordActivity history = next(tools, ToolUsedRecordActivity.class);
        // the record tabs show above the records
        assertTrue(history.findViewById(R.id.content_header).getGlobalVisibleRect(new Rect()));
        ScreenText.tap(history.findViewById(R.id.content_header), "购买记录");
        await(() -> ScreenText.of(history).contains("投标/交稿机会 次卡×5"));
    }

    /**
     * The count must be given and at least the chosen card's least (the times card's 5, also once
     * chosen again after another card): else nothing is sent; minus stops at the least.
     */
    @Test
    public void chanceCardsBelowTheLeastCountAreNotOrdered() {
        ToolManagerBuyWithListActivity buy = chanceCards();
        int sent = ApiStandIn.received.size();
        ScreenText.tap(buy, "-");
        assertEquals("最少购买数量为5", ShadowToast.getTextOfLatestToast());
        ScreenText.tap(buy, "月卡");
        ScreenText.tap(buy, "次卡");
        EditText count = buy.findViewById(R.id.count_edit);
        assertEquals("5", count.getText().toString());
        count.setText("3");
        ScreenText.tap(buy, "立即购买");
        assertEquals("增加投标次数至少购买5次，请重新填写数据", ShadowToast.getTextOfLatestToast());
        count.setText("0");
        assertEquals("1", count.getText().toString());
        count.setText("");
        ScreenText.tap(buy, "立即购买");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, ApiStandIn.received.size());
        assertEquals(null, shadowOf(buy).getNextStartedActivity());
    }
}
