package com.milanix.app.union.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.milanix.app.union.GuidTaskActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.ShopOpenNewActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.networklib.config.ApiHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private Map<String, Object> user;

    @Before
    public void setUp() {
        SplashManager.getInstance(RuntimeEnvironment.getApplication()).saveRootUrl(ApiStandIn.start());
        ApiHolder.INSTANCE.setBaseUrl(ApiStandIn.start() + RetrofitProtocol.BASE_PATH);
        user = RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1", "");
        user.put("auth_realname", "1");
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Access_Token(RetrofitProtocol.login(user));
        shared.setUser_Id((String) user.get("uid"));
    }

    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void opensAShopFromTheBeginnerTasks() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.pc_guide_tasks).performClick();
        GuidTaskActivity guide = next(home, GuidTaskActivity.class);
        ListView list = guide.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() > 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenText.of(list.getChildAt(i)).contains("开通店铺")) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.btn_report).performClick();
        await(() -> shadowOf(guide).peekNextStartedActivity() != null);
        ShopOpenNewActivity open = next(guide, ShopOpenNewActivity.class);
        await(() -> true);
        System.out.println(ScreenText.of(open));
        ((EditText) open.findViewById(R.id.shop_name_edit)).setText("小林设计工作室");
        ((EditText) open.findViewById(R.id.shop_desc_edit)).setText("专注标志设计与品牌视觉，十年经验，欢迎咨询");
        ((EditText) open.findViewById(R.id.address_edit)).setText("软件园二期");
        open.findViewById(R.id.area_name).performClick();
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.getLatestPopupWindow().getContentView().findViewById(R.id.btnSubmit).performClick();
        System.out.println(ScreenText.of(open));
        open.findViewById(R.id.submit_button).performClick();
        await(() -> shadowOf(open).peekNextStartedActivity() != null);
        System.out.println(shadowOf(open).peekNextStartedActivity());
    }
}
