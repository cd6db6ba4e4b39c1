/*
 * ListView adapter for the store decoration screen. Each StoreDecorationData entry picks an icon
 * from its index value and gets an action button whose tap calls moveTab on the hosting
 * StoreDecorationActivity with the row position. Views are reused through convertView and a
 * tag-stored holder, so every getView call rebinds the icon and the button on whatever view it
 * receives. The context handed in must be that activity, because the click handler casts it.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.milanix.app.union.R;
import com.milanix.app.union.StoreDecorationActivity;
import com.milanix.app.union.model.StoreDecorationData;

import java.util.List;

public class StoreDecorationAdapter extends BaseAdapter {

    private Context context;
    private List<StoreDecorationData> items;

    public StoreDecorationAdapter(Context context, List<StoreDecorationData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView shows nothing; getItem and getView still
        // assume a non-null list.
        if (null == items) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        StoreDecorationData bean = items.get(position);
        View view;
        StoreDecorationHolder holder;
        if (convertView == null) {
            holder = new StoreDecorationHolder();
            // The holder caches both image views once per inflated view, so reused views skip the
            // findViewById lookups.
            view = LayoutInflater.from(context).inflate(R.layout.epwk_item_store_decoration, null);
            holder.icon = view.findViewById(2131297251);
            holder.actionButton = view.findViewById(R.id.iv_action);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (StoreDecorationHolder) view.getTag();
        }
        if (bean != null) {
            // Indexes 1 to 4 each map to one drawable; any other index leaves whatever image the
            // reused view last showed.
            switch (bean.getIndex()) {
                case 1:
                    holder.icon.setImageResource(R.drawable.ic_work_store_bg);
                    break;
                case 2:
                    holder.icon.setImageResource(R.drawable.ic_store_logo);
                    break;
                case 3:
                    holder.icon.setImageResource(R.drawable.ic_store_intro);
                    break;
                case 4:
                    holder.icon.setImageResource(R.drawable.ic_qaelist);
                    break;
            }
            // Position 0 gets a different button drawable from every other row, but it still
            // receives the same click handler below.
            if (position == 0) {
                holder.actionButton.setImageResource(R.drawable.epwk_not_move_down);
            } else {
                holder.actionButton.setImageResource(R.drawable.epwk_move_down);
            }
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap only works when the adapter's context is a StoreDecorationActivity;
                    // any other context throws ClassCastException here.
                    StoreDecorationActivity action = (StoreDecorationActivity) context;
                    action.moveTab(position);
                }
            });
        }
        return view;
    }

    /**
     * View holder stored as the row view's tag.
     */
    static class StoreDecorationHolder {
        public ImageView icon;
        public ImageView actionButton;
    }

}
