/*
 * Robolectric tests of the article and case detail screens, each loading its article by the "id"
 * extra from the server that ApiStandIn starts. Before each test the API base URL is pointed at
 * that server; each test then builds a screen, polls with await until the loaded text appears, and
 * checks the views, the latest toast, or the last request recorded for a path.
 */
package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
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

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;

/** Case and article centre: the article screens, filled from what the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ArticleCentreTest.App.class)
public class ArticleCentreTest {
    /**
     * Fresco is initialized after the base application has started, once per application, before
     * any screen is built.
     */
    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            Fresco.initialize(this);
        }
    }

    private Application app;

    @Before
    public void server() {
        app = RuntimeEnvironment.getApplication();
        // Every test repoints ApiHolder at the server's URL plus the Retrofit base path, so the
        // screens' requests reach that server.
        ApiHolder.INSTANCE.setBaseUrl(ApiStandIn.start() + RetrofitProtocol.BASE_PATH);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void employerCaseShowsItsArticleAndSteps() {
        Intent intent = new Intent(app, GznlXqActivity.class).putExtra("id", "101");
        GznlXqActivity screen = Robolectric.buildActivity(GznlXqActivity.class, intent).create().start().get();

        await(() -> text(screen, R.id.tv_title).startsWith("雇主案例1："));
        // Case 101 has no previous article, so that button is INVISIBLE, keeping its place in the
        // layout, while the next button names case 2.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_prev_article).getVisibility());
        assertTrue(text(screen, R.id.btn_next_article).startsWith("下一篇：雇主案例2："));
        assertTrue(text(screen, R.id.tv_view_count).startsWith("阅读数："));
        // the related cases: others of the same category
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Tapping the next label loads case 2 in the same screen, and the detail request it sends
        // must carry art_id 102.
        ScreenText.tap(screen, text(screen, R.id.btn_next_article));
        await(() -> text(screen, R.id.tv_title).startsWith("雇主案例2："));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_prev_article).getVisibility());
        assertTrue(text(screen, R.id.btn_prev_article).startsWith("上一篇：雇主案例1："));
        assertEquals("102", RulePagesTest.last("/epwk/v1/Article/Employer/detail").param("art_id"));
    }

    @Test
    public void readingACaseCountsItsView() {
        Intent intent = new Intent(app, ZpnlXqActivity.class).putExtra("id", "310");
        ZpnlXqActivity first = Robolectric.buildActivity(ZpnlXqActivity.class, intent).create().start().get();
        await(() -> text(first, R.id.tv_site_views).startsWith("阅读数："));
        // substring(4) drops the four characters of 阅读数：, so 阅读数：17 reads as 17 and the second
        // opening must then show 18.
        int seen = Integer.parseInt(text(first, R.id.tv_site_views).substring(4));

        ZpnlXqActivity again = Robolectric.buildActivity(ZpnlXqActivity.class, intent).create().start().get();
        await(() -> text(again, R.id.tv_site_views).startsWith("阅读数："));
        assertEquals(seen + 1, Integer.parseInt(text(again, R.id.tv_site_views).substring(4)));
    }

    @Test
    public void unknownArticleShowsTheServerMessage() {
        Intent intent = new Intent(app, YzfwsXqActivity.class).putExtra("id", "999999");
        Robolectric.buildActivity(YzfwsXqActivity.class, intent).create().start();

        // Id 999999 has no article, and the server's message for it is expected as the latest
        // toast.
        await(() -> "内容不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
    }
}
