package com.milanix.app.union.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.milanix.app.union.PayPhoneActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.api.TaskApi;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.AsyncHttpClient;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.TimeCountManager;
import com.milanix.networklib.config.ApiHolder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apistub.ApiStandIn;
import apistub.FinanceRoutes;
import apistub.LegacyAccountRoutes;
import apistub.RetrofitProtocol;

/** Paying an order from the balance: the SMS code of the user's phone, then the order is paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BalancePayTest.App.class)
public class BalancePayTest {
    public static class App extends BaseApplication {
    }

    private Map<String, Object> user;
    private String phone;
    private String orderId;

    @Before
    public void setUp() throws Exception {
        String root = ApiStandIn.start();
        ApiHolder.INSTANCE.setBaseUrl(root + RetrofitProtocol.BASE_PATH);
        SplashManager.getInstance(RuntimeEnvironment.getApplication()).saveRootUrl(root);
        TimeCountManager.getInstance(RuntimeEnvironment.getApplication()).save_resetCodeTime(0);
        phone = "137" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
        user = RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1", phone);
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Access_Token(RetrofitProtocol.login(user));
        shared.setUser_Id((String) user.get("uid"));
        orderId = new JSONObject(vipOrder("1")).getJSONObject("data").getString("order_id");
    }

    /** The order the VIP screen makes (TaskApi.createVipOrder): a month costs 30.00. */
    public static String vipOrder(String month) {
        final String[] answer = new String[1];
        AsyncHttpClient.OnLoadResultListener listener = new AsyncHttpClient.OnLoadResultListener() {
            @Override
            public void loadResult(HttpResult result) {
            }

            @Override
            public void onRequestSuccess(int code, String result, String data, HttpResult.HttpResultLoadState state, String message) {
                answer[0] = result;
            }

            @Override
            public void onRequestFail(int code, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String message) {
                answer[0] = "";
            }
        };
        BaseApplication.addOnLoadResultListener(listener, listener.hashCode());
        try {
            TaskApi.createVipOrder("vip", month, 1, listener.hashCode());
            WithdrawTest.await(() -> answer[0] != null);
            return answer[0];
        } finally {
            BaseApplication.removeLoadResultListener(listener);
        }
    }

    private PayPhoneActivity payWithCode(boolean rightCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPhoneActivity.class);
        intent.putExtra("mobile", phone);
        intent.putExtra("order_id", orderId);
        intent.putExtra("is_auth_mobile", 1);
        PayPhoneActivity page = Robolectric.buildActivity(PayPhoneActivity.class, intent).setup().get();
        enterCode(page, phone, rightCode);
        return page;
    }

    /** On the code screen: a code sent to the phone, entered (or a wrong one) and submitted. */
    public static void enterCode(PayPhoneActivity page, String phone, boolean rightCode) {
        page.findViewById(R.id.tv_get_code).performClick();
        WithdrawTest.await(() -> LegacyAccountRoutes.codes.containsKey(phone) && "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = LegacyAccountRoutes.codes.get(phone);
        ((EditText) page.findViewById(R.id.input_code)).setText(rightCode ? code : (code.equals("111111") ? "222222" : "111111"));
        page.findViewById(R.id.tv_commit_code).performClick();
    }

    @Test
    public void theOrderIsPaidFromTheBalanceWithTheCode() {
        FinanceRoutes.paid(user, "45.50");
        PayPhoneActivity page = payWithCode(true);

        WithdrawTest.await(page::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("15.50", user.get("balance"));
    }

    @Test
    public void aBalanceShortOfTheOrderPaysNothing() {
        FinanceRoutes.paid(user, "29.99");
        PayPhoneActivity page = payWithCode(true);

        WithdrawTest.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertEquals("29.99", user.get("balance"));
    }

    @Test
    public void aWrongCodePaysNothing() {
        FinanceRoutes.paid(user, "30");
        PayPhoneActivity page = payWithCode(false);

        WithdrawTest.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertEquals("30.00", user.get("balance"));
    }
}
