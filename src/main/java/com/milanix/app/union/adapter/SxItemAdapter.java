/*
 * Binds each SxItem to one row of a single-layout list and marks the row selected, with a check
 * icon, when the item's click value is "on". Row taps go to the listener given at construction.
 * The adapter keeps no selection state of its own; what shows comes only from each item's click
 * value at bind time.
 */
package com.milanix.app.union.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.R;
import com.milanix.networklib.bean.SxItem;

import java.util.ArrayList;

public class SxItemAdapter extends BaseQuickAdapter<SxItem, BaseViewHolder> {
    private OnSxItemClickListener listener;
    public SxItemAdapter(@LayoutRes int layoutResId, @Nullable ArrayList<SxItem> data, OnSxItemClickListener listeners) {
        super(layoutResId, data);
        listener = listeners;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final SxItem item) {
        final TextView title = holder.getView(R.id.title);

        final ImageView check = holder.getView(R.id.iv_check);
        // Only the exact literal "on" selects the row, so any other value, including a different
        // case, renders it unselected. getClick must not return null, or equals throws.
        if (item.getClick().equals("on")) {
            title.setSelected(true);
            check.setVisibility(View.VISIBLE);
        } else {
            title.setSelected(false);
            check.setVisibility(View.GONE);
        }

        holder.setText(R.id.title,item.getName());
        // The listener is rebound on every bind, so a recycled row always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });

        // Compares the holder position with the last index, so with 4 items only position 3 hides
        // view_line. The else branch restores the divider on recycled rows that were once last.
        if (holder.getPosition() == getData().size() - 1) {
            holder.setGone(R.id.view_line,true);
        }else{
            holder.setVisible(R.id.view_line,true);
        }
    }

    public interface OnSxItemClickListener {
        void onItemClick(SxItem item);
    }
}
