/*
 * Renders a strip of TabType entries: the selected one gets bold, selected text and shows an extra
 * view. Taps reach a TabSelectListener with null data and the row position. A tap on the whole row
 * rewrites the select flags so that only the tapped index in tabs is true, rebinds that row and
 * then notifies. A tap on the name text only notifies and leaves selection to the host.
 */
package com.milanix.app.union.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.TabType;
import com.milanix.networklib.bean.taskTemp;

import java.util.ArrayList;

public class TabTypeAdapter extends BaseQuickAdapter<TabType, BaseViewHolder> {
    /**
     * Must be the same list the base adapter displays, because the row click walks it by index to
     * set the single selected flag.
     */
    ArrayList<TabType> tabs = new ArrayList<TabType>();

    public interface TabSelectListener {
        void onTabSelected(taskTemp data, int position);
    }

    private TabSelectListener listener;

    public TabTypeAdapter(int layoutResId, ArrayList<TabType> list, TabSelectListener listener) {
        super(layoutResId);
        this.listener = listener;
        tabs = list;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final TabType item) {
        // The extra view looked up by numeric id below is shown only while the tab is selected.
        TextView tvName = (TextView) holder.getView(2131299086);
        tvName.setText(item.getName());
        if (item.isSelect()) {
            tvName.setSelected(true);
            tvName.setTypeface(Typeface.DEFAULT_BOLD);
            holder.setVisible(2131299866, true);
        } else {
            tvName.setSelected(false);
            tvName.setTypeface(Typeface.DEFAULT);
            holder.setVisible(2131299866, false);
        }
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name tap changes no select flags; the listener decides what happens.
                int position = holder.getPosition();
                listener.onTabSelected(null, position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = holder.getPosition();
                int count = tabs.size();
                // Sets only the tapped flag: tapping position 2 of 4 leaves tabs[2] true and the
                // other three false.
                for (int i = 0; i < count; i++) {
                    if (i == position) {
                        tabs.get(i).setSelect(true);
                        item.setSelect(true);
                        tvName.setSelected(true);
                    } else {
                        tabs.get(i).setSelect(false);
                    }
                }
                // Rebinds the tapped row so its bold text and extra view match the new flag before
                // the listener runs.
                notifyItemChanged(position);
                listener.onTabSelected(null, position);
            }
        });
    }
}
