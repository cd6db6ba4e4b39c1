/*
 * Keeps its own copy of the search-history strings for a LinearGrid and gives each a cell with the
 * keyword and a delete button. A delete tap only reports the index and keyword to the listener.
 * Removing the entry from this list takes a later delItem call with that index, which then asks
 * the grid to rebuild from 0.
 */
package com.milanix.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of past search keywords in a LinearGrid, each with a delete button.
 */
public class SearchHistoryAdapter implements LinearGrid.GridAdapter {

    public interface OnSearchHistoryListener {
        void onItemDelClick(int position, String items);
    }

    private final Context context;
    private final OnSearchHistoryListener listener;
    private final LinearGrid grid;
    private final List<String> datas = new ArrayList<>();

    public SearchHistoryAdapter(Context context, OnSearchHistoryListener listener, LinearGrid grid) {
        this.context = context;
        this.listener = listener;
        this.grid = grid;
    }

    public void setDatas(List<String> items) {
        datas.clear();
        if (items != null) {
            datas.addAll(items);
        }
        grid.notifyDataSetChanged(0);
    }

    public void delItem(int position) {
        // An index outside 0..size-1 is ignored rather than throwing; e.g. with 3 items,
        // delItem(3) changes nothing and skips the rebuild.
        if (position >= 0 && position < datas.size()) {
            datas.remove(position);
            grid.notifyDataSetChanged(0);
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public View getView(final int position, View convertView) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_item_search_history, null);
        ((TextView) view.findViewById(R.id.search_history_text)).setText(datas.get(position));
        view.findViewById(R.id.search_history_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the keyword at click time by the index fixed when the cell was built,
                    // so it relies on the grid being rebuilt after every change to datas.
                    listener.onItemDelClick(position, datas.get(position));
                }
            }
        });
        return view;
    }
}
