/*
 * Wraps each row of the caller's adapter in a SwipeMenuLayout whose menu the creator builds, and
 * passes every other ListAdapter call straight to the wrapped adapter, so counts, ids, view types
 * and data observers are its own. A menu button click comes back through onItemClick, which reads
 * the row's position from the layout holding the button and hands it to the OnMenuClick callback.
 */
package com.milanix.epwk_lib.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps each row of the caller's adapter in a SwipeMenuLayout with the menu the creator builds.
 */
public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

    public interface OnMenuClick {
        void onMenuClick(SwipeMenuView view, int position, SwipeMenu menu, int index);
    }

    private final ListAdapter mAdapter;
    private final Context mContext;
    private final SwipeMenuCreator mCreator;
    private final OnMenuClick mOnMenuClick;

    public SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuCreator creator, OnMenuClick onMenuClick) {
        mAdapter = adapter;
        mContext = context;
        mCreator = creator;
        mOnMenuClick = onMenuClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if the wrapped adapter also reuses its content view;
        // otherwise the returned content gets a fresh layout and menu.
        SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
        if (layout != null) {
            // Closed first, so a row recycled while its menu was open appears closed at its new
            // position.
            layout.close();
            View content = mAdapter.getView(position, layout.getContentView(), parent);
            if (content != layout.getContentView()) {
                layout = null;
                return wrap(position, content);
            }
        }
        if (layout == null) {
            return wrap(position, mAdapter.getView(position, null, parent));
        }
        // Stored because onItemClick reads the position from the layout to report which row was
        // clicked.
        layout.setPosition(position);
        return layout;
    }

    private SwipeMenuLayout wrap(int position, View content) {
        SwipeMenu menu = new SwipeMenu(mContext);
        // Set before the creator runs so it can vary the menu by row type; ListView recycles a
        // view only within its view type, so a reused layout's menu fits its new row.
        menu.setViewType(mAdapter.getItemViewType(position));
        if (mCreator != null) {
            mCreator.create(menu);
        }
        SwipeMenuView menuView = new SwipeMenuView(menu);
        menuView.setOnSwipeItemClickListener(this);
        SwipeMenuLayout layout = new SwipeMenuLayout(content, menuView);
        layout.setPosition(position);
        return layout;
    }

    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        // The menu view's parent is the SwipeMenuLayout that added it as a child in its
        // constructor.
        SwipeMenuLayout layout = (SwipeMenuLayout) view.getParent();
        if (mOnMenuClick != null) {
            mOnMenuClick.onMenuClick(view, layout.getPosition(), menu, index);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }
}
