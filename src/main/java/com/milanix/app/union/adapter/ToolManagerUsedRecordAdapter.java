/*
 * Lists tool usage records under sticky month headers. getHeaderId returns each record's
 * month_time, and getHeaderView prints that month, or the now_month string when it is the current
 * month. Rows show a title, an object id line and a full timestamp. Times are stored in seconds
 * and multiplied by 1000 before formatting with SimpleDateFormat in the device's default time
 * zone.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.app.union.model.ToolManagerUsedRecordData;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ToolManagerUsedRecordAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context context;
    private ArrayList<ToolManagerUsedRecordData> records;

    public ToolManagerUsedRecordAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
        LayoutInflater.from(context);
    }

    /**
     * Appends records and refreshes; headers follow each record's month_time.
     */
    public void addRecords(ArrayList<ToolManagerUsedRecordData> records) {
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    public void setRecords(ArrayList<ToolManagerUsedRecordData> records) {
        this.records.clear();
        addRecords(records);
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        ToolManagerUsedRecordData data = records.get(position);
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(2131493731, null);
            holder.titleText = (TextView) convertView.findViewById(2131299057);
            holder.idText = (TextView) convertView.findViewById(2131296848);
            holder.timeText = (TextView) convertView.findViewById(2131299043);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        if (null != data) {
            // A dataFor of 1 prefers the source text and falls back to the task title when the
            // source is empty; any other value always shows the title.
            if (data.getDataFor() == 1) {
                if (TextUtil.isEmpty(data.getSource())) {
                    holder.titleText.setText(data.getTask_title());
                } else {
                    holder.titleText.setText(data.getSource());
                }
            } else {
                holder.titleText.setText(data.getTask_title());
            }

            // An obj_id that is empty or "0" clears the id text; otherwise the id follows a prefix
            // taken from a string resource.
            if (TextUtil.isEmpty(data.getObj_id()) || "0".equals(data.getObj_id())) {
                holder.idText.setText("");
            } else {
                holder.idText.setText(context.getString(2131689859)
                        + data.getObj_id());
            }
            // on_time is in seconds; the multiply by 1000L turns it into the milliseconds
            // SimpleDateFormat expects, done in long so large values do not overflow int.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.timeText.setText(format.format(records.get(position).getOn_time() * 1000L));
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Every header is inflated fresh; the passed convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(2131493732, null);
        TextView monthText = (TextView) convertView.findViewById(2131298012);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String time_str = format.format(records.get(position).getMonth_time() * 1000L);
        // The months are compared as "yyyy-MM" strings, so any record in the current calendar
        // month gets the now_month label.
        String now_month = format.format(System.currentTimeMillis());

        if (time_str.equals(now_month)) {
            monthText.setText(context.getString(R.string.now_month));
        } else {
            monthText.setText(time_str);
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return records.get(position).getMonth_time();
    }

    static class ViewHolder2 {
        private TextView titleText;
        private TextView idText;
        private TextView timeText;
    }
}
