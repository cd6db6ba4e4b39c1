/*
 * Adds a gap after each RecyclerView child and paints a divider into it. getItemOffsets reserves
 * dividerSize pixels below each child in a vertical list, or to its right in a horizontal one.
 * onDraw fills that same strip with the paint and, if present, the drawable. Setters return this
 * so they can be chained.
 */
package com.milanix.app.union;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.myapplication.BaseApplication;

/**
 * 自定义RecyclerView 列表分割线
 */
public class ListDividerDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {

    /**
     * Thickness in pixels of both the reserved gap and the drawn strip.
     */
    private int dividerSize = 10;
    //设置画笔参数
    private Paint mPaint;
    private int orientation = LinearLayoutManager.VERTICAL;//默认为纵向
    /**
     * paddingStart and paddingEnd shorten the strip along its length, measured from the parent's
     * own padding.
     */
    private int paddingStart;
    private int paddingEnd;
    /**
     * When non-null, the drawable is drawn at the same bounds before the paint rectangle, so an
     * opaque paint colour covers it.
     */
    private Drawable divider;


    public ListDividerDecoration() {

        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
        }
        // The paint starts transparent, so until setColor is called only the empty gap is visible.
        setColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.transparent));

    }


    /**
     * Draws a vertical strip to the right of each child, spanning the padded height. For example,
     * a child right edge of 300 with a right margin of 8 and a size of 10 gives x from 308 to 318.
     */
    private void drawVertical(Canvas c, androidx.recyclerview.widget.RecyclerView parent) {
        int childCount = parent.getChildCount();
        int top = parent.getPaddingTop() + paddingStart;
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - paddingEnd;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final androidx.recyclerview.widget.RecyclerView.LayoutParams params = (androidx.recyclerview.widget.RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
}

    /**
     * Draws a horizontal strip below each child, spanning the padded width. For example, a child
     * bottom of 200 with no margin and a size of 10 gives y from 200 to 210.
     */
    private void drawHorizontal(Canvas c, androidx.recyclerview.widget.RecyclerView parent) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft() + paddingStart;
        int right = parent.getMeasuredWidth() - parent.getPaddingRight() - paddingEnd;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final androidx.recyclerview.widget.RecyclerView.LayoutParams params = (androidx.recyclerview.widget.RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;//设置分割线的顶部坐标
            int bottom = top + dividerSize;        //设置分割线的底部坐标
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    public ListDividerDecoration setColor(int color) {
        if (mPaint != null) {
            mPaint.setColor(color);
        }
        return this;
    }

    public ListDividerDecoration setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        return this;
    }

    public ListDividerDecoration setDividerSize(int size) {
        this.dividerSize = size;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, androidx.recyclerview.widget.RecyclerView parent, androidx.recyclerview.widget.RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, including the last, gets the gap on its bottom edge in a vertical list,
            // or on its right edge otherwise.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, androidx.recyclerview.widget.RecyclerView parent, androidx.recyclerview.widget.RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // A vertical list needs horizontal lines between rows, hence drawHorizontal; a horizontal
        // list gets vertical lines.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }
}
