package com.milanix.app.union.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid of spanCount columns for a list of itemCount cells shown whole inside another scrolling
 * page: the list itself does not scroll, its rows all being laid out.
 */
public class ItemGridLayoutManager extends GridLayoutManager {

    public ItemGridLayoutManager(Context context, int spanCount, int itemCount, RecyclerView recyclerView) {
        super(context, spanCount);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
