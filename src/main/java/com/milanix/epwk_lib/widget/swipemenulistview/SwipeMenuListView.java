/*
 * Adds swipe-to-reveal menus to a WkListView. setAdapter wraps the caller's adapter so each row is
 * a SwipeMenuLayout. A down event passes onInterceptTouchEvent, where touchDown records the start
 * point and the row under it; onTouchEvent then turns a mostly horizontal drag into swipe calls on
 * that row, settles it on release and cancels the list's own handling of the gesture. The swipe
 * listener hears start, open and close; menu clicks reach the item listeners with the row
 * position.
 */
package com.milanix.epwk_lib.widget.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import com.milanix.epwk_lib.widget.WkListView;

/**
 * WkListView whose rows slide left to show a menu of buttons (built by a SwipeMenuCreator).
 */
public class SwipeMenuListView extends WkListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuItemChangeClickListener {
        boolean onMenuItemClick(SwipeMenuView view, int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeClose(int position);

        void onSwipeOpen(int position);

        void onSwipeOpenEx(int position);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnMenuItemChangeClickListener mOnMenuItemChangeClickListener;
    private OnSwipeListener mOnSwipeListener;
    private boolean menuEnable = true;
    private SwipeMenuLayout mTouchView;
    private int mTouchPosition;
    private float mDownX, mDownY;
    private int mStartScroll;
    private boolean swiping;
    private final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the creator is read when a row is built, so one set after the adapter (HistoryActivity) counts
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter, menu -> {
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
        },
                new SwipeMenuAdapter.OnMenuClick() {
                    @Override
                    public void onMenuClick(SwipeMenuView view, int position, SwipeMenu menu, int index) {
                        // When both item listeners are set, both run and the change listener's
                        // result alone decides whether the row stays open.
                        boolean keepOpen = false;
                        if (mOnMenuItemClickListener != null) {
                            keepOpen = mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                        if (mOnMenuItemChangeClickListener != null) {
                            keepOpen = mOnMenuItemChangeClickListener.onMenuItemClick(view, position, menu, index);
                        }
                        // mTouchView is the tapped row, since the tap's down event passed
                        // touchDown.
                        if (!keepOpen && mTouchView != null) {
                            mTouchView.close();
                        }
                    }
                }));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mOnMenuItemClickListener = listener;
    }

    public void setOnMenuItemChangeClickListener(OnMenuItemChangeClickListener listener) {
        this.mOnMenuItemChangeClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.mOnSwipeListener = listener;
    }

    /** Turns swiping of the rows on or off. */
    public void menuEnable(boolean enable) {
        this.menuEnable = enable;
        // Closes the last touched row; onTouchEvent then leaves all touches to the list.
        if (!enable && mTouchView != null) {
            mTouchView.close();
        }
    }

    /** The row last touched (the one whose menu is open, if any). */
    public SwipeMenuLayout getSwipeMenuLayout() {
        return mTouchView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recorded here because a child row may consume the down, and then it never reaches
        // onTouchEvent.
        if (menuEnable && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDown(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void touchDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        swiping = false;
        // A point off the rows gives INVALID_POSITION; getChildAt returns null for the
        // out-of-range index, so touched is null and onTouchEvent leaves the gesture to the list.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View view = getChildAt(position - getFirstVisiblePosition());
        SwipeMenuLayout touched = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
        // Touching another row closes one left open; touching the same open row keeps it, so a
        // drag continues from where it is.
        if (mTouchView != null && mTouchView != touched && mTouchView.isOpen()) {
            mTouchView.close();
            if (mOnSwipeListener != null) {
                mOnSwipeListener.onSwipeClose(mTouchPosition);
            }
        }
        mTouchView = touched;
        mTouchPosition = position;
        // The row's scroll at touch-down, so a drag on an open row starts from the open offset.
        mStartScroll = touched == null ? 0 : touched.getScrollX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!menuEnable || mTouchView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A swipe starts only once horizontal travel passes the touch slop and exceeds
                // vertical travel, so vertical scrolling still reaches the list.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeStart(mTouchPosition);
                    }
                    // A copy marked ACTION_CANCEL ends the list's pressed and scroll tracking for
                    // this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Finger left makes dx negative and opens further: from closed, dx -80 gives
                    // swipe(80); from an open 200 px menu, dx 50 gives swipe(150).
                    mTouchView.swipe((int) (mStartScroll - dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    boolean open = mTouchView.settle();
                    if (mOnSwipeListener != null) {
                        if (open) {
                            mOnSwipeListener.onSwipeOpen(mTouchPosition);
                            mOnSwipeListener.onSwipeOpenEx(mTouchPosition);
                        } else {
                            mOnSwipeListener.onSwipeClose(mTouchPosition);
                        }
                    }
                    // Cancelling instead of passing the up keeps the list from treating the end of
                    // a swipe as a row click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
