package com.milanix.app.union.tools;

import static com.milanix.app.union.account.Accounts.await;
import static com.milanix.app.union.finance.FinanceJobsTest.fromMyAccount;
import static com.milanix.app.union.finance.FinanceJobsTest.next;
import static com.milanix.app.union.finance.FinanceJobsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milanix.app.union.OpenHonestyActivity;
import com.milanix.app.union.PayPhoneActivity;
import com.milanix.app.union.PaymentActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.VipBuyActivity;
import com.milanix.app.union.VipBuyResultActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.finance.BalancePayTest;
import com.milanix.app.union.payrelated.PayOrderActivity;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.payrelated.UnPayOrderFragment;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.util.TimeCountManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import apistub.FinanceRoutes;

/**
 * Orders paid from the balance with the SMS code (a balance the test gives): the order's screen
 * closes with "paid" to the screen that ordered, and the order gives what it was bought for: VIP,
 * the integrity guarantee (opened by the link into the app's integrity tool, which the stand-in's
 * tool tab recommends nowhere; tool counts: ToolMarketTest); a pending order paid from the order list leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidOrdersTest {
    private Map<String, Object> user;
    private String phone;

    @Before
    public void setUp() {
        TimeCountManager.getInstance(RuntimeEnvironment.getApplication()).save_resetCodeTime(0);
        phone = Accounts.phone("133");
        user = Accounts.loggedIn(phone);
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_phone(phone);
    }

    /** On the order's screen: pay, from the balance, with the code sent to the phone; the code screen. */
    public static PayPhoneActivity payFromTheBalance(PayOrderDetailActivity order, String phone) {
        await(() -> ((TextView) order.findViewById(R.id.tv_jiner)).length() > 0);
        ScreenText.tap(order, "立即支付");
        PaymentActivity payment = next(order, PaymentActivity.class);
        await(() -> ((TextView) payment.findViewById(R.id.tv_balance)).length() > 0);
        ScreenText.tap(payment, "余额支付");
        ScreenText.tap(payment, "确认支付");
        PayPhoneActivity code = next(payment, PayPhoneActivity.class);
        BalancePayTest.enterCode(code, phone, true);
        return code;
    }

    /** The VIP screen's order for its preselected plan (a year, 268.00) and the order's screen, started for its result. */
    private PayOrderDetailActivity orderTheYearPlan(VipBuyActivity vip) {
        await(() -> ScreenText.of(vip).contains("立即支付    ¥268.00"));
        ScreenText.tap(vip, "VIP服务协议");
        ScreenText.tap(vip, "立即支付    ¥268.00");
        return opened(vip, PayOrderDetailActivity.class);
    }

    /** The order's screen closed: its result goes back to the screen that started it (request 11). */
    private static void returnResult(Activity from, PayOrderDetailActivity order) {
        shadowOf(from).receiveResult(order.getIntent(), shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
    }

    private static int isVip() throws Exception {
        return new JSONObject(Accounts.call(screen -> TaskApi.getUserInfo(1, screen))).getJSONObject("data").getInt("isvip");
    }

    @Test
    public void vipBoughtAndPaidShowsTheResultAndMakesTheUserVip() throws Exception {
        FinanceRoutes.paid(user, "300");
        VipBuyActivity vip = fromMyAccount(R.id.pc_vip, VipBuyActivity.class);
        PayOrderDetailActivity order = orderTheYearPlan(vip);
        payFromTheBalance(order, phone);
        await(order::isFinishing);
        assertEquals(111, shadowOf(order).getResultCode());
        returnResult(vip, order);
        VipBuyResultActivity result = next(vip, VipBuyResultActivity.class);
        assertEquals("[V客优享购买, 支付成功，V客优享已开通, 如有疑问，请联系客服, 联系客服]", ScreenText.of(result).toString());
        assertEquals("联系客服", ((TextView) result.findViewById(R.id.contact)).getText().toString());

        assertEquals("32.00", user.get("balance"));
        assertEquals(1, isVip());
        // a year of VIP: the plan screen shows when it ends
        String end = new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() + 360 * 86400000L));
        VipBuyActivity again = fromMyAccount(R.id.pc_vip, VipBuyActivity.class);
        await(() -> ScreenText.of(again).contains(end + "到期"));
    }


    @Test
    public void aPendingOrderPaidFromTheOrderListDropsOff() {
        FinanceRoutes.paid(user, "30");
        BalancePayTest.vipOrder("3");
        BalancePayTest.vipOrder("1");
        PayOrderActivity orders = fromMyAccount(R.id.pc_orders, PayOrderActivity.class);
        // the 订单 tab (the screen opens on 财务, the recharges)
        ScreenText.tap(orders.getWindow().getDecorView(), "订单");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = orders.getSupportFragmentManager().getFragments().stream().filter(f -> f.isVisible())
                .findFirst().get().getView().findViewById(R.id.order_list_view);
        await(() -> {
            // the list scrolled through: every row laid out
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return ScreenText.of(list).containsAll(java.util.Arrays.asList("V客优享月卡", "V客优享季卡"));
        });
        for (int i = 0; i < 2; i++) {
            List<String> row = ScreenText.of(list.getChildAt(list.getHeaderViewsCount() + i));
            assertTrue(row.toString(), row.contains("待支付") && !row.contains("0"));
        }
        ScreenText.tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.account_order_pay_bt));
        PayOrderDetailActivity order = next(orders, PayOrderDetailActivity.class);
        payFromTheBalance(order, phone);
        await(order::isFinishing);

        // the person pulls the list down to refresh it
        orders.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UnPayOrderFragment && f.isVisible())
                .forEach(f -> ((UnPayOrderFragment) f).onRefresh());
        await(() -> !ScreenText.of(orders).contains("V客优享月卡") && ScreenText.of(orders).contains("V客优享季卡"));
        assertEquals("0.00", user.get("balance"));
    }

    /** 开通诚信卫士 as the integrity link opens it: a paid order opens the level chosen, and a level held is raised for the difference. */
    @Test
    public void aPaidGuaranteeOrderOpensItsLevelWhichIsRaisedForTheDifference() {
        FinanceRoutes.paid(user, "1000");
        OpenHonestyActivity honesty = next(ToolMarketTest.toolListFromLink("cxws", false), OpenHonestyActivity.class);
        TextView held = honesty.findViewById(R.id.completeText);
        await(() -> "未开通".equals(held.getText().toString()));
        // a tap on the level shown opens the levels to choose from
        ScreenText.tap(honesty, "铜币版");
        PopupWindow levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(levels.isShowing());
        assertEquals(List.of("铜币版", "银币版", "金币版", "取消"), ScreenText.of(levels.getContentView()));
        levels.dismiss();
        ScreenText.tap(honesty, "立即开通");
        PayOrderDetailActivity order = opened(honesty, PayOrderDetailActivity.class);
        payFromTheBalance(order, phone);
        await(order::isFinishing);
        returnResult(honesty, order);
        // the page reloaded, with the levels above the one held
        await(() -> "铜币版".equals(held.getText().toString()) && ScreenText.of(honesty).contains("银币版"));

        // silver, chosen from the levels above the one held, for the difference
        ScreenText.tap(honesty, "银币版");
        PopupWindow higher = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("银币版", "金币版", "取消"), ScreenText.of(higher.getContentView()));
        ScreenText.tap(higher.getContentView(), "银币版");
        assertEquals("¥500", ((TextView) honesty.findViewById(R.id.totalText)).getText().toString());
        ScreenText.tap(honesty, "立即开通");
        PayOrderDetailActivity upgrade = opened(honesty, PayOrderDetailActivity.class);
        await(() -> ScreenText.of(upgrade).contains("¥500.00"));
        payFromTheBalance(upgrade, phone);
        await(upgrade::isFinishing);
        returnResult(honesty, upgrade);
        await(() -> "银币版".equals(held.getText().toString()));
        assertEquals("0.00", user.get("balance"));
    }

    /** A balance short of the plan pays nothing: back on the VIP screen the payment failed, and the user is not VIP. */
    @Test
    public void aShortBalanceMakesNoVip() throws Exception {
        FinanceRoutes.paid(user, "100");
        VipBuyActivity vip = fromMyAccount(R.id.pc_vip, VipBuyActivity.class);
        PayOrderDetailActivity order = orderTheYearPlan(vip);
        PayPhoneActivity code = payFromTheBalance(order, phone);
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        order.onBackPressed();
        returnResult(vip, order);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(vip.isFinishing());
        assertEquals(0, isVip());
        assertEquals(0, user.getOrDefault("vip_end_time", 0));
    }
}
