/*
 * Lists a name array in a dialog's list view, reusing the popup row layout with its check mark
 * removed. setData swaps the array and redraws. A null array, whether given to the constructor or
 * to setData, counts as empty, so getCount and getView never see null.
 */
package com.milanix.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.epwk_lib.R;

/**
 * Rows of names in a search-and-pick dialog.
 */
public class Searche_Select_Dialog_Adapter extends BaseAdapter {

    private final Context context;
    private String[] names;

    public Searche_Select_Dialog_Adapter(Context context, String[] names) {
        this.context = context;
        this.names = names == null ? new String[0] : names;
    }

    public void setData(String[] names) {
        this.names = names == null ? new String[0] : names;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lib_pop_item, parent, false);
            // Hidden only when a row is first inflated; a recycled row already has it GONE, since
            // this adapter never shows it again.
            convertView.findViewById(R.id.pop_item_check).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.pop_item_text)).setText(names[position]);
        return convertView;
    }
}
