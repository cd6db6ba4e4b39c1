/*
 * Generic base for list adapters that hold one List<T>, with append and replace methods that
 * refresh the list. Subclasses supply getView and use the shared context and inflater.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class WKBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;

    protected List<T> items;

    public WKBaseAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();

        inflater = LayoutInflater.from(context);
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the same list, so the field never points at the caller's list.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        addItems(items);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Unlike the other adapters here, this returns the element itself; it throws for a position
     * outside the list.
     */
    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item id is 0.
        return 0;
    }
}
