package com.milanix.app.union;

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

    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
    }

    /** The personal-centre tab of a new main screen, clicked to one of its entries. */
    private static HomeActivity myAccount(int entry) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(entry).performClick();
        return home;
    }

    /** Fills and sends the release form as a person does: a picture, title, category, price, unit, phone, text. */
    static void releaseService(ReleaseServiceActivity form, String title) throws Exception {
        java.io.File png = java.io.File.createTempFile("service", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        java.util.ArrayList<String> photos = new java.util.ArrayList<>();
        photos.add(png.getAbsolutePath());
        form.onActivityResult(1, 1, new Intent().putExtra("photo", photos));
        ((EditText) form.findViewById(R.id.title_edit)).setText(title);
        com.milanix.epwk_lib.model.IndusData.Two.Three kind = new com.milanix.epwk_lib.model.IndusData.Two.Three();
        kind.setId("11");
        kind.setPid("1");
        kind.setG_id("1");
        kind.setName("平面设计");
        com.milanix.epwk_lib.util.eventbus.EventBusUtils.sendEvent(new com.milanix.epwk_lib.util.eventbus.EventBusEvent(1001106, kind));
        ((EditText) form.findViewById(R.id.priceInput_edit)).setText("300");
        form.findViewById(R.id.category_ll).performClick();
        android.widget.ListView units = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list);
        units.performItemClick(null, 0, 0);
        ((EditText) form.findViewById(R.id.phoneInput_edit)).setText("13800138000");
        ((EditText) form.findViewById(R.id.content_edit)).setText("标志设计三稿，满意为止");
        form.findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void publishesAServiceFromTheServiceCentre() throws Exception {
        user.put("shop_id", "77");
        HomeActivity home = myAccount(R.id.pc_service_centre);
        FwszxActivity centre = next(home, FwszxActivity.class);
        await(() -> true);
        System.out.println(ScreenText.of(centre));
        centre.findViewById(R.id.tv_service_list).performClick();
        MyServiceListActivity mine = next(centre, MyServiceListActivity.class);
        await(() -> true);
        System.out.println(ScreenText.of(mine));
        mine.findViewById(R.id.nav_right2).performClick();
        Intent release = shadowOf(mine).peekNextStartedActivity();
        ReleaseServiceActivity form = next(mine, ReleaseServiceActivity.class);
        releaseService(form, "咖啡店标志设计");
        await(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        shadowOf(mine).receiveResult(release, shadowOf(form).getResultCode(), null);
        ListView rows = mine.findViewById(2131298035);
        await(() -> rows.getAdapter().getCount() > 0);
        System.out.println(ScreenText.of(mine));
    }
}
