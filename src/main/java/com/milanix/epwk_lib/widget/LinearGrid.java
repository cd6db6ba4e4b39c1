/*
 * Builds a non-scrolling grid from a GridAdapter. Each rebuild drops every child, asks the adapter
 * for each view in turn and packs them into horizontal rows of equal-weight cells, stacked in this
 * vertical layout. Divider sizes become margins, not drawn lines. The column count, divider sizes
 * and click listener are read only during a rebuild, so changes to them take effect at the next
 * setAdapter or notifyDataSetChanged.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A grid that is not a scrolling list: the adapter's views are laid out in rows of "line"
 * columns of equal width, with the divider sizes between them, so it can sit inside a ScrollView.
 */
public class LinearGrid extends LinearLayout {

    public interface GridAdapter {
        int getCount();

        View getView(int position, View convertView);
    }

    public interface OnLinearGridItemClickListener_L {
        void onLinearGridClickListener(View v, int postion);
    }

    private GridAdapter adapter;
    private OnLinearGridItemClickListener_L listener;
    private int line = 4;
    private int dividerWidth;
    private int dividerHeight;

    public LinearGrid(Context context) {
        this(context, null);
    }

    public LinearGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Number of columns. */
    public void setLine(int line) {
        // Kept at least 1 so that i % line in the rebuild never divides by zero.
        this.line = Math.max(1, line);
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setOnLinearGridItemClickListener(OnLinearGridItemClickListener_L listener) {
        this.listener = listener;
    }

    /** mode: 0, a full rebuild (the one mode there is). */
    public void setAdapter(GridAdapter adapter, int mode) {
        this.adapter = adapter;
        notifyDataSetChanged(mode);
    }

    public void notifyDataSetChanged(int mode) {
        // Every call rebuilds from scratch, and getView always gets a null convertView, so no old
        // cell is reused.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            int column = i % line;
            if (column == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    // Vertical spacing goes above every row but the first, so there is no gap at
                    // the top.
                    rowParams.topMargin = dividerHeight;
                }
                addView(row, rowParams);
            }
            // Each listener gets its own final copy of i, so it reports its own position and not
            // the loop's last value.
            final int position = i;
            View child = adapter.getView(i, null);
            if (listener != null) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onLinearGridClickListener(v, position);
                    }
                });
            }
            // Zero width with weight 1 splits the row equally among its cells, whatever width each
            // child asks for.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (column > 0) {
                params.leftMargin = dividerWidth;
            }
            row.addView(child, params);
        }
        if (row != null) {
            // Pads the last row with empty zero-height cells up to line, so its items keep the
            // same width as the items in full rows. For example, 6 items in 4 columns leave 2
            // fillers. Every filler takes the divider margin, because a filler is never in column
            // 0.
            for (int c = row.getChildCount(); c < line; c++) {
                LayoutParams params = new LayoutParams(0, 0, 1);
                params.leftMargin = dividerWidth;
                row.addView(new View(getContext()), params);
            }
        }
    }
}
