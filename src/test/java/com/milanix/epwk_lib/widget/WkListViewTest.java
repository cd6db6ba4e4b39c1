/*
 * Drives WkListView.onScroll by hand to check that onLoadMore fires once each time the end is
 * reached, fires again only after stopLoadMore, and stops once loading is switched off.
 */
package com.milanix.epwk_lib.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WkListViewTest {

    @Test
    public void reachingTheEndAsksForOnePageAtATimeAndNotWhenLoadingIsOff() {
        WkListView list = new WkListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        final int[] asked = {0};
        list.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                asked[0]++;
            }
        });
        // Footers count as rows in onScroll's total, so the three adapter rows alone would not
        // place the last row correctly.
        int total = 3 + list.getFooterViewsCount();

        // Rows 0 and 1 visible out of total: the end is not reached, so there is no call.
        list.onScroll(list, 0, 2, total);
        assertEquals(0, asked[0]);
        // A first visible row of 1 plus total - 1 visible rows reaches the last row. Two such
        // scrolls still give one call, because a load is under way until stopLoadMore.
        list.onScroll(list, 1, total - 1, total);
        list.onScroll(list, 1, total - 1, total);
        assertEquals(1, asked[0]);

        list.stopLoadMore();
        list.onScroll(list, 1, total - 1, total);
        assertEquals(2, asked[0]);

        list.stopLoadMore();
        // After stopLoadMore, switching loading off keeps a further scroll to the end from calling
        // onLoadMore.
        list.setLoadEnable(false, "没有更多了");
        list.onScroll(list, 1, total - 1, total);
        assertEquals(2, asked[0]);
    }
}
