/*
 * Holds the rows of a site-message conversation in one list and draws each as a left or right
 * bubble with a check mark, for choosing messages. Callers append with addData or prepend with
 * addRefreshData, flip a row with toggleChoose and read it back through getItemData. Every change
 * calls notifyDataSetChanged so the list redraws.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.R;
import com.milanix.app.union.model.MessageSiteSelectData;
import com.milanix.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a site-message conversation to choose from for a report; a chosen row
 * (isChoose 1) shows its check mark.
 */
public class MessageSiteSelectAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Only grows: neither add method clears it, so adding the same batch twice shows those rows
     * twice.
     */
    private final List<MessageSiteSelectData> items = new ArrayList<>();

    public MessageSiteSelectAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** Older messages of a pull-down go above the ones shown. */
    public void addRefreshData(List<MessageSiteSelectData> older) {
        // Inserting at index 0 keeps the older batch in its own order above the current first row:
        // shown [c, d] plus older [a, b] gives [a, b, c, d].
        items.addAll(0, older);
        notifyDataSetChanged();
    }

    public void addData(List<MessageSiteSelectData> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public MessageSiteSelectData getItemData(int position) {
        return items.get(position);
    }

    public void toggleChoose(int position) {
        MessageSiteSelectData item = items.get(position);
        // Any value other than 1, including 0 or 2, becomes 1, and 1 becomes 0.
        item.setIsChoose(item.getIsChoose() == 1 ? 0 : 1);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 uses the right-hand layout and every other type the left. With two view types the
        // list only hands back a recycled view of the same kind, so the layout chosen at inflate
        // time still fits the row.
        return items.get(position).getType() == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageSiteSelectData item = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(item.getType() == 1 ? R.layout.item_message_site_right
                    : R.layout.item_message_site_left, parent, false);
        }
        ImageView check = convertView.findViewById(R.id.iv_site_check);
        // Shown on every row, whatever isChoose holds; only its selected state follows the item.
        check.setVisibility(View.VISIBLE);
        check.setSelected(item.getIsChoose() == 1);
        ((TextView) convertView.findViewById(R.id.tv_site_content)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.tv_site_time)).setText(item.getOn_time());
        GlideImageLoad.loadCircleImage(context, item.getIcon(), (ImageView) convertView.findViewById(R.id.iv_site_icon));
        return convertView;
    }
}
