package com.milanix.app.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.pop.SxListPopupWindow;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.networklib.bean.SxItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The filter list of the case screens: a row picked reports its path and name; the one "on" is marked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CaseFiltersTest.App.class)
public class CaseFiltersTest {
    public static class App extends BaseApplication {
    }

    @Test
    public void pickedRowReportsItsPathAndBackgroundTapCloses() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new FrameLayout(screen);
        screen.setContentView(anchor);
        ArrayList<SxItem> areas = new ArrayList<>();
        areas.add(new SxItem("on", "全部地区", "/anli/"));
        areas.add(new SxItem("off", "厦门", "/anli/xiamen/"));
        List<String> picked = new ArrayList<>();
        SxListPopupWindow popup = new SxListPopupWindow(screen, areas);
        popup.setOnItemSelectedListener(new SxListPopupWindow.OnSxItemSelectedListener() {
            @Override
            public void onItemSelected(String uri, String name) {
                picked.add(name + " " + uri);
            }

            @Override
            public void onDismiss() {
                picked.add("closed");
            }
        });

        popup.show(anchor);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rows = content.findViewById(com.milanix.epwk_lib.R.id.recyclerview);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, 800);

        assertEquals(2, rows.getChildCount());
        TextView first = rows.getChildAt(0).findViewById(com.milanix.epwk_lib.R.id.title);
        assertTrue(first.isSelected());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(com.milanix.epwk_lib.R.id.iv_check).getVisibility());
        rows.getChildAt(1).performClick();
        assertEquals(List.of("厦门 /anli/xiamen/"), picked);

        content.findViewById(com.milanix.epwk_lib.R.id.view_bg).performClick();
        assertEquals(List.of("厦门 /anli/xiamen/", "closed"), picked);
    }
}
