/*
 * Robolectric tests that walk from the main screen's hall tab to its 案例 page, then into the
 * employer case list and a case's detail, and into the case works list with its category and area
 * filters. Helpers tap by visible text through ScreenText, idle the main looper after taps that
 * post work, and lay RecyclerViews out by hand so their rows exist as child views. Filtering is
 * checked through the from_page parameter of the last list request together with the rows the list
 * then shows.
 */
package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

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
            // Initialized once per application, after BaseApplication's own start and before any
            // screen is built.
            Fresco.initialize(this);
        }
    }

    @Before
    public void server() {
        // Each test sends the app's API calls to the server ApiStandIn starts, under the Retrofit
        // base path.
        ApiHolder.INSTANCE.setBaseUrl(ApiStandIn.start() + RetrofitProtocol.BASE_PATH);
    }

    private static int count(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Until it is measured and laid out, the RecyclerView has created no child views and
     * getChildAt returns null; exactly 480 px wide and up to 4000 px high leaves room for a full
     * list of rows.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
    }

    /** The main screen's task hall tab, then its "案例" page, once it shows its sections: the page. */
    private static View casesPage(HomeActivity host) {
        ScreenText.tap(host, "大厅");
        // Idling runs what the tab switch posted before the page's own 案例 tab is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenText.tap(host, "案例");
        shadowOf(Looper.getMainLooper()).idle();
        View tab = host.findViewById(R.id.rv_cgal).getRootView();
        // The page counts as ready once its rv_cgal and rv_cover sections hold 3 and 5 rows.
        await(() -> count(tab, R.id.rv_cgal) == 3 && count(tab, R.id.rv_cover) == 5);
        return tab;
    }

    @Test
    public void centreOpensTheEmployerCasesAndACase() {
        // a device has its shared storage, which the case page checks the all-files access of
        ShadowEnvironment.addExternalDir("sdcard");
        HomeActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tab = casesPage(host);
        // The page's other sections are checked by their row counts: 4, 3 and 4.
        assertEquals(4, count(tab, R.id.rv_anli));
        assertEquals(3, count(tab, R.id.rv_witkey));
        assertEquals(4, count(tab, R.id.rv_cage));

        // the employer cases' 进入 (the case works' comes first, with the same word)
        ScreenText.tap(tab.findViewById(R.id.tv_jinru_cgal));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(GznlActivity.class.getName(), opened.getComponent().getClassName());
        GznlActivity list = Robolectric.buildActivity(GznlActivity.class, opened).create().start().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Rows are only read once the list holds all 20 of its first answer.
        await(() -> rows.getAdapter().getItemCount() == 20);
        // Laid out so that getChildAt(0) is the view of the first row.
        layout(rows);
        String title = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
        assertTrue(title.startsWith("雇主案例1："));
        // the case's text as the row shows it, without the article's markup
        assertEquals("雇主案例1：网站建设需求如何选到服务商的正文。", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // Tapping the row's title must open the detail with the case's id 101.
        ScreenText.tap(list, title);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(GznlXqActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
    }

    /** On the case works: the filter tab reading this word, then its choice in the list it shows; the choices' titles. */
    private static List<View> filter(ZpnlActivity screen, String tab, String choice) {
        // The tab is found by its label, which follows the last choice, so a caller passes 上海 as
        // the tab once 上海 has been picked.
        ScreenText.tap(screen, tab);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rows = popup.findViewById(R.id.recyclerview);
        // The popup's list is laid out so its rows exist before their title views are collected.
        layout(rows);
        List<View> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(rows.getChildAt(i).findViewById(com.milanix.epwk_lib.R.id.title));
        }
        // The title views are gathered before the choice is tapped and returned, so a caller can
        // check which row is marked selected.
        ScreenText.tap(popup, choice);
        return titles;
    }

    /** The titles of the works the list shows. */
    private static List<String> works(ZpnlActivity screen) {
        RecyclerView list = screen.findViewById(R.id.zpnl_list);
        layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's first text is taken as the work's title.
            titles.add(ScreenText.of(list.getChildAt(i)).get(0));
        }
        return titles;
    }

    @Test
    public void theGeneralSortPickedBeforeTheFirstListArrivesKeepsTheScreen() {
        // The screen is built without an intent, the list request still pending when the sort is
        // tapped.
        ZpnlActivity screen = Robolectric.buildActivity(ZpnlActivity.class).create().start().get();
        // the list's answer waits in the main looper: no list has come yet
        ScreenText.tap(screen, "综合");
        // 综合 is tapped twice: first the tab, then the same word in the popup it opens.
        ScreenText.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "综合");
        // Twenty rows arriving after the early choice show the screen kept working and still
        // loaded its list.
        await(() -> count(screen.getWindow().getDecorView(), R.id.zpnl_list) == 20);
    }

    @Test
    public void caseFiltersListOnlyTheirOwnCases() {
        ShadowEnvironment.addExternalDir("sdcard");
        HomeActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        casesPage(host);
        // This 进入 › is the case works' own entry, which opens ZpnlActivity.
        ScreenText.tap(host, "进入 ›");
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ZpnlActivity.class.getName(), opened.getComponent().getClassName());
        ZpnlActivity screen = Robolectric.buildActivity(ZpnlActivity.class, opened).create().start().get();
        await(() -> count(screen.getWindow().getDecorView(), R.id.zpnl_list) == 20);

        filter(screen, "全部二级分类", "标志设计");
        // The category narrows the 20 rows to 8, and the request carries the category path
        // /anli/c101/.
        await(() -> count(screen.getWindow().getDecorView(), R.id.zpnl_list) == 8);
        assertEquals("/anli/c101/", RulePagesTest.last("/epwk/v1/Article/anli/list").param("from_page"));
        assertEquals("标志设计", ((TextView) screen.findViewById(R.id.tab_text_shai)).getText().toString());
        assertEquals("标志设计", ((TextView) screen.findViewById(R.id.tab_text_shai_sticky)).getText().toString());

        // an area picked next keeps the category: 上海's 标志设计 works, then 厦门's, of which there are none
        filter(screen, "全部地区", "上海");
        // The wait checks the request path as well as the count, since a count alone could still
        // match a list from the earlier filter.
        await(() -> "/anli/shanghai/c101/".equals(RulePagesTest.last("/epwk/v1/Article/anli/list").param("from_page"))
                && count(screen.getWindow().getDecorView(), R.id.zpnl_list) == 4);
        assertEquals("上海", ((TextView) screen.findViewById(R.id.tab_text_fenlei)).getText().toString());
        // The 上海 works are read in the order the list shows them: 21, 15, 9, then 3.
        assertEquals(java.util.Arrays.asList("标志设计作品21", "标志设计作品15", "标志设计作品9", "标志设计作品3"), works(screen));

        List<View> areas = filter(screen, "上海", "厦门");
        // the area chosen before is the one marked
        assertEquals(java.util.Arrays.asList(false, false, true, false), areas.stream().map(View::isSelected).collect(java.util.stream.Collectors.toList()));
        // 厦门 gives an empty list, so a count of 0 is accepted only together with the
        // /anli/xiamen/c101/ request.
        await(() -> "/anli/xiamen/c101/".equals(RulePagesTest.last("/epwk/v1/Article/anli/list").param("from_page"))
                && count(screen.getWindow().getDecorView(), R.id.zpnl_list) == 0);
        assertEquals("厦门", ((TextView) screen.findViewById(R.id.tab_text_fenlei)).getText().toString());
        assertEquals(new ArrayList<String>(), works(screen));
    }
}
