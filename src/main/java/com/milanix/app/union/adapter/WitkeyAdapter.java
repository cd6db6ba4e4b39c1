/*
 * Backs an AdapterView with checkbox rows built from WitkeyModel.DataBean items, keeping single
 * choice in each item's own checked flag. A row tap only reports its position to the
 * OnItemCheckedListener. The ticks change only when checkItem is called, which clears every flag,
 * sets one and refreshes. replaceItems swaps in a whole new list.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.milanix.app.union.R;
import com.milanix.app.union.model.WitkeyModel;

import java.util.ArrayList;
import java.util.List;

public class WitkeyAdapter extends BaseAdapter {
    private Context context;
    List<WitkeyModel.DataBean> items;
    private OnItemCheckedListener listener;

    public WitkeyAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Private. In this class only replaceItems calls it, and it refreshes the view after
     * appending.
     */
    private void addItems(List<WitkeyModel.DataBean> moreItems) {
        items.addAll(moreItems);
        notifyDataSetChanged();
    }

    @Override
    public WitkeyModel.DataBean getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * index must be in range, or get throws only after every flag has already been cleared.
     */
    public void checkItem(int index) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(false);
        }

        items.get(index).setChecked(true);
        notifyDataSetChanged();
    }


    /**
     * Clearing first means the list then holds exactly newItems. A null argument throws in addAll.
     */
    public void replaceItems(List<WitkeyModel.DataBean> newItems) {
        items.clear();
        addItems(newItems);
    }

    public void setOnItemCheckedListener(OnItemCheckedListener checkedListener) {
        listener = checkedListener;
    }

    /**
     * 条目选择回调
     */
    public interface OnItemCheckedListener {

        void onItemChecked(int position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder2 holder2;
        if (convertView == null) {
            // Inflating with no parent means the XML root's layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.lable_radio_item, null);
            holder2 = new ViewHolder2(convertView);
        } else {
            // A reused row carries its ViewHolder2 in its tag, set by the ViewHolder2 constructor.
            holder2 = (ViewHolder2) convertView.getTag();
        }

        holder2.checkBox.setText(getItem(position).getName());
        // The checked state is read from the model on every bind, so a recycled checkbox never
        // keeps an old tick.
        holder2.checkBox.setChecked(getItem(position).isChecked());

        // A tap only reports the position, and does nothing while no listener is set. The checkbox
        // itself is not toggled here.
        holder2.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemChecked(position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder2 {
        View container;
        CheckBox checkBox;

        /**
         * Stores itself as the view's tag so that getView can recover it when the view is reused.
         */
        public ViewHolder2(View view) {
            container = view.findViewById(R.id.lable_container);
            checkBox = (CheckBox) view.findViewById(R.id.lable_checkbox);
            view.setTag(this);
        }
    }
}
