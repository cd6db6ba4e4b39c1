/*
 * A list header row that shows an inflated loading layout, pushed down by a top margin, which can
 * be collapsed and restored without being removed from the list.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.util.DensityUtil;

/**
 * "Loading" row for a list header, next to NodataView and NetErrorView: hide() collapses it to
 * no height, show() brings it back.
 */
public class LoadingDataView extends LinearLayout {

    private final View container;

    public LoadingDataView(Context context, boolean isTaskDetail) {
        super(context);
        // Inflated without attaching, so it gets the LinearLayout params below, which hide and
        // show cast back and edit.
        container = LayoutInflater.from(context).inflate(R.layout.lib_loading_data_view, this, false);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 150 dp of space above on the task detail screen, 30 dp elsewhere.
        params.topMargin = DensityUtil.dp2px(context, isTaskDetail ? 150 : 30);
        addView(container, params);
    }

    public void hide() {
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = 0;
        container.setLayoutParams(layoutParams);
        container.setVisibility(View.GONE);
    }

    public void show() {
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(layoutParams);
        container.setVisibility(View.VISIBLE);
    }
}
