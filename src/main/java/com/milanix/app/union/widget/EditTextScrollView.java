/*
 * Both the height cap and the touch hand-off rest on bindScrollView; until it is called, neither
 * acts. onMeasure caps the height once the input runs over the line limit, and a touch starting
 * inside tells the outer scroll view whether to stay out of the gesture.
 */
package com.milanix.app.union.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ScrollView;

/**
 * Scroll view around a multi-line input that sits inside a scrolling page. Once the input holds
 * more than limitLineCount lines, this view keeps to that height and a drag inside it scrolls the
 * input instead of the page.
 */
public class EditTextScrollView extends ScrollView {
    private ScrollView parentScrollView;
    private EditText editText;
    /**
     * MAX_VALUE, the default, means no cap.
     */
    private int limitLineCount = Integer.MAX_VALUE;

    public EditTextScrollView(Context context) {
        super(context);
    }

    public EditTextScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindScrollView(ScrollView parentScrollView, EditText editText) {
        this.parentScrollView = parentScrollView;
        this.editText = editText;
    }

    public void setLimitLineCount(int limitLineCount) {
        this.limitLineCount = limitLineCount;
        // A new limit only takes effect at the next measure, hence the layout request.
        requestLayout();
    }

    private boolean overLimit() {
        return editText != null && editText.getLineCount() > limitLineCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (editText != null && limitLineCount != Integer.MAX_VALUE && overLimit()) {
            // A limit of 5, line height 40 px and padding 10 + 10 give 220 px; AT_MOST lets
            // shorter content stay shorter.
            int maxHeight = editText.getLineHeight() * limitLineCount
                    + editText.getPaddingTop() + editText.getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollView != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Decided once per gesture at the down event: over the limit, the outer view may
                // not take over the drag.
                parentScrollView.requestDisallowInterceptTouchEvent(overLimit());
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Lifting the ban at gesture end hands later touches back to the outer view.
                parentScrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
