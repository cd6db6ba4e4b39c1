/*
 * Wraps a caller's list of hot-search entries for a LinearGrid, giving one inflated text cell per
 * entry that shows its industry name. A tap on the text calls the listener with the cell's index
 * and that name, both fixed when the cell was built.
 */
package com.milanix.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.SearchData;
import com.milanix.epwk_lib.widget.LinearGrid;

import java.util.List;

/**
 * The hot search keywords in a LinearGrid; a tap reports the keyword.
 */
public class SearchDefaultAdapter implements LinearGrid.GridAdapter {

    public interface OnSearchHotListener {
        void onItemClick(int poition, String item);
    }

    private final Context context;
    /**
     * Kept by reference, not copied, so the caller's later changes show at the grid's next
     * rebuild; a null list gives no cells.
     */
    private final List<SearchData> datas;
    private final OnSearchHotListener listener;

    public SearchDefaultAdapter(Context context, List<SearchData> datas, OnSearchHotListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public View getView(final int position, View convertView) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_item_search_default, null);
        // Captured once: a click reports the name shown, even if the list has changed since.
        final String name = datas.get(position).getIndus_name();
        TextView text = (TextView) view.findViewById(R.id.search_default_text);
        text.setText(name);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the tap does nothing.
                if (listener != null) {
                    listener.onItemClick(position, name);
                }
            }
        });
        return view;
    }
}
