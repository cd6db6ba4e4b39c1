/*
 * Stand-in for Rong IMKit's ViewHolder (IM SDK, not served): a list row's views, looked up by id
 * (the same work as the list-row holder of the com.zhy adapters' stand-in, which it extends).
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder extends com.zhy.adapter.recyclerview.base.ViewHolder {
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.context = context;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public Context getContext() {
        return context;
    }
}
