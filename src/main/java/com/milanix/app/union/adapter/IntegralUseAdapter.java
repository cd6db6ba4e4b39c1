/*
 * Lists ways to spend credit, and each row shows a title, a point value, a description and an
 * action button. Button taps are forwarded as row positions to the one ItemClickListener the owner
 * sets, and getItem turns a position back into its record. Data is appended with addItems or
 * replaced with setItems, and each is followed by one notifyDataSetChanged.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.app.union.model.IntegralUseData;

import java.util.ArrayList;

/**
 * 使用积分Adapter
 */
public class IntegralUseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<IntegralUseData> items;
    /**
     * Holds at most one listener; a later setItemClickListener call replaces the earlier one.
     */
    private ItemClickListener clickListener;

    /**
     * The callback receives only the row position, and the receiver resolves it to a record with
     * getItem.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public IntegralUseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<IntegralUseData>();
    }

    public void addItems(ArrayList<IntegralUseData> moreItems) {
        items.addAll(moreItems);
        notifyDataSetChanged();
    }

    @Override
    public IntegralUseData getItem(int position) {
        return items.get(position);
    }

    /**
     * Clearing does not notify on its own; addItems sends the single refresh after the new items
     * are in.
     */
    public void setItems(ArrayList<IntegralUseData> newItems) {
        items.clear();
        addItems(newItems);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UseHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(2131493206, parent, false);
            holder = new UseHolder(convertView);
        } else {
            holder = (UseHolder) convertView.getTag();
        }

        IntegralUseData item = items.get(position);
        holder.describeText.setText(item.getDecribe());
        holder.titleText.setText(item.getTitle());
        holder.pointText.setText(item.getPoint());
        // A new listener is set on each bind, so a recycled button reports the position it now
        // shows rather than the one it showed before.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setItemClickListener is called, or after it is given null, are
                // dropped.
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    public class UseHolder {
        private TextView titleText;
        private TextView pointText;
        private TextView describeText;
        private Button actionButton;

        public UseHolder(View holderView) {
            titleText = (TextView) holderView.findViewById(R.id.integral_management_title);
            pointText = (TextView) holderView.findViewById(R.id.integral_management_point);
            describeText = (TextView) holderView.findViewById(R.id.integral_management_describe);
            actionButton = (Button) holderView.findViewById(R.id.integral_management_action);

            holderView.setTag(this);
        }
    }
}
