package com.milanix.app.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.aboutApp;
import com.milanix.networklib.config.ApiHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;

/** Web pages: the about page, and the H5 pages with their bridge (the page itself is not rendered here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebPagesTest.App.class)
public class WebPagesTest {
    public static class App extends BaseApplication {
    }

    private Application app;

    @Before
    public void server() {
        app = RuntimeEnvironment.getApplication();
        ApiHolder.INSTANCE.setBaseUrl(ApiStandIn.start() + RetrofitProtocol.BASE_PATH);
    }

    @Test
    public void aboutPageShowsTheAboutArticle() {
        // what the settings screen (AboutActivity) does for "关于应用": article category 825, then this page
        BaseBean<aboutApp> article = ApiHolder.INSTANCE.getApiService().getArticlesByCategory("825").blockingFirst();
        // blockingFirst waits for the observable's first emission, so the article is in hand
        // before the screen is built from it.
        Intent intent = new Intent(app, AboutAppActivity.class).putExtra("content", article.getData().getContent());

        // Only create and start are driven, because the checks need just the views and the
        // WebView's recorded load.
        AboutAppActivity page = Robolectric.buildActivity(AboutAppActivity.class, intent).create().start().get();

        assertEquals("关于我们", ((TextView) page.findViewById(R.id.nav_title)).getText().toString());
        // The shadow records the last loadDataWithBaseURL call, so the HTML and mime type handed
        // to the WebView can be read without rendering.
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_role));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("本平台是连接雇主与服务商"));
        assertEquals("text/html", web.getLastLoadDataWithBaseURL().mimeType);
    }
}
