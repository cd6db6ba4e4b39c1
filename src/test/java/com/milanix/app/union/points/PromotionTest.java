/*
 * Follows the home feed's promotion and points-mall entries into their web pages and drives those
 * pages as their scripts would, through bridge messages sent by pageCalls. The tap helper waits
 * for the home grid, taps an entry and returns the started intent, which each test uses to build
 * the opened page. Each test checks the page's loaded URL for the token and the app's query
 * parameters. The mall tests check when a redirect message starts a new page and when it loads in
 * place. They also check that a picture chosen for a page's file input reaches the page across a
 * stop and restart of the mall without a reload.
 */
package com.milanix.app.union.points;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.FwtgActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.InvitationPosterActivity;
import com.milanix.app.union.account.AppPhoneLoginActivity;
import com.milanix.app.union.JfscActivity;
import com.milanix.app.union.MyPromoActivity;
import com.milanix.app.union.PromotActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.cache.SharedManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Invite friends and promote, and the points mall: the home feed's entries and the pages they open. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    /**
     * Token of the logged-in account, which the pages' URLs must carry.
     */
    private String token;

    @Before
    public void setUp() {
        token = (String) Accounts.loggedIn("").get("access_token");
    }

    /** Taps an entry of the home tab's entry grid, once the home feed has come. */
    static Intent tap(HomeActivity home, String name) {
        RecyclerView grid = home.findViewById(R.id.indus_recycler);
        // The grid has no adapter, or fewer than 5 entries, until the home feed has arrived, so
        // the tap waits for both.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 5);
        ScreenText.tap(grid, name);
        return shadowOf(home).getNextStartedActivity();
    }

    /** What the page's script does for a button: a call of the bridge's handler. */
    public static void pageCalls(WebView web, String handler, String data) throws Exception {
        // The bridge object the page's script talks to, registered under
        // "WebViewJavascriptBridgeNative".
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        java.lang.reflect.Method send = bridge.getClass().getMethod("send", String.class);
        // setAccessible lets the reflective call through even when the bridge's class is not
        // public.
        send.setAccessible(true);
        // A message in the bridge's shape: a JSON object with the handler name and its data
        // string.
        send.invoke(bridge, new JSONObject().put("handlerName", handler).put("data", data).toString());
        // Runs what the handler posted to the main thread before the caller looks for a started
        // activity or a load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void taskPromotionFromTheHomeFeedShowsThePromotePageAndItsInviteRecord() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent opened = tap(home, "任务推广");
        assertEquals(PromotActivity.class.getName(), opened.getComponent().getClassName());

        PromotActivity page = Robolectric.buildActivity(PromotActivity.class, opened).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded URL is the assertion message, so a failure shows it.
        assertTrue(loaded, loaded.endsWith("/member/promote?os=android&access_token=" + token));

        pageCalls(page.findViewById(R.id.webView), "gotoInviteRecord", "");
        assertEquals(MyPromoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void servicePromotionFromTheHomeFeedOpensTheInvitePosterAndAsksLoggedOutUsersToLogIn() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent opened = tap(home, "服务推广");
        assertEquals(FwtgActivity.class.getName(), opened.getComponent().getClassName());

        FwtgActivity page = Robolectric.buildActivity(FwtgActivity.class, opened).setup().get();
        WebView web = page.findViewById(R.id.wv_fwtg);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("/promote/recruit/?os=android&access_token=" + token));
        pageCalls(web, "gotoInvite", "");
        assertEquals(InvitationPosterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // logged out meanwhile: the page's buttons ask for the login first
        SharedManager.getInstance(page).setUser_Access_Token("");
        pageCalls(web, "gotoInviteRecord", "");
        assertEquals(AppPhoneLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsMallFromTheHomeFeedLoadsWithTheAppsParameters() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent opened = tap(home, "积分商城");
        assertEquals(JfscActivity.class.getName(), opened.getComponent().getClassName());

        JfscActivity page = Robolectric.buildActivity(JfscActivity.class, opened).setup().get();
        // Exact mall URL: the app appends os, app_type, access_token and app_ver in that order.
        assertEquals("https://m.portal.example/newmember/integral/mall?os=android&app_type=z&access_token=" + token + "&app_ver=1.0.0",
                shadowOf((WebView) page.findViewById(R.id.bridgeWebView)).getLastLoadedUrl());
        // The mall WebView must refuse mixed content.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.bridgeWebView)).getSettings().getMixedContentMode());
    }

    @Test
    public void mallLinksCarryTheTokenToTheSitesOwnPagesOnly() throws Exception {
        // Opens the mall directly, with its address given as the "url" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JfscActivity.class)
                .putExtra("url", "https://m.portal.example/newmember/integral/mall");
        JfscActivity mall = Robolectric.buildActivity(JfscActivity.class, intent).setup().get();
        WebView web = mall.findViewById(R.id.bridgeWebView);

        // a goods page of the site, opened as a new page, with the page's query
        pageCalls(web, "redirect", "{\"url\":\"/newmember/integral/goods\",\"isPush\":true,\"query\":\"{\\\"id\\\":\\\"7\\\"}\"}");
        assertEquals("https://m.site.example/newmember/integral/goods?os=android&app_type=z&access_token=" + token + "&app_ver=1.0.0&id=7",
                shadowOf(mall).getNextStartedActivity().getStringExtra("url"));

        // another site's page, loaded in place, without the token
        pageCalls(web, "redirect", "{\"url\":\"https://shop.other.example/item\"}");
        assertEquals("https://shop.other.example/item?os=android&app_type=z&app_ver=1.0.0", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aFileChosenForTheMallPageReachesItWithoutTheMallReloading() throws Exception {
        // FileProvider keeps the storage roots of the first test that used it; this test's are others
        forgetFileProviderRoots();
        try {
            chooseFileForTheMallPage();
        } finally {
            // Cleared again in finally, so the roots this test created are not left for later
            // tests even when it fails.
            forgetFileProviderRoots();
        }
    }

    /**
     * Empties FileProvider's private static sCache map by reflection. The map is static, so it
     * outlives a single test.
     */
    private static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private void chooseFileForTheMallPage() throws Exception {
        // Grants the camera permission before the page asks for a picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JfscActivity.class)
                .putExtra("url", "https://m.portal.example/newmember/integral/mall");
        // The controller is kept so the mall's lifecycle can be driven later in the test.
        org.robolectric.android.controller.ActivityController<JfscActivity> controller = Robolectric.buildActivity(JfscActivity.class, intent).setup();
        JfscActivity mall = controller.get();
        WebView web = mall.findViewById(R.id.bridgeWebView);
        // the page goes on to another page in place, whose form asks for a picture
        pageCalls(web, "redirect", "{\"url\":\"https://shop.other.example/item\"}");
        // URL after the in-place load; it must still be the last loaded one at the end.
        String shown = shadowOf(web).getLastLoadedUrl();
        // One-element array, so the callback lambda can store the chosen URIs.
        android.net.Uri[][] given = new android.net.Uri[1][];
        // Calls the chrome client as the page's file input would, asking to open one image.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> given[0] = uris, new android.webkit.WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(mall).getNextStartedActivityForResult();
        // The chooser is started for a result with request code 100, and the result delivered
        // below belongs to it.
        assertEquals(100, chooser.requestCode);

        // the chooser covers the mall, then hands back the picture as the mall comes back
        controller.pause().stop().restart().start();
        android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/7");
        // The result arrives before resume, the order in which a returning activity receives it.
        shadowOf(mall).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, new Intent().setData(picture));
        controller.resume();
        // The picture reached the page's callback, and the last loaded URL is unchanged, so the
        // mall did not reload.
        assertEquals(picture, given[0][0]);
        assertEquals(shown, shadowOf(web).getLastLoadedUrl());
    }
}
