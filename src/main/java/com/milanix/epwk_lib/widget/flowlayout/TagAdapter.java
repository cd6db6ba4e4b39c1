/*
 * Holds a list of items and turns each one into a view on request. The owning TagFlowLayout
 * registers itself as the one change listener and rebuilds all tag views when notifyDataChanged is
 * called.
 */
package com.milanix.epwk_lib.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout from a list.
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> mTagDatas;
    private OnDataChangedListener listener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        // A null list counts as empty, so no positions are asked for.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags after the list changed. */
    public void notifyDataChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Package-private; only one listener is kept, and a new call replaces the old one.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }
}
