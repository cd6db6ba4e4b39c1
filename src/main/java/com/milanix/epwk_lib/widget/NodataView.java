/*
 * Shows an empty-data panel inflated from layout_item_nodata, with text set by setText and an
 * overlay view inside the panel that starts hidden. showFuck reveals the overlay and sets isShow.
 * The next touch release or cancel on the overlay hides it again and calls the dismiss listener,
 * so showFuck must come first for that callback to fire. show and hide resize the panel height
 * instead of changing visibility.
 */
package com.milanix.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.util.DensityUtil;

/**
 * Description:无数据view
 */

public class NodataView extends LinearLayout {
    private FrameLayout container;
    /**
     * Borrowed PopupWindow callback type, fired only when the overlay is dismissed by a touch.
     */
    private PopupWindow.OnDismissListener listener;
    private TextView textView;
    /**
     * True while the overlay is visible; it guards the touch handler so that a release fires
     * onDismiss at most once per showFuck.
     */
    private boolean isShow = false;
    private boolean isTaskDetail = false;
    // disable的蒙层
    private View fuckView;
    private LinearLayout nodata_lin;

    public NodataView(Context context, boolean isTaskDetail) {
        super(context);
        this.isTaskDetail = isTaskDetail;
        init(context);
    }

    public NodataView(Context context) {
        this(context, null);
    }

    public NodataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NodataView(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        container = (FrameLayout) inflater.inflate(R.layout.layout_item_nodata, null);
        textView = (TextView) container.findViewById(R.id.tv_no_data);
        nodata_lin = (LinearLayout) container.findViewById(R.id.nodata_lin);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Task-detail mode pushes the inner layout 150dp down, otherwise 30dp.
        if (isTaskDetail) {
            params.topMargin = DensityUtil.dp2px(context, 150);
        } else {
            params.topMargin = DensityUtil.dp2px(context, 30);
        }
        nodata_lin.setLayoutParams(params);
        addView(container, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        fuckView = container.findViewById(R.id.fuck);
        fuckView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (isShow) {
                            hideFuck();
                            if (listener != null) {
                                listener.onDismiss();
                            }
                        }
                        break;
                }
                // Returning false leaves the touch unconsumed by this listener, so the overlay's
                // own touch handling still runs.
                return false;
            }
        });
        // The overlay starts hidden with isShow false.
        hideFuck();
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Same LinearLayout params cast as in show; height zero collapses the panel without
        // touching visibility.
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = 0;
        container.setLayoutParams(layoutParams);
    }

    /**
     * 隐藏蒙层
     */
    public void hideFuck() {
        isShow = false;
        fuckView.setVisibility(View.GONE);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener l) {
        this.listener = l;
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setText(int resid) {
        textView.setText(resid);
    }

    /**
     * 显示
     */
    public void show() {
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(layoutParams);
    }

    /**
     * 显示蒙层
     */
    public void showFuck() {
        isShow = true;
        fuckView.setVisibility(View.VISIBLE);
    }
}
