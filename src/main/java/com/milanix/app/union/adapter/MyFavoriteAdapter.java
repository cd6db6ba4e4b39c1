/*
 * Shows favourite tasks in a ListView, keeping the task rows and a parallel list of reply counts
 * that the screen fills in later by position. setList replaces the rows, addList appends, and
 * removeItem and updateNumber change one position. Each of these notifies the list, so getView
 * redraws from both lists.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.app.union.R;
import com.milanix.app.union.model.MyFavoriteListData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The favourite tasks of MyFavoriteFragment: title, deadline (sub_time, seconds), whether the
 * calendar reminder is on, and the reply count a task's detail screen reports back.
 */
public class MyFavoriteAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<MyFavoriteListData> list = new ArrayList<>();
    /**
     * Same length and order as list at all times: every add pushes -1 and every removal drops the
     * same index. -1 means no count yet and shows as blank.
     */
    private final ArrayList<Integer> numbers = new ArrayList<>();

    public MyFavoriteAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setList(ArrayList<MyFavoriteListData> data) {
        list.clear();
        numbers.clear();
        // Both lists are cleared first so they stay aligned before addList adds the new rows and
        // does the single notify.
        addList(data);
    }

    public void addList(ArrayList<MyFavoriteListData> data) {
        for (MyFavoriteListData item : data) {
            list.add(item);
            numbers.add(-1);
        }
        notifyDataSetChanged();
    }

    public ArrayList<MyFavoriteListData> getList() {
        return list;
    }

    public MyFavoriteListData getData(int position) {
        return list.get(position);
    }

    public String getTaskId(int position) {
        return list.get(position).getTaskID();
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored, so a stale index after a refresh does nothing
        // instead of throwing.
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            numbers.remove(position);
            notifyDataSetChanged();
        }
    }

    public void updateNumber(int position, int number) {
        // Counts move with their rows: after removeItem(0) the count set for position 1 is found
        // at position 0. addList and setList put -1 for every new row.
        if (position >= 0 && position < numbers.size()) {
            numbers.set(position, number);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_favorite, parent, false);
        }
        // sub_time is in seconds and is multiplied by 1000 for Date, so 1 becomes 1000 ms. A value
        // of zero or less shows an empty deadline instead of a date.
        MyFavoriteListData data = list.get(position);
        ((TextView) convertView.findViewById(R.id.favorite_title)).setText(data.getTitle());
        ((TextView) convertView.findViewById(R.id.favorite_time)).setText(data.getSub_time() > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(data.getSub_time() * 1000)) : "");
        ((TextView) convertView.findViewById(R.id.favorite_remind)).setText(
                data.getIs_open_remain() == 1 ? R.string.favorite_remind_on : R.string.favorite_remind_off);
        // A negative count, the -1 placeholder, leaves the number text empty.
        int number = numbers.get(position);
        ((TextView) convertView.findViewById(R.id.favorite_number)).setText(number < 0 ? "" : String.valueOf(number));
        return convertView;
    }
}
