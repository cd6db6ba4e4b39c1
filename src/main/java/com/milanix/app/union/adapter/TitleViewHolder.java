/*
 * Holds a RecyclerView row's title text and content view, looked up once and kept in the item
 * view's tag for later retrieval.
 */
package com.milanix.app.union.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class TitleViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    View contentView;


    public TitleViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(2131299305);
        contentView =  itemView.findViewById(2131297526);
        itemView.setTag(this);
    }
}
