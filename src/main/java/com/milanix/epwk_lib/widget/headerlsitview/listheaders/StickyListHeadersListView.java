/*
 * Wraps a caller's StickyListHeadersAdapter in an inner adapter that inserts a header row wherever
 * the header id changes, and maps between those list rows and the caller's positions. The row
 * table is rebuilt on setAdapter and on each data-set notification from the caller's adapter,
 * through an observer that the inner adapter owns. Clicks, selection and smooth scrolling
 * translate positions through the table, and dispatchDraw paints the header of the first visible
 * row over the top after the children. A scroll listener fires the load-more callback once per
 * list length while loading is enabled.
 */
package com.milanix.epwk_lib.widget.headerlsitview.listheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView of grouped rows: a header row goes before each group, and the header of the group at
 * the top stays drawn over the top of the list. Positions given to and reported by this view
 * (selection, item clicks) are the caller's adapter positions, after any header views added with
 * addHeaderView. With setLoadable(true), reaching the last row asks the listener for more.
 */
public class StickyListHeadersListView extends ListView {

    public interface OnHeaderClickListener {
        /**
         * itemPosition is the caller's position of the first item in the group; this class passes
         * currentlySticky as false.
         */
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    public interface OnLoadingMoreLinstener {
        void OnLoadingMore();
    }

    private StickyListHeadersAdapter adapter;
    private final SectionAdapter sectionAdapter = new SectionAdapter();
    private OnHeaderClickListener headerClickListener;
    private OnLoadingMoreLinstener loadingMoreListener;
    private OnItemClickListener itemClickListener;
    private boolean loadable;
    /**
     * List length at which load-more was last requested; -1 means no request since loading was
     * last enabled.
     */
    private int loadRequestedAt = -1;
    /**
     * Passed back as convertView to getHeaderView on each draw; cleared on adapter change so the
     * next draw asks the new adapter for a fresh view.
     */
    private View stickyHeader;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Goes to super directly, because this class's setOnItemClickListener only stores the
        // caller's listener; this internal one translates rows first.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows outside the inner adapter (ListView header or footer views) are passed
                // through unchanged.
                int row = position - getHeaderViewsCount();
                if (row < 0 || row >= sectionAdapter.getCount()) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(parent, view, position, id);
                    }
                    return;
                }
                int item = sectionAdapter.itemOf(row);
                // Header rows go to the header listener with the group's first item; e.g. rows
                // [-1, 0, 1, -3, 2]: row 3 holds -3, so itemOf gives item 2.
                if (sectionAdapter.isHeader(row)) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick(StickyListHeadersListView.this, view, item,
                                adapter.getHeaderId(item), false);
                    }
                } else if (itemClickListener != null) {
                    // Item rows are reported as the caller's position plus the header views count,
                    // the same form that setSelection accepts; the id is the inner adapter's,
                    // which is the caller's item id.
                    itemClickListener.onItemClick(parent, view, item + getHeaderViewsCount(), id);
                }
            }
        });
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible and this list length has not already
                // triggered a request, so repeated scroll events at the bottom call the listener
                // once until the row count changes or setLoadable(true) resets it.
                if (loadable && loadingMoreListener != null && sectionAdapter.getCount() > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount
                        && loadRequestedAt != totalItemCount) {
                    loadRequestedAt = totalItemCount;
                    loadingMoreListener.OnLoadingMore();
                }
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        if (this.adapter != null) {
            // Stops the old adapter's notifications from rebuilding rows for the new one.
            this.adapter.unregisterDataSetObserver(sectionAdapter.observer);
        }
        this.adapter = adapter;
        stickyHeader = null;
        if (adapter != null) {
            adapter.registerDataSetObserver(sectionAdapter.observer);
        }
        // The row table is built before ListView receives the inner adapter and reads its count.
        sectionAdapter.rebuild();
        super.setAdapter(sectionAdapter);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    public void setLoadingMoreListener(OnLoadingMoreLinstener listener) {
        this.loadingMoreListener = listener;
    }

    public void setLoadable(boolean loadable) {
        this.loadable = loadable;
        if (loadable) {
            // Clears the last request so that the current list length can trigger again.
            loadRequestedAt = -1;
        }
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(toRow(position));
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(toRow(position));
    }

    /** Caller position (after header views) to list row. */
    private int toRow(int position) {
        int headers = getHeaderViewsCount();
        int item = position - headers;
        // Positions inside the header views, positions past the end, and calls made without an
        // adapter pass through unmapped.
        if (item < 0 || adapter == null || item >= adapter.getCount()) {
            return position;
        }
        // rowOf finds the item's own row, not its header row: for rows [-1, 0, 1, -3, 2], item 2
        // maps to row 4.
        return headers + sectionAdapter.rowOf(item);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the sticky header is painted on top of them.
        super.dispatchDraw(canvas);
        // The group of the first visible row decides which header is shown.
        int row = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || row < 0 || row >= sectionAdapter.getCount() || getChildCount() == 0) {
            return;
        }
        int item = sectionAdapter.itemOf(row);
        stickyHeader = adapter.getHeaderView(item, stickyHeader, this);
        // A view without params gets full width and wrapping height before it is measured.
        if (stickyHeader.getLayoutParams() == null) {
            stickyHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Measured by hand because the header is not a child of this list: exactly the content
        // width, with any height it needs.
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());
        canvas.save();
        // The header was laid out at (0,0), so the canvas is shifted to the top-left corner inside
        // the padding.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /** The caller's rows with a header row before each group. */
    private class SectionAdapter extends BaseAdapter {
        /** For each row: the caller's position; header rows are stored as -(position + 1). */
        private final List<Integer> rows = new ArrayList<>();

        /**
         * Registered on the caller's adapter: each change rebuilds the row table, then forwards
         * the same notification so that ListView refreshes.
         */
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rebuild();
                notifyDataSetInvalidated();
            }
        };

        void rebuild() {
            // Cleared first, so a null adapter leaves zero rows.
            rows.clear();
            if (adapter == null) {
                return;
            }
            for (int i = 0; i < adapter.getCount(); i++) {
                // Compares only with the previous position, so groups are contiguous runs: ids A,
                // A, B, A give three headers.
                if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                    // Stored as -(i + 1) so that item 0's header is -1 and stays distinct from
                    // item 0.
                    rows.add(-(i + 1));
                }
                rows.add(i);
            }
        }

        boolean isHeader(int row) {
            return rows.get(row) < 0;
        }

        int itemOf(int row) {
            int v = rows.get(row);
            return v < 0 ? -v - 1 : v;
        }

        int rowOf(int item) {
            // Searches for a non-negative value, so it finds the item row and never a header; the
            // search is linear in the row count.
            return rows.indexOf(item);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(itemOf(position));
        }

        @Override
        public long getItemId(int position) {
            // Header rows use the group's header id, and item rows use the caller's item id.
            return isHeader(position) ? adapter.getHeaderId(itemOf(position)) : adapter.getItemId(itemOf(position));
        }

        @Override
        public int getViewTypeCount() {
            // One extra view type for header rows, so ListView never recycles a header view as an
            // item view or the reverse.
            return adapter == null ? 1 : adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                // The caller's types are 0 to n-1, so n is free for headers.
                return adapter.getViewTypeCount();
            }
            return adapter.getItemViewType(itemOf(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (isHeader(position)) {
                return adapter.getHeaderView(itemOf(position), convertView, parent);
            }
            return adapter.getView(itemOf(position), convertView, parent);
        }
    }
}
