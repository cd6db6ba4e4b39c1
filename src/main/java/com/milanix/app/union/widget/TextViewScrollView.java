package com.milanix.app.union.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Scroll view around a long text that sits inside a scrolling page: while a drag starts inside it
 * and the text is taller than this view, the page leaves the drag to this view.
 */
public class TextViewScrollView extends ScrollView {
    private ScrollView parentScrollView;
    private TextView textView;

    public TextViewScrollView(Context context) {
        super(context);
    }

    public TextViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindViews(ScrollView parentScrollView, TextView textView) {
        this.parentScrollView = parentScrollView;
        this.textView = textView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollView != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                parentScrollView.requestDisallowInterceptTouchEvent(
                        textView != null && textView.getHeight() > getHeight());
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                parentScrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
