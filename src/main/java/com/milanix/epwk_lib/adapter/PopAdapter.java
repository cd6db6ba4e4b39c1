/*
 * Backs a choice popup's list: each row shows one string, a check mark when its position maps to
 * true, and an upgrade tag when a second map says so. setData installs the strings with their
 * checked map, setChecke and cleanCheck change that map and redraw, and getMap hands the same map
 * object back so the caller reads the choices. Only a true entry checks a row; a missing or false
 * one leaves it unchecked.
 */
package com.milanix.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.epwk_lib.R;

import java.util.HashMap;

/**
 * Rows of a choice popup: a text and a check mark; the map holds which positions are checked.
 */
public class PopAdapter extends BaseAdapter {

    private final Context context;
    private String[] items = new String[0];
    /**
     * Position to checked; it is the same object passed to setData or returned by getMap, so edits
     * made through either show at the next redraw.
     */
    private HashMap<Integer, Boolean> map = new HashMap<>();
    private HashMap<Integer, Boolean> upgradeMap;
    /**
     * Once setTextRed sets it, it stays on; nothing here turns it back off.
     */
    private boolean textRed;

    public PopAdapter(Context context) {
        this.context = context;
    }

    /** A null map starts with every position unchecked. */
    public void setData(String[] items, HashMap<Integer, Boolean> map) {
        this.items = items == null ? new String[0] : items;
        // Builds a fresh map with one false per item, e.g. three items give {0:false, 1:false,
        // 2:false}.
        if (map == null) {
            map = new HashMap<>();
            for (int i = 0; i < this.items.length; i++) {
                map.put(i, false);
            }
        }
        this.map = map;
        notifyDataSetChanged();
    }

    public HashMap<Integer, Boolean> getMap() {
        return map;
    }

    /** Checked rows show their text in red. */
    public void setTextRed() {
        this.textRed = true;
    }

    /**
     * Other checked positions stay checked, so a single choice needs cleanCheck before this.
     */
    public void setChecke(int position) {
        map.put(position, true);
        notifyDataSetChanged();
    }

    public void cleanCheck() {
        // Only keys already present are reset; putting to an existing key doesn't change the map's
        // structure, so this loop doesn't throw ConcurrentModificationException.
        for (Integer key : map.keySet()) {
            map.put(key, false);
        }
        notifyDataSetChanged();
    }

    /** Rows marked true here show the upgrade tag. */
    public void setUpgradeMap(HashMap<Integer, Boolean> upgradeMap) {
        this.upgradeMap = upgradeMap;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given, so every field below is set on each call to overwrite
        // what a previous row left.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lib_pop_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.pop_item_text);
        ImageView check = (ImageView) convertView.findViewById(R.id.pop_item_check);
        TextView upgrade = (TextView) convertView.findViewById(R.id.pop_item_upgrade);
        // Boolean.TRUE.equals treats a missing key (null) as unchecked without unboxing null.
        boolean checked = Boolean.TRUE.equals(map.get(position));
        text.setText(items[position]);
        // Red only for checked rows after setTextRed; every other row gets the dark grey.
        text.setTextColor(checked && textRed ? 0xFFFF4040 : 0xFF333333);
        // INVISIBLE, not GONE, keeps the check's space so the texts line up.
        check.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        // GONE, so rows without the tag take no space for it; a null upgradeMap hides it on every
        // row.
        upgrade.setVisibility(upgradeMap != null && Boolean.TRUE.equals(upgradeMap.get(position)) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
