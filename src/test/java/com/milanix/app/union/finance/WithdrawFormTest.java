package com.milanix.app.union.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.app.union.R;
import com.milanix.app.union.TxBindPhoneActivity;
import com.milanix.app.union.WithdrawMoneyActivity;
import com.milanix.app.union.repository.MyRepository;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apistub.ApiStandIn;
import apistub.FinanceRoutes;
import apistub.RetrofitProtocol;

/** The withdraw form: the balance and the user's card from the server, then the amount to the phone step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WithdrawFormTest.App.class)
public class WithdrawFormTest {
    public static class App extends BaseApplication {
    }

    private Map<String, Object> user;
    private String cardId;

    @Before
    public void setUp() {
        String root = ApiStandIn.start();
        ApiHolder.INSTANCE.setBaseUrl(root + RetrofitProtocol.BASE_PATH);
        SplashManager.getInstance(RuntimeEnvironment.getApplication()).saveRootUrl(root);
        String phone = "136" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
        user = RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1", phone);
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Access_Token(RetrofitProtocol.login(user));
        shared.setUser_Id((String) user.get("uid"));
        shared.set_phone(phone);
        // the card as the bank-card form adds it (BankRZSubmitActivity's call)
        String[] added = new String[1];
        new MyRepository().addBankCard("张三", "6222020200112233445", "ICBC", "", "1", "2", "3", "高新支行", phone, "1", "",
                bean -> {
                    added[0] = bean.getData().getAuthBankId();
                    return null;
                }, e -> null);
        WithdrawTest.await(() -> added[0] != null);
        cardId = added[0];
    }

    private WithdrawMoneyActivity open() {
        WithdrawMoneyActivity page = Robolectric.buildActivity(WithdrawMoneyActivity.class).setup().get();
        WithdrawTest.await(() -> ((TextView) page.findViewById(R.id.bank_select)).getText().length() > 0);
        return page;
    }

    @Test
    public void thePaidBalanceGoesToTheCardThroughThePhoneStep() {
        FinanceRoutes.paid(user, "80");
        WithdrawMoneyActivity page = open();
        assertEquals("可用余额 ¥80.00", ((TextView) page.findViewById(R.id.balance)).getText().toString());
        assertEquals("张三", ((TextView) page.findViewById(R.id.bank_select)).getText().toString());

        ((EditText) page.findViewById(R.id.money)).setText("50");
        page.findViewById(R.id.submit_btn).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TxBindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("50", next.getStringExtra("money"));
        assertEquals(cardId, next.getStringExtra("authBankId"));
    }

    @Test
    public void anAmountUnderTheMinimumGoesNowhere() {
        FinanceRoutes.paid(user, "80");
        WithdrawMoneyActivity page = open();
        ((EditText) page.findViewById(R.id.money)).setText("0.5");
        page.findViewById(R.id.submit_btn).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提现最小额度1.0"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
