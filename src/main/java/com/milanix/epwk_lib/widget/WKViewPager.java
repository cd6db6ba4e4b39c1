package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of a photo wall. A touch that the pager cannot follow (pointer index out of range
 * while a photo page handles it) is dropped rather than thrown.
 */
public class WKViewPager extends ViewPager {

    public WKViewPager(Context context) {
        super(context);
    }

    public WKViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
