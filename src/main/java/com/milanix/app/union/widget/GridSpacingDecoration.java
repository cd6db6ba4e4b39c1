/*
 * Pads every cell by the same pixel amount on all four sides, so two neighbouring cells end up
 * twice that apart and the outer edges once.
 */
package com.milanix.app.union.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.epwk_lib.util.DensityUtil;

/**
 * Spacing of spacingDp around each of the itemCount cells of a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(Context context, int itemCount, int spacingDp) {
        // spacingDp is turned into pixels once, here.
        spacing = DensityUtil.dp2px(context, spacingDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
