/*
 * Lists ToolManagerData tools, each with an icon, title, content, optional standard tags and an
 * action button. The button's label and target screen depend on the tool type. Clicking the button
 * or the action area opens the same screen: type 4 opens OpenHonestyActivity with "from" set to 1,
 * types 5 and 6 open ToolManagerBuyWithListActivity, and any other type opens
 * ToolManagerBuyActivity with the tool passed as "toolManagerDataBo". On click the context is cast
 * to Activity, so the adapter must be built with an Activity. For VIP users the button is hidden
 * on types 1, 3, 5 and 6.
 */
package com.milanix.app.union.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.OpenHonestyActivity;
import com.milanix.app.union.ToolManagerBuyActivity;
import com.milanix.app.union.ToolManagerBuyWithListActivity;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.widget.TaskServiceView;

import java.util.ArrayList;
import java.util.List;

public class ToolManagerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ToolManagerData> items;

    public ToolManagerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<ToolManagerData>();
        LayoutInflater.from(context);
    }

    /**
     * Appends to the adapter's own list and refreshes.
     */
    public void addItems(ArrayList<ToolManagerData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the same list, so the field never points at the caller's list.
     */
    public void setItems(ArrayList<ToolManagerData> items) {
        this.items.clear();
        addItems(items);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the ToolManagerData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ToolManagerData toolData = items.get(position);
        ViewHolder2 holder = null;
        // Child views are looked up only when a row is first inflated; the holder is then kept as
        // the tag and reused.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(2131493729, null);
            holder.icon = (ImageView) convertView.findViewById(2131297251);
            holder.titleText = (TextView) convertView.findViewById(2131299057);
            holder.badgeText = (TextView) convertView.findViewById(2131296899);
            holder.actionButton = (TextView) convertView.findViewById(2131296621);
            holder.contentText = (TextView) convertView.findViewById(2131296848);
            holder.divider = convertView.findViewById(R.id.line_v);
            holder.tagView = (TaskServiceView) convertView.findViewById(2131298974);
            holder.actionArea = convertView.findViewById(2131298583);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // A null entry binds nothing and returns the view as inflated or recycled.
        if (null != toolData) {

            GlideImageLoad.loadFitCenterImage(context, toolData.getPic(), holder.icon);

            holder.titleText.setText(toolData.getTitle());
            holder.contentText.setText(toolData.getContent());

            // The badge is hidden on every row.
            holder.badgeText.setVisibility(View.GONE);

            // The VIP flag is read from SharedManager on each bind. Hidden buttons use INVISIBLE,
            // which keeps their space. A visible button reads "立即开通" for type 4 and "购买工具" for
            // every other type.
            if (SharedManager.getInstance(context).getIs_Vip() == 1
                    && (toolData.getType() == 1 || toolData.getType() == 3 || toolData.getType() == 5 || toolData.getType() == 6)) {
                holder.actionButton.setVisibility(View.INVISIBLE);
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
                if (toolData.getType() == 4) {
                    holder.actionButton.setText("立即开通");
                } else {
                    holder.actionButton.setText("购买工具");
                }
            }

            // Tags are shown only for a non-empty list.
            List<String> item_standard = toolData.getItem_standard();

            if (item_standard != null && item_standard.size() > 0) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setDataTool(item_standard);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }

            // Listeners are replaced on every bind and capture the final toolData, so a recycled
            // row opens the screen for the tool it now shows.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (toolData.getType() == 4) {
                        Intent intent2 = new Intent(context, OpenHonestyActivity.class);
                        intent2.putExtra("from", 1);
                        UIHelperUtil.startActivity((Activity) context, intent2);
                    } else if (toolData.getType() == 5 || toolData.getType() == 6) {
                        Intent intent = new Intent(context, ToolManagerBuyWithListActivity.class);
                        intent.putExtra("toolManagerDataBo", toolData);
                        UIHelperUtil.startActivity((Activity) context, intent);
                    } else {
                        Intent intent = new Intent(context, ToolManagerBuyActivity.class);
                        intent.putExtra("toolManagerDataBo", toolData);
                        UIHelperUtil.startActivity((Activity) context, intent);
                    }
                }
            });

            // The whole action area routes exactly like the button, so both branches must be kept
            // in step when types change.
            holder.actionArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (toolData.getType() == 4) {
                        Intent intent2 = new Intent(context, OpenHonestyActivity.class);
                        intent2.putExtra("from", 1);
                        UIHelperUtil.startActivity((Activity) context, intent2);
                    } else if (toolData.getType() == 5 || toolData.getType() == 6) {
                        Intent intent = new Intent(context, ToolManagerBuyWithListActivity.class);
                        intent.putExtra("toolManagerDataBo", toolData);
                        UIHelperUtil.startActivity((Activity) context, intent);
                    } else {
                        Intent intent = new Intent(context, ToolManagerBuyActivity.class);
                        intent.putExtra("toolManagerDataBo", toolData);
                        UIHelperUtil.startActivity((Activity) context, intent);
                    }
                }
            });

            // Only the last row hides its divider, judged against items.size() at the time the row
            // is bound.
            if (position == items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Filled once in getView when a row is inflated, and reused through the view tag.
     */
    static class ViewHolder2 {
        public ImageView icon;
        public TextView titleText;
        public TextView badgeText;
        public TextView actionButton;
        public TextView contentText;
        public TaskServiceView tagView;
        public View divider;
        public View actionArea;
    }
}
