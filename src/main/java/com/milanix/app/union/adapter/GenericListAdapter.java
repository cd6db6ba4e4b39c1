/*
 * Base for RecyclerView list adapters that start with an empty list and let callers append a page
 * of items or replace all items, redrawing the whole list after each change.
 */
package com.milanix.app.union.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：通用列表适配器
 */

public abstract class GenericListAdapter<T> extends CommonAdapter<T> {


    public GenericListAdapter(final Context context, final int resourceId) {
        super(context, resourceId, new ArrayList<T>());
    }

    public void appendData(List<T> list) {
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void replaceData(List<T> list) {
        this.mDatas.clear();
        appendData(list);
    }

}
