/*
 * Feeds a LinearGrid with IndustryThirdData tiles and tracks the chosen tile through each item's
 * flag string. Every change (addItems, removeItem, removeById, replaceItems, selectItem) edits the
 * backing list and then calls notifyChanged, which asks the grid to rebuild through getCount and
 * getView. getView reuses a tile through the ItemHolder kept in the view's tag. It styles position
 * 0 differently from the rest. Taps on either the icon or the tile go to one OnItemClickListener
 * with that tile's position.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.model.IndustryThirdData;
import com.milanix.epwk_lib.widget.LinearGrid;

import io.rong.imkit.R;

import java.util.ArrayList;

public class IndustryGridAdapter implements LinearGrid.GridAdapter{

    private Context context;
    private LinearGrid gridView;
    private ArrayList<IndustryThirdData> items;

    private LayoutInflater inflater;

    private OnItemClickListener itemClickListener;

    public IndustryGridAdapter(Context context, LinearGrid gvTag) {
        this.context = context;
        this.gridView = gvTag;

        inflater = LayoutInflater.from(context);

        items = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so duplicates are kept; a null list throws from addAll.
     */
    public void addItems(ArrayList<IndustryThirdData> data) {
        items.addAll(data);
        notifyChanged();
    }

    /**
     * 获取选中数据
     * */
    public IndustryThirdData getSelectedItem() {
        // Returns the first item whose flag is "1"; after selectItem runs, at most one item
        // carries it. A null flag throws here because equals is called on it.
        for (IndustryThirdData data : items) {
            if (data.getFlag().equals("1")) {
                return data;
            }
        }
        // When nothing is selected the caller gets a fresh empty object instead of null, so it
        // must inspect the fields to tell "no selection" apart.
        return new IndustryThirdData();
    }

    public ArrayList<IndustryThirdData> getItems() {
        // Hands out the live list, so changes made through it show only after notifyChanged.
        return items;
    }

    public void notifyChanged() {
        gridView.notifyDataSetChanged(0);
    }

    public void removeItem(int position) {
        // Uses the int overload of ArrayList.remove, so this removes by index and an out-of-range
        // position throws IndexOutOfBoundsException.
        items.remove(position);
        notifyChanged();
    }

    /**
     * 根据ID删除
     * */
    public void removeById(String id) {
        // Builds a filtered copy and swaps it in, because removing inside the for-each loop would
        // throw ConcurrentModificationException. Every item with a matching id is dropped, not
        // just the first.
        ArrayList<IndustryThirdData> data = new ArrayList<>();

        for (IndustryThirdData item : items) {
            if (!item.getG_id().equals(id)) {
                data.add(item);
            }
        }
        items.clear();
        items.addAll(data);
        notifyChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public View getView(final int position, View convertView) {
        IndustryGridAdapter.ItemHolder itemHolder;

        if (convertView == null) {
            // Inflated with no parent, so layout_* attributes on the item layout's root are not
            // applied against the grid.
            convertView = inflater.inflate(R.layout.item_industry_grid, null);
            itemHolder = new IndustryGridAdapter.ItemHolder(convertView);


        } else {
            // A recycled view already carries its holder in its tag, set by the ItemHolder
            // constructor.
            itemHolder = (IndustryGridAdapter.ItemHolder) convertView.getTag();
        }

        IndustryThirdData data = items.get(position);
        itemHolder.nameView.setText(data.getName());

        // The first tile gets the add icon and the filled background, and every other tile gets
        // the delete icon and the outlined one. Both branches set all three properties, so a
        // recycled view never keeps styling from its previous position.
        if (position == 0) {
            itemHolder.icon.setImageResource(R.mipmap.add);
            itemHolder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            itemHolder.container.setBackgroundResource(R.drawable.btn_yellow_solid_2);
        } else {
            itemHolder.icon.setImageResource(R.mipmap.del);
            itemHolder.nameView.setTextColor(context.getResources().getColor(R.color.dark_grey));
            itemHolder.container.setBackgroundResource(R.drawable.btn_yellow_stroke_1);
        }

        // Listeners are attached again on each bind so the captured position matches the current
        // tile. Both targets report the same position, so the listener can tell add from delete
        // only by whether it is 0.
        itemHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    public void replaceItems(ArrayList<IndustryThirdData> data) {
        // Clears first and then reuses addItems, so one notifyChanged follows the swap.
        items.clear();
        addItems(data);
    }

    /**
     * 选中具体条目
     * */
    public void selectItem(int position) {

        // Every item is marked "2" first so exactly one carries "1" afterwards; with three items
        // and position 1 the flags become 2, 1, 2. An out-of-range position throws only after the
        // loop has already reset all flags.
        for (IndustryThirdData data : items) {
            data.setFlag(2 + "");
        }

        IndustryThirdData checkedItem = items.get(position);
        checkedItem.setFlag(1 + "");

        notifyChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    class ItemHolder {
        ImageView icon;
        TextView nameView;
        LinearLayout container;

        public ItemHolder(View convertView) {
            icon = convertView.findViewById(R.id.iv_snap);
            ImageView deleteButton = convertView.findViewById(2131297273);
            nameView = convertView.findViewById(R.id.tv_grid);
            container = convertView.findViewById(R.id.layout_grid);


            // Keeping the holder in the tag is what lets getView skip the view lookups on reuse.
            convertView.setTag(this);
        }
    }

    /**
     * Item点击事件
     * */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
