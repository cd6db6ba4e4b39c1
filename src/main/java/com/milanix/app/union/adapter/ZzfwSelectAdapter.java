/*
 * ListView adapter of ZzfwItem names that works as a single-choice selector. The selected flag
 * lives on each item: a tap clears every flag before setting the tapped one, and each bind copies
 * the flag onto the view's selected state. With selectionMode 1 a selected item stays selected
 * when tapped again; any other mode lets it be deselected. Each change goes to the listener set
 * through setListener, and then the whole list is redrawn.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.app.union.R;
import com.milanix.networklib.bean.ZzfwItem;

import java.util.List;

public class ZzfwSelectAdapter extends BaseAdapter {

    private Context context;
    private List<ZzfwItem> items;
    /**
     * Set through setListener; it must be in place before the first tap, since the click handler
     * calls it directly.
     */
    ZzfwItemSelectListener listener;
    private int selectionMode = 1;//为1时已选中的项不可取消
    public interface ZzfwItemSelectListener {
        void onItemSelected(int position,boolean isSelect);
    }
    public void setListener(ZzfwItemSelectListener listener) {
        this.listener = listener;
    }
    public ZzfwSelectAdapter(Context context, List<ZzfwItem> filters,int selectionMode) {
        this.context = context;
        this.items = filters;
        this.selectionMode=selectionMode;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows.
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
        return i;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        ZzfwItemHolder holder;
        if (convertView == null) {
            holder = new ZzfwItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.epwk_item_zzfw_select, null);
            holder.nameView = view.findViewById(2131298039);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ZzfwItemHolder) view.getTag();
        }
        if (items.get(position).isSelect()) {
            holder.nameView.setSelected(true);
        } else {
            holder.nameView.setSelected(false);
        }

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In mode 1, a tap on the selected item changes nothing and fires no callback,
                // though notifyDataSetChanged still runs.
                if (items.get(position).isSelect()) {
                    if (selectionMode != 1) {
                        items.get(position).setSelect(false);
                        listener.onItemSelected(position, false);
                    }
                } else {
                    // Clears all flags first, so at most one item is selected: with item 0
                    // selected, tapping item 2 leaves only 2 selected and reports (2, true).
                    for (ZzfwItem item : items) {
                        item.setSelect(false);
                    }
                    items.get(position).setSelect(true);
                    listener.onItemSelected(position, true);
                }
                // Redraws every row so the view of the previously selected item drops its selected
                // state.
                notifyDataSetChanged();
            }
        });
        holder.nameView.setText(items.get(position).getName());

        holder.nameView.setText(items.get(position).getName());
        return view;
    }

    /**
     * View holder cached as the row view's tag.
     */
    static class ZzfwItemHolder {
        public TextView nameView;
    }

}
