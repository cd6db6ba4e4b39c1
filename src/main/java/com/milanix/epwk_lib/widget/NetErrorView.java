/*
 * Shows a network-error panel inflated from layout_item_neterror, and its reload view forwards
 * clicks to the listener given to setOnClickListener. init builds the panel once per constructor
 * and picks its spacing from isTaskDetail. show and hide then switch the panel's height between
 * wrap-content and zero rather than changing its visibility.
 */
package com.milanix.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.util.DensityUtil;

/**
 * Description:网络异常view
 */

public class NetErrorView extends LinearLayout {
    /**
     * The inflated panel; its LayoutParams are the LinearLayout params passed in addView, which is
     * what lets hide and show cast them.
     */
    private FrameLayout container;
    private OnClickListener listener;
    private boolean isTaskDetail = false;
    private LinearLayout neterror_lin;

    /**
     * Only constructor that can set isTaskDetail, and it sets the field before init reads it;
     * every other constructor leaves it false.
     */
    public NetErrorView(Context context, boolean isTaskDetail) {
        super(context);
        this.isTaskDetail = isTaskDetail;
        init(context);
    }

    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        container = (FrameLayout) inflater.inflate(R.layout.layout_item_neterror, null);
        neterror_lin = (LinearLayout) container.findViewById(R.id.neterror_lin);
        View tv = container.findViewById(R.id.tv_wkload_reload);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Task-detail mode pads the inner layout 140dp above and 150dp below with no margin;
        // otherwise it only gets a 30dp top margin.
        if (isTaskDetail) {
            neterror_lin.setPadding(0, DensityUtil.dp2px(context, 140), 0, DensityUtil.dp2px(context, 150));
        } else {
            params.topMargin = DensityUtil.dp2px(context, 30);
        }
        neterror_lin.setLayoutParams(params);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Height zero keeps the panel in the layout but takes no space; show restores
        // WRAP_CONTENT.
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = 0;
        container.setLayoutParams(layoutParams);
    }

    /**
     * Overridden so the listener is kept for the reload view alone; taps elsewhere on this view do
     * not reach it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.listener = l;
    }

    /**
     * 显示
     */
    public void show() {
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(layoutParams);
    }
}
