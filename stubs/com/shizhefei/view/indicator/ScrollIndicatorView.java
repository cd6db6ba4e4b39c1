// Stands for com.shizhefei.view.indicator.ScrollIndicatorView of shizhefei's ViewPagerIndicator,
// which no registry serves: a horizontally scrolling row of tabs made by an IndicatorAdapter, the
// selected one marked by the scroll bar under it and scrolled into view.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final LinearLayout mTabs;
    private IndicatorAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnIndicatorItemClickListener mOnIndicatorItemClickListener;
    private OnTransitionListener mOnTransitionListener;
    private ScrollBar mScrollBar;
    private boolean mSplitAuto = true;
    private int mSelectedItem;
    private int mScrollPosition;
    private float mScrollOffset;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether the tabs share the width equally when they fit. */
    public void setSplitAuto(boolean splitAuto) {
        mSplitAuto = splitAuto;
        layoutTabs();
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        mAdapter = adapter;
        mTabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getView(i, null, mTabs);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnIndicatorItemClickListener != null
                            && mOnIndicatorItemClickListener.onItemClick(v, position)) {
                        return;
                    }
                    int pre = mSelectedItem;
                    setCurrentItem(position, true);
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
            mTabs.addView(tab);
        }
        layoutTabs();
        if (mSelectedItem >= adapter.getCount()) {
            mSelectedItem = 0;
        }
        setCurrentItem(mSelectedItem, false);
    }

    private void layoutTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View tab = mTabs.getChildAt(i);
            LinearLayout.LayoutParams lp = mSplitAuto
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tab.setLayoutParams(lp);
        }
        mTabs.getLayoutParams().width = mSplitAuto ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        mTabs.requestLayout();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) {
        mOnIndicatorItemClickListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        mOnTransitionListener = listener;
        transition(mSelectedItem, 0f);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        if (item < 0 || item >= mTabs.getChildCount()) {
            return;
        }
        mSelectedItem = item;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == item);
        }
        transition(item, 0f);
        final View tab = mTabs.getChildAt(item);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    @Override
    public int getCurrentItem() {
        return mSelectedItem;
    }

    @Override
    public View getItemView(int item) {
        return item < 0 || item >= mTabs.getChildCount() ? null : mTabs.getChildAt(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        transition(position, positionOffset);
    }

    private void transition(int position, float offset) {
        mScrollPosition = position;
        mScrollOffset = offset;
        if (mOnTransitionListener != null) {
            for (int i = 0; i < mTabs.getChildCount(); i++) {
                float percent = i == position ? 1 - offset : i == position + 1 ? offset : 0;
                mOnTransitionListener.onTransition(mTabs.getChildAt(i), i, percent);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getItemView(mScrollPosition);
        if (mScrollBar == null || tab == null) {
            return;
        }
        View next = getItemView(mScrollPosition + 1);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float tabWidth = tab.getWidth();
        if (next != null && mScrollOffset > 0) {
            center += (next.getLeft() + next.getWidth() / 2f - center) * mScrollOffset;
            tabWidth += (next.getWidth() - tabWidth) * mScrollOffset;
        }
        int width = mScrollBar.getWidth((int) tabWidth);
        int height = mScrollBar.getHeight(getHeight());
        View bar = mScrollBar.getSlideView();
        bar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, height);
        int save = canvas.save();
        // This stub always draws the bar against the bottom edge. In the library, a ScrollBar also
        // names a gravity, such as top, bottom or centre, that places it.
        canvas.translate(center - width / 2f, getHeight() - height);
        bar.draw(canvas);
        canvas.restoreToCount(save);
    }
}
