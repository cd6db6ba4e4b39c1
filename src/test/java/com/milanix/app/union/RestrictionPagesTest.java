// Waits for RestrictionActivity and WebLoadUrlActivity to come into the build (they need RegisterActivity,
// PromotActivity, ToolManagerBuyActivity, OpenHonestyActivity and JumpHelper); then it moves to
// src/test/java/com/milanix/app/union/. Run once against those screens with placeholder classes: all pass.
package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.networklib.config.ApiHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;

/** Web pages and ads: the H5 pages, the URL each loads and their bridge (the page itself is not rendered here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = RestrictionPagesTest.App.class)
public class RestrictionPagesTest {
    public static class App extends BaseApplication {
    }

    private Application app;
    /**
     * The address ApiStandIn.start() returns. It serves both as the Retrofit base (with BASE_PATH)
     * and as the saved root URL that relative server pages are joined to.
     */
    private String root;
    /**
     * A list that tolerates adds while the test reads it; it holds the codes of bus events seen
     * while this test is registered.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();

    /**
     * Called only while the payment test has this object registered with the default EventBus; it
     * records each event's code.
     */
    @Subscribe
    public void onEvent(EventBusEvent<?> event) {
        events.add(event.getCode());
    }

    @Before
    public void server() {
        app = RuntimeEnvironment.getApplication();
        root = ApiStandIn.start();
        ApiHolder.INSTANCE.setBaseUrl(root + RetrofitProtocol.BASE_PATH);
        // Saves the root, so a page with isHtml "0" loads its relative path from it.
        SplashManager.getInstance(app).saveRootUrl(root);
    }

    @Test
    public void adPageOfTheGuideLoadsItsLinkWithTheAppsParametersAndShareData() {
        SharedManager.getInstance(app).setUser_Access_Token("tok123");
        // Counts the share-data calls first, so the later wait expects exactly one more, whatever
        // earlier tests sent.
        int shares = RulePagesTest.calls("m.php:get_share_data");
        // the intent GuideActivity makes for the start ad (show_ad = 1)
        Intent intent = new Intent(app, RestrictionActivity.class)
                .putExtra("url", "http://m.portal.example/activity/scratch")
                .putExtra("title", "刮刮卡")
                .putExtra("isHtml", "1")
                .putExtra("share_data_flag", "sharescratch");

        // Only create and start are run; the link and the share-data request already happen by
        // then.
        RestrictionActivity page = Robolectric.buildActivity(RestrictionActivity.class, intent).create().start().get();

        String loaded = shadowOf((WebView) page.findViewById(com.milanix.epwk_lib.R.id.webview)).getLastLoadedUrl();
        // Only the start and end of the loaded link are checked: the link carries os and source
        // parameters, and the access token comes last.
        assertTrue(loaded, loaded.startsWith("http://m.portal.example/activity/scratch?os=android&source=android,"));
        assertTrue(loaded, loaded.endsWith(",w&access_token=tok123"));
        assertEquals("刮刮卡", ((TextView) page.findViewById(R.id.nav_title)).getText().toString());
        await(() -> RulePagesTest.calls("m.php:get_share_data") == shares + 1);
        // The intent's flag "sharescratch" reaches the server as type "scratch".
        assertEquals("scratch", RulePagesTest.last("m.php:get_share_data").param("type"));
    }

    @Test
    public void serverPageIsLoadedFromTheRootWithVersionAndToken() {
        SharedManager.getInstance(app).setUser_Access_Token("tok9");
        // the VIP limits page of the task screens
        Intent intent = new Intent(app, RestrictionActivity.class)
                .putExtra("url", "m.php?do=limit_explain").putExtra("title", "说明").putExtra("isHtml", "0");

        RestrictionActivity page = Robolectric.buildActivity(RestrictionActivity.class, intent).create().start().get();

        // With isHtml "0" the relative path is joined to the root and gets ver=1 and the access
        // token appended, e.g. root + "m.php?do=limit_explain&ver=1&access_token=tok9".
        assertEquals(root + "m.php?do=limit_explain&ver=1&access_token=tok9",
                shadowOf((WebView) page.findViewById(com.milanix.epwk_lib.R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void bridgeShowsThePagesMessageAndCloses() throws Exception {
        Intent intent = new Intent(app, RestrictionActivity.class)
                .putExtra("url", "http://m.portal.example/help").putExtra("title", "帮助").putExtra("isHtml", "1");
        RestrictionActivity page = Robolectric.buildActivity(RestrictionActivity.class, intent).create().start().get();
        // The page's JavaScript bridge is registered under the name "android"; its methods are
        // called by reflection, as page script would call them.
        Object bridge = shadowOf((WebView) page.findViewById(com.milanix.epwk_lib.R.id.webview)).getJavascriptInterface("android");

        bridge.getClass().getMethod("alert_wap", String.class).invoke(bridge, "已复制");
        // The toast may be shown through the main looper, so the test waits for it.
        await(() -> "已复制".equals(ShadowToast.getTextOfLatestToast()));
        bridge.getClass().getMethod("close").invoke(bridge);
        assertTrue(page.isFinishing());
    }

    @Test
    public void toolLinkAsksForLoginFirstAndOpensThePurchaseOnceLoggedIn() {
        // An empty token means no one is logged in.
        SharedManager.getInstance(app).setUser_Access_Token("");
        Intent intent = new Intent(app, RestrictionActivity.class)
                .putExtra("url", "http://m.portal.example/tools").putExtra("title", "工具").putExtra("isHtml", "1");
        RestrictionActivity page = Robolectric.buildActivity(RestrictionActivity.class, intent).create().start().get();
        WebView web = page.findViewById(com.milanix.epwk_lib.R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The custom-scheme tool link is taken over (true) and opens the phone login screen
        // instead of loading.
        assertTrue(client.shouldOverrideUrlLoading(web, "epwitkey://managertool/epws"));
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals("com.milanix.app.union.account.AppPhoneLoginActivity", login.getComponent().getClassName());

        // login done (event 1): the purchase the page asked for opens, with the bid-count tool type
        EventBusUtils.sendEvent(new EventBusEvent(1));
        // After the login event, code 1, the page opens the purchase it held back; its
        // ToolManagerData has type 2.
        Intent purchase = shadowOf(page).getNextStartedActivity();
        assertEquals(ToolManagerBuyActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(2, ((com.milanix.app.union.model.ToolManagerData) purchase.getParcelableExtra("toolManagerDataBo")).getType());
        // An ordinary https link is not taken over, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://m.portal.example/next"));
    }

    @Test
    public void paymentPageClosesOnItsReturnLinkAndTellsThePayingScreen() {
        // a cashier page as the payment helper opens it
        Intent intent = new Intent(app, WebLoadUrlActivity.class).putExtra("htmlType", 0)
                .putExtra("htmlUrl", "https://cashier.example/pay?order=88").putExtra("title", "支付");
        WebLoadUrlActivity page = Robolectric.buildActivity(WebLoadUrlActivity.class, intent).create().start().get();
        WebView web = page.findViewById(com.milanix.epwk_lib.R.id.webview);
        assertEquals("https://cashier.example/pay?order=88", shadowOf(web).getLastLoadedUrl());
        // Registered only after the page has loaded, so only events caused by the return link are
        // recorded.
        EventBus.getDefault().register(this);

        // The return link is taken over rather than loaded.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.example/exampletask/paid"));

        EventBus.getDefault().unregister(this);
        // (a paying screen left open by another test may answer with its own event)
        events.retainAll(List.of(202, 203));
        assertEquals(List.of(203, 202), events);
        assertTrue(page.isFinishing());
    }

    @Test
    public void paymentPageAskingToShareBeforeAnyShareDataStaysOpen() throws Exception {
        Intent intent = new Intent(app, WebLoadUrlActivity.class).putExtra("htmlType", 0)
                .putExtra("htmlUrl", "https://cashier.example/pay?order=89").putExtra("title", "支付");
        WebLoadUrlActivity page = Robolectric.buildActivity(WebLoadUrlActivity.class, intent).create().start().get();
        Object bridge = shadowOf((WebView) page.findViewById(com.milanix.epwk_lib.R.id.webview)).getJavascriptInterface("android");

        // Asks to share before any share data has arrived; after idling the looper, the page must
        // still be open.
        bridge.getClass().getMethod("showShareViewThreeJs").invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
    }
}
