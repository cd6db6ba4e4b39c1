/*
 * Opens the rule screens against the API server started by ApiStandIn and checks that the fetched
 * rule article is loaded into the WebView as HTML under the given title. The first test enters
 * through Rule1Activity.newInstance, the second through the privacy prompt's ARouter route, and
 * the third shows the error panel and its retry for an unknown type. Each load is asynchronous, so
 * the tests wait on the WebView or the call count. last and calls read the server's list of
 * received calls and are also used by RestrictionPagesTest.
 */
package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.dialog.HintDialog;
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
import org.robolectric.shadows.ShadowWebView;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;

/** Rules and privacy pages: the rule article of a type, fetched from the server and shown as HTML. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RulePagesTest.App.class)
public class RulePagesTest {
    public static class App extends BaseApplication {
    }

    private Application app;

    @Before
    public void consentGiven() {
        app = RuntimeEnvironment.getApplication();
        // Points Retrofit at the server ApiStandIn starts, before any screen makes a request.
        ApiHolder.INSTANCE.setBaseUrl(ApiStandIn.start() + RetrofitProtocol.BASE_PATH);
        // the privacy consent of the start; SplashActivity then starts ARouter
        SplashManager.getInstance(app).saveIsShowRule(false);
        // ARouter must be set up here, because the prompt test opens Rule1Activity through a
        // route.
        BaseApplication.getInstance().initARouter();
    }

    /** The latest call of the stand-in under this key (other screens' calls may come after it). */
    public static ApiStandIn.Call last(String key) {
        // Walks every received call and keeps the last one whose key matches, so keys [a, b, a]
        // give the third call; the result is null when no call matches.
        ApiStandIn.Call found = null;
        for (ApiStandIn.Call call : ApiStandIn.received) {
            found = call.key.equals(key) ? call : found;
        }
        return found;
    }

    /** How many calls the stand-in has received under this key. */
    static int calls(String key) {
        // Adds one for each received call under the key; the tests compare it with a count taken
        // at their start, so calls made by earlier tests don't change the result.
        int n = 0;
        for (ApiStandIn.Call call : ApiStandIn.received) {
            n += call.key.equals(key) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void privacyPolicyFromAboutShowsTheRuleArticle() {
        // the privacy-policy item of the settings screen (AboutActivity)
        Activity about = Robolectric.buildActivity(Activity.class).create().get();
        // Starts Rule1Activity from a plain host activity with a title and a rule type, as the
        // settings screen would.
        Rule1Activity.newInstance(about, "隐私政策", "yinsixieyi");
        Intent opened = shadowOf(about).getNextStartedActivity();
        Rule1Activity page = Robolectric.buildActivity(Rule1Activity.class, opened).create().start().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(com.milanix.epwk_lib.R.id.webView));

        // The article arrives asynchronously and is loaded with loadDataWithBaseURL, so the test
        // waits until a load is recorded.
        await(() -> web.getLastLoadDataWithBaseURL() != null);

        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.nav_title)).getText().toString());
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("我们收集您的账号"));
        // The article HTML is prefixed with a viewport meta tag before it is loaded.
        assertTrue(web.getLastLoadDataWithBaseURL().data.startsWith("<meta name='viewport'"));
        // The rule type passed to newInstance is sent as the seo_catname parameter.
        assertEquals("yinsixieyi", last("/epwk/v1/article/rules").param("seo_catname"));
    }

    @Test
    @Config(shadows = ShadowArouterClassUtils.class)
    public void privacyPromptOpensThePolicyThroughTheRoute() {
        // setup() gives the host a resumed window for the dialog to show on.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Empty callbacks: the tap on the body opens the page through the route, not through these
        // listeners.
        HintDialog prompt = new HintDialog(host).setClickListener(new HintDialog.OnClickListener() {
            public void onNoClick() {
            }

            public void onYesClick() {
            }

            public void web(String title, String url) {
            }
        });
        prompt.show();

        // the prompt's body, with no web page configured: ARouter's route /app/RuleActivity
        ScreenText.tap(prompt.findViewById(com.milanix.epwk_lib.R.id.tv_content));
        // Runs the work the tap posted, so the route's activity start is recorded.
        shadowOf(Looper.getMainLooper()).idle();

        // The route starts the screen from the application, so it is read from the application's
        // shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Rule1Activity.class.getName(), opened.getComponent().getClassName());
        Rule1Activity page = Robolectric.buildActivity(Rule1Activity.class, opened).create().start().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.nav_title)).getText().toString());
        ShadowWebView web = shadowOf((WebView) page.findViewById(com.milanix.epwk_lib.R.id.webView));
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("我们收集您的账号"));
    }

    @Test
    public void unknownRuleTypeShowsTheErrorAndRetryAsksAgain() {
        // Counts the calls first, so one failed load must add exactly one.
        int before = calls("/epwk/v1/article/rules");
        Intent intent = new Intent(app, RuleActivity.class).putExtra("title", "规则").putExtra("type", "no_such_rule");
        RuleActivity page = Robolectric.buildActivity(RuleActivity.class, intent).create().start().get();

        View errorPanel = page.findViewById(com.milanix.epwk_lib.R.id.wkload_net_error);
        // For an unknown type the error panel appears, the server's message is shown as a toast,
        // and nothing is loaded into the WebView.
        await(() -> errorPanel.getVisibility() == View.VISIBLE);
        assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, calls("/epwk/v1/article/rules"));
        assertNull(shadowOf((WebView) page.findViewById(com.milanix.epwk_lib.R.id.webView)).getLastLoadDataWithBaseURL());

        // the error panel's retry asks the server again
        ScreenText.tap(page, "点击重新加载");
        // The retry sends exactly one more request for the article.
        await(() -> calls("/epwk/v1/article/rules") == before + 2);
    }
}
