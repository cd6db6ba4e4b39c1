package com.milanix.app.union.widget.stickynavlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child (the header) scrolls away before its children scroll, so the
 * next child (the tab strip) sticks at the top, below a sticky offset (the height of a bar drawn
 * over it). The listener hears each scroll offset, the progress 0..1 and when the strip sticks.
 */
public class StickyNavLayout2 extends LinearLayout {

    public interface OnStickStateChangeListener {
        void onStickStateChanged(boolean isBottom);

        void onScrollChanged(int offset);

        void onScrollProgress(float offset);
    }

    private OnStickStateChangeListener listener;
    private int stickyOffset;
    private boolean stuck;
    private boolean nested;
    private boolean dragging;
    private float lastY;

    public StickyNavLayout2(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public StickyNavLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnStickStateChangeListener(OnStickStateChangeListener listener) {
        this.listener = listener;
    }

    public void setStickyOffset(Context context, int offset) {
        this.stickyOffset = offset;
        requestLayout();
    }

    private int maxScroll() {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        return header == null ? 0 : Math.max(0, header.getMeasuredHeight() - stickyOffset);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        nested = (axes & SCROLL_AXIS_VERTICAL) != 0;
        return nested;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A drag that starts no nested scroll (on the header, or on a tab whose list is gone for
        // its no-data panel) is taken past the touch slop, so the view under the finger gets a
        // cancel rather than a click, and moves the header itself.
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        drag(ev);
        return true;
    }

    private boolean drag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            nested = false;
            dragging = false;
            lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !nested
                && (dragging || Math.abs(ev.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
            dragging = true;
            scrollBy(0, Math.round(lastY - ev.getY()));
            lastY = ev.getY();
        }
        return dragging;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Up: the header goes first; down: it comes back once the content is at its top.
        boolean hide = dy > 0 && getScrollY() < maxScroll();
        boolean show = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hide || show) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxScroll())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        int max = maxScroll();
        listener.onScrollChanged(t);
        listener.onScrollProgress(max == 0 ? 0 : (float) t / max);
        boolean nowStuck = t >= max;
        if (nowStuck != stuck) {
            stuck = nowStuck;
            listener.onStickStateChanged(stuck);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children below the header get the whole height less the offset, so once the header
        // is gone they fill the screen under the bar.
        if (getChildCount() > 1) {
            int rest = MeasureSpec.getSize(heightMeasureSpec) - stickyOffset;
            int used = 0;
            for (int i = 1; i < getChildCount() - 1; i++) {
                used += getChildAt(i).getMeasuredHeight();
            }
            View last = getChildAt(getChildCount() - 1);
            measureChild(last, widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(0, rest - used), MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), getChildAt(0).getMeasuredHeight() + rest);
        }
    }
}
