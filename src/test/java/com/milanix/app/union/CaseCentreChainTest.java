package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.networklib.config.ApiHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;

/** Case and article centre: the centre tab, a list screen, a detail; the case filters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CaseCentreChainTest.App.class)
public class CaseCentreChainTest {
    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            Fresco.initialize(this);
        }
    }

    @Before
    public void server() {
        ApiHolder.INSTANCE.setBaseUrl(ApiStandIn.start() + RetrofitProtocol.BASE_PATH);
    }

    private static int count(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
    }

    @Test
    public void centreOpensTheEmployerCasesAndACase() {
        // the main screen's task hall tab, then its "案例" page
        // a device has its shared storage, which the case page checks the all-files access of
        ShadowEnvironment.addExternalDir("sdcard");
        HomeActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        host.findViewById(R.id.tab_task).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ScrollIndicatorView) host.findViewById(R.id.fixed_indicator_view)).getItemView(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = host.findViewById(R.id.rv_cgal).getRootView();

        await(() -> count(tab, R.id.rv_cgal) == 3 && count(tab, R.id.rv_cover) == 5);
        assertEquals(4, count(tab, R.id.rv_anli));
        assertEquals(3, count(tab, R.id.rv_witkey));
        assertEquals(4, count(tab, R.id.rv_cage));

        tab.findViewById(R.id.tv_jinru_cgal).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(GznlActivity.class.getName(), opened.getComponent().getClassName());
        GznlActivity list = Robolectric.buildActivity(GznlActivity.class, opened).create().start().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 20);
        layout(rows);
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().startsWith("雇主案例1："));
        // the case's text as the row shows it, without the article's markup
        assertEquals("雇主案例1：网站建设需求如何选到服务商的正文。", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(GznlXqActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
    }

    @Test
    public void categoryFilterListsThatCategoryOnly() {
        ZpnlActivity screen = Robolectric.buildActivity(ZpnlActivity.class).create().start().get();
        await(() -> count(screen.getWindow().getDecorView(), R.id.zpnl_list) == 20);

        screen.findViewById(R.id.tab_linear_shai).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rows = popup.findViewById(R.id.recyclerview);
        layout(rows);
        rows.getChildAt(1).performClick();

        await(() -> count(screen.getWindow().getDecorView(), R.id.zpnl_list) == 8);
        assertEquals("/anli/c101/", RulePagesTest.last("/epwk/v1/Article/anli/list").param("from_page"));
        assertEquals("标志设计", ((TextView) screen.findViewById(R.id.tab_text_shai)).getText().toString());
        assertEquals("标志设计", ((TextView) screen.findViewById(R.id.tab_text_shai_sticky)).getText().toString());

        // an area picked next keeps the category (no case of 上海 is a 标志设计 case)
        screen.findViewById(R.id.tab_linear_fenlei).performClick();
        RecyclerView areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerview);
        layout(areas);
        areas.getChildAt(2).performClick();

        await(() -> "/anli/shanghai/c101/".equals(RulePagesTest.last("/epwk/v1/Article/anli/list").param("from_page")));
        assertEquals("上海", ((TextView) screen.findViewById(R.id.tab_text_fenlei)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.zpnl_list);
        layout(list);
        assertFalse(ScreenText.of(list).toString(), ScreenText.of(list).toString().contains("网站建设"));
    }
}
