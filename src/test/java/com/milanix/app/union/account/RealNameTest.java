/*
 * Drives RealNameActivity under Robolectric for a logged-in user and checks which URL its WebView
 * loads. setUp registers and logs in a fresh account and keeps that account's access token, so
 * each test can check that the token travels in the query string. pageLoaded builds the screen and
 * waits until the WebView has been given a URL. The verified-user test first edits the user record
 * held by RetrofitProtocol, so the same call then yields the details page.
 */
package com.milanix.app.union.account;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.milanix.app.union.R;
import com.milanix.app.union.RealNameActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apistub.RetrofitProtocol;

/** Real-name verification (RealNameActivity): the H5 form for an unverified user, the details page for a verified one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RealNameTest.App.class)
public class RealNameTest {
    /**
     * An empty BaseApplication subclass, so that Robolectric boots the library's application class
     * for this test instead of the one declared in the manifest.
     */
    public static class App extends BaseApplication {
    }

    private String token;

    @Before
    public void setUp() throws Exception {
        Accounts.useStandIn();
        Accounts.registerAndLogIn("secret1");
        // Read after registerAndLogIn, so it is the token of the account just logged in; the tests
        // look for it as the access_token parameter.
        token = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
    }

    private static String pageLoaded() {
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.WebView);
        // getLastLoadedUrl stays null until the activity calls loadUrl, which may happen after
        // setup returns, so the test polls instead of reading the URL at once.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void unverifiedUserGetsTheVerificationForm() {
        String url = pageLoaded();
        assertTrue(url, url.startsWith("https://m.milanix.com/member/authname?"));
        assertTrue(url, url.contains("access_token=" + token));
    }

    @Test
    public void pageTheFormOpensInANewWindowIsTheOneShown() {
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.WebView);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // the form asks the app, through its redirect bridge, to open the agreement in a new window
        screen.openRedirectUrl("{\"url\":\"/member/authname/agreement\",\"isPush\":true}");

        // getNextStartedActivity removes the Intent that openRedirectUrl started; building a
        // second RealNameActivity from it shows the page the new window would show.
        Intent pushed = shadowOf(screen).getNextStartedActivity();
        RealNameActivity next = Robolectric.buildActivity(RealNameActivity.class, pushed).setup().get();
        WebView nextWeb = next.findViewById(R.id.WebView);
        await(() -> shadowOf(nextWeb).getLastLoadedUrl() != null);
        String url = shadowOf(nextWeb).getLastLoadedUrl();
        // The relative path from the JSON is expected resolved against the site, with os=android
        // as its first parameter and the token after it.
        assertTrue(url, url.startsWith("https://m.milanix.com/member/authname/agreement?os=android"));
        assertTrue(url, url.contains("access_token=" + token));
    }

    @Test
    public void verifiedUserGetsTheDetailsPage() {
        // what the H5 form leaves on the server once the user is verified
        for (java.util.Map<String, Object> user : RetrofitProtocol.users.values()) {
            // Only the record whose access_token matches the logged-in token is changed; other
            // users in the map are left alone.
            if (token.equals(user.get("access_token"))) {
                user.put("realname", "张三");
                // These fields are set before pageLoaded, so the test relies on the activity
                // reading them when it opens; without them it would load the form URL from the
                // first test.
                user.put("auth_realname", "1");
            }
        }
        String url = pageLoaded();
        assertTrue(url, url.startsWith("https://m.milanix.com/member/authname/info?"));
    }
}
