/*
 * Shows a list of credit-earning tasks, each row with an icon, a title, a description and a status
 * label. The label's text and background depend on whether the status is "1". Because the append
 * method is private, outside callers load data only through setItems, which replaces the whole
 * list. A ManagementHolder stored in the row's tag lets recycled rows skip view lookups.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.model.IntegralManagementData;
import com.milanix.epwk_lib.R;

import java.util.ArrayList;

/**
 * 积分管理Adapter
 */
public class IntegralManagementAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    private ArrayList<IntegralManagementData> items;

    public IntegralManagementAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<IntegralManagementData>();
    }

    /**
     * Private, so every load from outside goes through setItems and replaces the previous list.
     */
    private void addItems(ArrayList<IntegralManagementData> moreItems) {
        items.addAll(moreItems);
        notifyDataSetChanged();
    }

    @Override
    public IntegralManagementData getItem(int position) {
        // Returns the record itself, so a click handler can read the tapped item by its position.
        return items.get(position);
    }

    public void setItems(ArrayList<IntegralManagementData> newItems) {
        items.clear();
        addItems(newItems);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ManagementHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(2131493195, parent, false);
            holder = new ManagementHolder(convertView);
        } else {
            holder = (ManagementHolder) convertView.getTag();
        }

        IntegralManagementData item = items.get(position);
        // getImgUrl yields a drawable resource id, not a URL, because it goes straight to
        // setImageResource.
        holder.iconView.setImageResource(item.getImgUrl());
        holder.titleText.setText(item.getTitle());
        holder.contentText.setText(item.getContent());

        // The status must be non-null; only the exact value "1" selects the first text and
        // background, and every other value gets the red button background.
        if(item.getStatus().equals("1")) {
            holder.statusView.setText(context.getString(2131689952));
            holder.statusView.setBackgroundResource(2131230999);
        } else {
            holder.statusView.setText(context.getString(2131689872));
            holder.statusView.setBackgroundResource(R.drawable.btn_red_normal);
        }

        return convertView;
    }

    public class ManagementHolder {
        private ImageView iconView;
        private TextView titleText;
        private TextView contentText;
        private TextView statusView;

        public ManagementHolder(View holderView) {
            // These views are looked up by raw resource ids rather than R fields, so they must
            // match the inflated row layout or findViewById returns null.
            iconView = (ImageView) holderView.findViewById(2131297314);
            titleText = (TextView) holderView.findViewById(2131297317);
            contentText = (TextView) holderView.findViewById(2131297309);
            statusView = (TextView) holderView.findViewById(2131297307);

            holderView.setTag(this);
        }
    }
}
