/*
 * Shows a browsing history list that mixes two row kinds in one layout. Rows of type 2 show only
 * their visit time; all others hide that text and show a task summary. The task title is a
 * SpannableStringBuilder: a two-character placeholder replaced by an icon for the task model, the
 * money in red, then the title. getItemViewType keeps the two kinds in separate recycling pools.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.model.HistoryListData;
import com.milanix.app.union.widget.VerticalImageSpan;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.widget.TaskServiceView;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<HistoryListData> historyList;

    public HistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        historyList = new ArrayList<HistoryListData>();
    }

    /**
     * Appends. setHistory clears first and then calls this, so either way there is one refresh.
     */
    public void addHistory(ArrayList<HistoryListData> historyList) {
        this.historyList.addAll(historyList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it are not shown until the adapter is notified.
     */
    public ArrayList<HistoryListData> getHistoryList() {
        return historyList;
    }

    public HistoryListData getHistoryItem(int pos) {
        return historyList.get(pos);
    }

    public void setHistory(ArrayList<HistoryListData> historyList) {
        this.historyList.clear();
        addHistory(historyList);
    }

    @Override
    public int getCount() {
        return historyList == null ? 0 : historyList.size();
    }

    /**
     * Returns the position, not the data; use getHistoryItem for the HistoryListData.
     */
    @Override
    public Object getItem(int position) {
        return  position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 2 maps to view type 0 and all else to 1, matching the count of 2 below, so ListView
     * only reuses a row for the same kind.
     */
    @Override
    public int getItemViewType(int position) {
        return historyList.get(position).getType() == 2 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(2131493178, null);
            holder = new HistoryViewHolder(convertView);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        HistoryListData historyListData = historyList.get(position);
        if (historyListData.getType() == 2) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.visitTimeText.setVisibility(View.VISIBLE);
            holder.visitTimeText.setText(historyListData.getVisit_time());
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.visitTimeText.setVisibility(View.GONE);
            ArrayList<Integer> tags = historyListData.getServicetag();
            // "类型 " is 3 characters, so typeStart = 3. With money "100" the text becomes "类型 100"
            // and typeEnd = 6, then " " and the title follow. The red span covers indexes 3 to 6,
            // the "100", and the icon span covers 0 to 2, the placeholder.
            String typeStr = "类型" + " ";
            int typeStart = typeStr.length();
            typeStr = typeStr + historyListData.getMoney();
            int typeEnd = typeStr.length();
            typeStr = typeStr + " " + historyListData.getTitle();
            SpannableStringBuilder builder = new SpannableStringBuilder(typeStr);
            Drawable drawable = null;
            // task_model_id values 1 to 6 each pick an icon. Any other value leaves drawable null,
            // and the placeholder stays as plain text.
            switch (historyListData.getTask_model_id()) {
                case 1:
                    drawable = context.getResources().getDrawable(2131559696);
                    break;
                case 2:
                    drawable = context.getResources().getDrawable(2131559697);
                    break;
                case 3:
                    drawable = context.getResources().getDrawable(2131559699);
                    break;
                case 4:
                    drawable = context.getResources().getDrawable(2131559700);
                    break;
                case 5:
                    drawable = context.getResources().getDrawable(2131559698);
                    break;
                case 6:
                    drawable = context.getResources().getDrawable(2131559701);
                    break;
            }
            if (drawable != null) {

                // An ImageSpan draws its drawable within its bounds, so they are set to the
                // intrinsic size before use.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());

                builder.setSpan(new VerticalImageSpan(
                                drawable), 0, 2,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // When the money is empty, start equals end, and SpannableStringBuilder rejects
            // zero-length SPAN_EXCLUSIVE_EXCLUSIVE spans, so the color is skipped.
            if (typeStart < typeEnd)
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F74D4D")), typeStart, typeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleText.setText(builder);
            holder.moneyText.setText(historyListData.getMoney());
            holder.joinText.setText(historyListData.getJoin());
            holder.timeText.setText(historyListData.getTime());
            // Tags are set only when the list is non-null.
            if (tags != null)
                holder.serviceTags.setData(tags);
        }
        return convertView;
    }

    /**
     * Shared by both row kinds; it is created once per inflated view and recovered from the tag.
     */
    class HistoryViewHolder {
        private TextView visitTimeText;
        private TextView titleText;
        private TextView moneyText;
        private TextView joinText;
        private TextView timeText;
        private TaskServiceView serviceTags;
        private LinearLayout contentLayout;

        public HistoryViewHolder(View itemView) {
            visitTimeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentLayout = (LinearLayout) itemView.findViewById(io.rong.imkit.R.id.ll_content);
            titleText = (TextView) itemView.findViewById(R.id.task_item_title);
            moneyText = (TextView) itemView.findViewById(R.id.task_item_money);
            joinText = (TextView) itemView.findViewById(R.id.task_item_join);
            timeText = (TextView) itemView.findViewById(R.id.task_item_time);
            serviceTags = (TaskServiceView) itemView.findViewById(2131298974);
            itemView.setTag(this);
        }
    }
}
