/*
 * Shows selectable price levels, each with a level name and price, and keeps a single integId
 * selected across the list. The adapter's data list is also held as items, so selection flags
 * changed there followed by notifyDataSetChanged rebind every row from those flags. The listener
 * then gets the chosen item, or null when the current choice is tapped again to clear it.
 */
package com.milanix.app.union.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.Cxws;

import java.util.ArrayList;

public class CxwsSelectAdapter extends BaseQuickAdapter<Cxws.cxwsItem, BaseViewHolder> {
    private OnItemSelectListener listener;
    /**
     * After the constructor this is the same list instance as the base adapter's data, so flags
     * set here are what convert reads.
     */
    ArrayList<Cxws.cxwsItem> items = new ArrayList<>();

    public CxwsSelectAdapter(int layoutResId, ArrayList<Cxws.cxwsItem> data, OnItemSelectListener listener) {
        super(layoutResId, data);
        this.listener = listener;
        items=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Cxws.cxwsItem item) {
        helper.setText(2131299087,item.getLevelName());
        helper.setText(2131299088,item.getPrice()+"");
        LinearLayout saveLayout = helper.getView(2131297674);
        TextView title = helper.getView(2131299087);
        TextView amount = helper.getView(2131299088);

        // Selected state drives the row's selector backgrounds; it is set both ways because rows
        // are recycled.
        if (item.isSelect()){
            saveLayout.setSelected(true);
            title.setSelected(true);
            amount.setSelected(true);
        }else{
            saveLayout.setSelected(false);
            title.setSelected(false);
            amount.setSelected(false);
        }

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a selected row clears it: every entry with the same integId is
                // unselected and the listener gets null.
                if (saveLayout.isSelected()){
                    for (int i = 0; i < items.size(); i++) {
                        if (item.getIntegId()==items.get(i).getIntegId()){
                            items.get(i).setSelect(false);
                        }
                    }
                    saveLayout.setSelected(false);
                    notifyDataSetChanged();
                    listener.onItemSelected(null);
                }else{
                    // Otherwise the tapped integId becomes the only selected one. With ids 1, 2, 3
                    // and 2 selected, tapping 3 leaves only 3 selected and reports that item.
                    for (int i = 0; i < items.size(); i++) {
                        if (item.getIntegId()==items.get(i).getIntegId()){
                            items.get(i).setSelect(true);
                        }else{
                            items.get(i).setSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                    listener.onItemSelected(item);
                }
            }
        });

    }

    public interface OnItemSelectListener{
        void onItemSelected(Cxws.cxwsItem item);
    }

}
