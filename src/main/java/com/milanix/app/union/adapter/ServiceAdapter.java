/*
 * Shows service entries in two styles chosen by each entry's type. Type 1 rows get an image loaded
 * by URL and a shortened title; other rows get only a shortened subtitle. The list passed to the
 * constructor is kept as is and read by getCount, getItem and getItemId, and getCount returns 0
 * when it is null.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.app.union.model.ServiceData;
import com.milanix.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

public class ServiceAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ServiceData> services;
    private LayoutInflater inflater;

    public ServiceAdapter(Context context, ArrayList<ServiceData> services) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.services = services;
    }


    @Override
    public int getCount() {
        if (services == null) {
            return 0;
        }
        return services.size();
    }

    @Override
    public ServiceData getItem(int i) {
        return services.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from each service's own id, not from its position.
        return services.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ServiceViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_service, viewGroup, false);
            viewHolder = new ServiceViewHolder(view);
        } else {
            viewHolder = (ServiceViewHolder) view.getTag();
        }
        ServiceData serviceData = getItem(i);

        // Both views are reset to visible before branching, because a recycled row may have had
        // one of them hidden by an earlier item of the other type.
        viewHolder.extraView.setVisibility(View.VISIBLE);
        viewHolder.subtitleView.setVisibility(View.VISIBLE);
        if (serviceData.getType() == 1) {
            viewHolder.subtitleView.setVisibility(View.GONE);
            // The same placeholder drawable is passed for both placeholder arguments.
            GlideImageLoad.loadDefault(context, serviceData.getImgUrl(), viewHolder.iconView,
                    R.drawable.icon_app_placeholder, R.drawable.icon_app_placeholder);
            String title = serviceData.getTitle();
            // Titles over five characters are cut to five plus "...", so "abcdefg" becomes
            // "abcde...".
            if (title.length() > 5) {
                title = title.substring(0, 5) + "...";
            }
            viewHolder.titleView.setText(title);
        } else {
            // Rows not of type 1 hide the extra area and show the title, cut the same way, in the
            // subtitle view.
            viewHolder.extraView.setVisibility(View.GONE);
            String subtitle = serviceData.getTitle();
            if (subtitle.length() > 5) {
                subtitle = subtitle.substring(0, 5) + "...";
            }
            viewHolder.subtitleView.setText(subtitle);
        }

        return view;
    }

    /**
     * Static, so it holds no reference to the adapter; the constructor sets the holder as the
     * row's tag.
     */
    static class ServiceViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView subtitleView;
        View extraView;

        ServiceViewHolder(View convertView) {
            iconView = (ImageView) convertView.findViewById(R.id.icon_iv);
            titleView = (TextView) convertView.findViewById(R.id.title_tv);
            subtitleView = (TextView) convertView.findViewById(R.id.subtitle_tv);
            extraView = convertView.findViewById(R.id.more_item);
            convertView.setTag(this);
        }
    }
}
