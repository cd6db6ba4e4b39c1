/*
 * Builds a fixed list of report reasons from three parallel string-array resources and shows each
 * reason's title in a row. Each entry is a map with "title", "content" and "type" keys. Only the
 * title is displayed, while getItem hands the whole map to the caller.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.epwk_lib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> reportItems;

    public ReportAdapter(Context context) {
        this.context = context;
        reportItems = new ArrayList<>();
        // The loop runs over the length of the title array and reads content and type at the same
        // index, so those two arrays need at least as many entries or construction throws.
        String[] title = context.getResources().getStringArray(R.array.report_title_array);
        String[] content = context.getResources().getStringArray(R.array.report_content_array);
        String[] type = context.getResources().getStringArray(R.array.report_type_array);
        for (int i = 0; i < title.length; i++) {
            Map<String, String> singleReportItem = new HashMap<>();
            singleReportItem.put("title", title[i]);
            singleReportItem.put("content", content[i]);
            singleReportItem.put("type", type[i]);
            reportItems.add(singleReportItem);
        }
    }

    @Override
    public int getCount() {
        if (reportItems == null) {
            return 0;
        }
        return reportItems.size();
    }

    @Override
    public Map getItem(int position) {
        return reportItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportViewHolder viewHolder = null;
        View view = null;
        // A new row is inflated against the parent without being attached to it. Its holder is
        // stored as the tag so it can be reused when the list passes the view back as convertView.
        if (convertView == null) {
            viewHolder = new ReportViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.report_item_layout, parent, false);
            viewHolder.titleView = (TextView) view.findViewById(R.id.report_des_item_txv);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ReportViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(reportItems.get(position).get("title"));
        return view;
    }

    class ReportViewHolder {
        TextView titleView;
    }
}
