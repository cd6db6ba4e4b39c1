// Stands for com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper of hongyangAndroid's
// baseAdapter (com.zhy:base-rvadapter), which no registry serves: wraps an adapter and shows
// header views above its items (the code adds no footers).
package com.zhy.adapter.recyclerview.wrapper;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Each added header view comes before the inner adapter's rows, and inner positions are shifted by
 * the header count. Unlike the library's wrapper, which also has addFootView and footer rows after
 * the items, this stub has no footers.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private final SparseArray<View> mHeaderViews = new SparseArray<>();
    private final RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    private int getHeadersCount() {
        return mHeaderViews.size();
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean isHeader(int position) {
        return position < getHeadersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return mHeaderViews.keyAt(position);
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderViews.get(viewType) != null) {
            return ViewHolder.createViewHolder(parent.getContext(), mHeaderViews.get(viewType));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        onAttached(mInnerAdapter, recyclerView, this::isHeader);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onViewAttached(mInnerAdapter, holder, isHeader(holder.getLayoutPosition()));
    }

    /** On a staggered grid, the wrapper's own rows take a whole line too. */
    static void onViewAttached(RecyclerView.Adapter innerAdapter, RecyclerView.ViewHolder holder, boolean ownRow) {
        innerAdapter.onViewAttachedToWindow(holder);
        if (ownRow && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /** Tells which positions a wrapper fills with a view of its own. */
    interface OwnRow {
        boolean isOwnRow(int position);
    }

    /** On a grid, the wrapper's own rows take a whole line; the others keep the inner adapter's spans. */
    static void onAttached(RecyclerView.Adapter innerAdapter, RecyclerView recyclerView, final OwnRow ownRow) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (ownRow.isOwnRow(position)) {
                        return grid.getSpanCount();
                    }
                    return old != null ? old.getSpanSize(position) : 1;
                }
            });
        }
    }
}
