/*
 * Copies a list of ads and renders each as a title and a description in a LinearGrid. setFlag and
 * setFromWhere only change fields read in getView, so they take effect at the next rebuild, which
 * setDatas triggers. Calling them before setDatas makes the first rendering already use them.
 */
package com.milanix.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.TaskDetailAdData;
import com.milanix.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad texts of a task or work in a LinearGrid. Flag "1" shows each ad with its description, flag
 * "2" the ad alone; from a manuscript (fromWhere 1) the rows are numbered.
 */
public class TaskDetailAdListAdapter implements LinearGrid.GridAdapter {

    private final Context context;
    private final LinearGrid grid;
    private final List<TaskDetailAdData> datas = new ArrayList<>();
    /**
     * Any value other than "1", including null, hides the descriptions.
     */
    private String flag = "1";
    /**
     * 0 by default, which leaves titles unnumbered.
     */
    private int fromWhere;

    public TaskDetailAdListAdapter(Context context, LinearGrid grid) {
        this.context = context;
        this.grid = grid;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setDatas(List<TaskDetailAdData> items) {
        datas.clear();
        if (items != null) {
            datas.addAll(items);
        }
        grid.notifyDataSetChanged(0);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public View getView(int position, View convertView) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_item_ad, null);
        TaskDetailAdData data = datas.get(position);
        // A null ad becomes empty, so a numbered row shows "3. " instead of "3. null".
        String ad = data.getAd() == null ? "" : data.getAd();
        ((TextView) view.findViewById(R.id.lib_ad_title)).setText(fromWhere == 1 ? (position + 1) + ". " + ad : ad);
        TextView desc = (TextView) view.findViewById(R.id.lib_ad_desc);
        desc.setText(data.getDesc());
        // With the literal on the left, a null flag simply hides the description.
        desc.setVisibility("1".equals(flag) ? View.VISIBLE : View.GONE);
        return view;
    }
}
