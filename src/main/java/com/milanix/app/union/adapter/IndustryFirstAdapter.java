/*
 * Lists first-level industries, each row showing an icon resource and a name. Items are appended
 * by addItems or replaced by setItems, and every change calls notifyDataSetChanged. setItemChosen
 * only flips an item's choose flag and refreshes; getView binds icon and name alone.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.model.IndustryFirstData;

import java.util.ArrayList;

public class IndustryFirstAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<IndustryFirstData> items;

    public IndustryFirstAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * Appends. setItems clears and then calls this, so there is one refresh.
     */
    public void addItems(ArrayList<IndustryFirstData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; edits made through it are not shown until the adapter is notified.
     */
    public ArrayList<IndustryFirstData> getItems() {
        return items;
    }

    @Override
    public IndustryFirstData getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An out-of-range pos throws.
     */
    public void setItemChosen(int pos, boolean chosen) {
        items.get(pos).setChoose(chosen);
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<IndustryFirstData> items) {
        this.items.clear();
        addItems(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndustryFirstViewHolder holder;
        if (convertView == null) {
            // New rows are inflated and their holder tags the view; recycled rows get the holder
            // back from the tag.
            convertView = inflater.inflate(2131493066, null);
            holder = new IndustryFirstViewHolder(convertView);

        } else
            holder = (IndustryFirstViewHolder) convertView.getTag();

        IndustryFirstData item = items.get(position);
        // getDrawble is used as a drawable resource ID.
        holder.icon.setImageResource(item.getDrawble());
        holder.nameText.setText(item.getName());
        return convertView;
    }

    /**
     * Caches the icon and name views and stores itself as the view's tag.
     */
    class IndustryFirstViewHolder {

        ImageView icon;
        TextView nameText;

        public IndustryFirstViewHolder(View itemView) {
            icon = (ImageView) itemView.findViewById(2131297314);
            nameText = (TextView) itemView.findViewById(2131297315);
            itemView.setTag(this);

        }
    }
}
