/*
 * Shows tool cards as a single-choice list. Each ToolManagerData carries an is_select flag, and
 * tapping a card's name reports the position to the OnItemSelectListener, then clears every flag,
 * sets the tapped one to 1 and redraws. Each bind shows the name as selected when its flag is 1.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.app.union.model.ToolManagerData;

import io.rong.imkit.R;

import java.util.List;

/**
 * 类：工具卡适配器
 */
public class ToolSelectAdapter extends BaseAdapter {
    private Context context;
    private List<ToolManagerData> data;
    OnItemSelectListener listener;

    public ToolSelectAdapter(Context context, List<ToolManagerData> data) {
        super();
        this.context = context;
        this.data = data;
    }

    /**
     * Needs a non-null list and an in-range position; afterwards exactly one item has is_select 1,
     * for example tapping position 2 of three leaves the flags at 0,0,1.
     */
    private void selectItem(int position) {
        for (ToolManagerData item : data) {
            item.setIs_select(0);
        }
        data.get(position).setIs_select(1);
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ToolViewHolder holder = null;
        final ToolManagerData item = data.get(position);
        if (view == null) {
            holder = new ToolViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.my_tool_card_item, null);
            holder.nameView = (TextView) view.findViewById(2131299086);
            view.setTag(holder);
        } else {
            holder = (ToolViewHolder) view.getTag();
        }
        if (item != null) {
            if (item.getIs_select() == 1) {
                holder.nameView.setSelected(true);
            } else {
                holder.nameView.setSelected(false);
            }
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before selectItem, so while it runs the old is_select
                    // flags are still in the list.
                    if (listener != null)
                        listener.onItemSelected(position);
                    selectItem(position);
                }
            });
            holder.nameView.setText(item.getCard_name());
        }
        return view;
    }

    /**
     * 类：ViewHolder元素
     */
    static class ToolViewHolder {
        public TextView nameView;//工具名称
    }

    /**
     * Told the tapped position on every tap, even when that item is already selected.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
