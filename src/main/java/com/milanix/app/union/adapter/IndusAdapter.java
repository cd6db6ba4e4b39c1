/*
 * Lists IndusData entries in a classic AdapterView, each row showing an image loaded through
 * GlideImageLoad and the entry's group name. The adapter keeps its own copy of the entries.
 * appendData and replaceData change that copy and refresh the view. getView reuses rows through a
 * view holder stored as the row's tag.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.epwk_lib.model.IndusData;
import com.milanix.epwk_lib.util.GlideImageLoad;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

public class IndusAdapter extends BaseAdapter {

    private Context context;
    private List<IndusData> items;
    private LayoutInflater inflater;

    public IndusAdapter(Context context, List<IndusData> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Copies the given entries, so later changes to the caller's list are not seen until
        // appendData or replaceData is called.
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    public void appendData(List<IndusData> data) {
        this.items.addAll(data);
        notifyDataSetChanged();
        
    }

    /**
     * Clears first, then appendData adds the new entries and notifies once for both steps.
     */
    public void replaceData(List<IndusData> data) {
        this.items.clear();
        appendData(data);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the IndusData entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndusData item = items.get(position);
        IndusViewHolder holder = null;
        // A new row gets a holder, which stores itself as the row's tag. A recycled row gets that
        // holder back, so the findViewById lookups are not repeated.
        if (convertView == null) {
            convertView = inflater.inflate(2131493681, null);
            holder = new IndusViewHolder(convertView);
        } else {
            holder = (IndusViewHolder) convertView.getTag();
        }
        GlideImageLoad.loadDefault(context,item.getIndus_pic(),holder.icon);
        holder.nameText.setText(item.getG_name());
        return convertView;
    }



    static class IndusViewHolder {
        private ImageView icon;
        private TextView nameText;

        public IndusViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.image);
            nameText = (TextView) view.findViewById(R.id.text);
            view.setTag(this);
        }
    }
}
