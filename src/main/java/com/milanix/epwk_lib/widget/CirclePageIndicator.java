/*
 * Registers itself as the pager's page-change listener, records the selected page and redraws, and
 * passes all three callbacks on to an optional second listener. The dot count comes from the
 * pager's adapter, so it is 0 until both a pager and an adapter exist. Measuring and drawing use
 * the same formula: count dots of diameter 2r with gaps of 2r between them.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager, the current page filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three density-independent pixels as a pixel radius; on a density of 2 this is 6 px.
        radius = 3 * getResources().getDisplayMetrics().density;
        paintPage.setColor(Color.parseColor("#D8D8D8"));
        paintFill.setColor(Color.parseColor("#FF7D1B"));
    }

    public void setViewPager(ViewPager view) {
        // Passing the same pager again returns early, so the listener is not registered twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * setViewPager must be called first.
     */
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example with 3 pages and a radius of 6: 3 * 12 + 2 * 12 = 60 px, plus padding.
        int w = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius * 2);
        // The dot's diameter plus 1 px, plus padding.
        int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // One dot's diameter plus one gap, so dot centres are 4r apart.
        float step = radius * 4;
        // Centres the row in the view's width. Example: width 100, 3 dots, radius 6: (100 - 60) /
        // 2 + 6 = 26, so the centres fall at 26, 50 and 74.
        float left = (getWidth() - (count * 2 * radius + (count - 1) * radius * 2)) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? paintFill : paintPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before forwarding, so onDraw and the forwarded listener see the same page.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
