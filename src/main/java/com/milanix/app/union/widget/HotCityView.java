/*
 * setData rebuilds the grid from a list of HistoryCity, one centred text cell each. The click
 * listener is looked up at tap time, so setLinstener may come before or after setData.
 */
package com.milanix.app.union.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.milanix.epwk_lib.model.database.HistoryCity;

import java.util.List;

/**
 * A grid of city names (hot or recently picked cities), three a row; a tap reports the city's
 * name and id.
 */
public class HotCityView extends GridLayout {

    public interface OnCityClickListener {
        void onCityClick(String cityName, int cityId);
    }

    private OnCityClickListener listener;

    public HotCityView(Context context) {
        super(context);
        setColumnCount(3);
    }

    public HotCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setLinstener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<HistoryCity> cities) {
        // Old cells go first, so each call replaces the grid instead of adding to it; cities must
        // not be null.
        removeAllViews();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (final HistoryCity city : cities) {
            TextView item = new TextView(getContext());
            item.setText(city.getName());
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Width 0 with column weight 1 shares each row evenly among the three columns,
            // whatever the name lengths.
            params.width = 0;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            item.setLayoutParams(params);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    // Reports the name and city_id of the HistoryCity this cell was made for.
                    listener.onCityClick(city.getName(), city.getCity_id());
                }
            });
            addView(item);
        }
    }
}
