/*
 * Lays a row out as its content at full width with the menu view placed just past the right edge,
 * then reveals the menu by scrolling the group right by up to the menu's width. SwipeMenuListView
 * calls swipe while the finger moves and settle once it lifts; open and close jump to either end.
 * The scroll offset is the only open state.
 */
package com.milanix.epwk_lib.widget.swipemenulistview;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row: its content view, with the menu view to its right, out of sight until the row is
 * swiped left.
 */
public class SwipeMenuLayout extends ViewGroup {

    private final View mContentView;
    private final SwipeMenuView mMenuView;
    private int position;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenuView = menuView;
        // Lets the menu view check isOpen before reporting a click.
        mMenuView.setLayout(this);
        if (mContentView.getLayoutParams() == null) {
            mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(mContentView);
        addView(mMenuView);
    }

    public View getContentView() {
        return mContentView;
    }

    public SwipeMenuView getMenuView() {
        return mMenuView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isOpen() {
        // Any partly shown menu counts as open.
        return getScrollX() > 0;
    }

    /** Follows the finger: shows scrollX pixels of the menu. */
    void swipe(int scrollX) {
        // Clamped to the menu: with a 200 px menu, 250 becomes 200 and -30 becomes 0.
        int x = Math.max(0, Math.min(scrollX, mMenuView.getMenuWidth()));
        scrollTo(x, 0);
    }

    /** After the finger is lifted: open when more than half the menu shows. */
    boolean settle() {
        // Integer half: with a 200 px menu a scroll of 101 opens and 100 closes.
        if (getScrollX() > mMenuView.getMenuWidth() / 2) {
            open();
            return true;
        }
        close();
        return false;
    }

    public void open() {
        scrollTo(mMenuView.getMenuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = mContentView.getLayoutParams();
        // Only a fixed positive height is forced; match_parent and wrap_content are negative
        // constants, so the content picks its own height and the row takes it.
        int ch = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), ch);
        int height = mContentView.getMeasuredHeight();
        // The menu gets exactly its summed button width and the content's height, so its buttons
        // fill the row's height.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuView.getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        mContentView.layout(0, 0, w, h);
        mMenuView.layout(w, 0, w + mMenuView.getMeasuredWidth(), h);
    }
}
