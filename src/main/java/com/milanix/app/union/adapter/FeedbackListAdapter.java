/*
 * Renders feedback records as rows of a list adapter. Each row view is inflated once and then
 * recycled, with a FeedbackViewHolder stored in the view's tag. getView decides per row whether to
 * show a timestamp header by comparing the row's time with the previous row's, then switches
 * between a pending layout and a handled layout based on the deal status. Content text goes
 * through the shared WebTextFormat instance, and task links it reports open TaskDetailsActivity.
 * The constructor's context must be an Activity because it is cast on every bind.
 */
package com.milanix.app.union.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.model.WantFeedbackData;
import com.milanix.app.union.util.CalendarUtil;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.util.WebTextFormat;

import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount then reports zero rows, so the list never asks getView or getItem for
     * a position.
     */
    private List<WantFeedbackData> data;
    private LayoutInflater inflater;

    public FeedbackListAdapter(Context context, List<WantFeedbackData> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackViewHolder titleViewHolder;
        WantFeedbackData wantFeedbackData = data.get(position);
        // A null convertView means there is no recycled row, so a new one is inflated and the
        // holder attaches itself as the tag. Otherwise the holder saved in the tag is reused, so
        // the child lookups run only once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(2131493461, parent, false);
            titleViewHolder = new FeedbackViewHolder(convertView);
        } else {
            titleViewHolder = (FeedbackViewHolder) convertView.getTag();
        }

        // The first row always shows its time header, since there is no earlier row to compare
        // against.
        if (position == 0) {
            titleViewHolder.timeText.setVisibility(View.VISIBLE);
            titleViewHolder.timeText.setText(wantFeedbackData.getOn_time());
        } else {
            if (position - 1 >= 0 && position - 1 < data.size()) {
                // Both times are parsed with the same pattern, and the header appears only when
                // the previous row's time is more than 300000 ms later than this row's. For
                // example, a previous row at 10:20 and a current one at 10:10 differ by 600000 ms,
                // so the header shows. Previous 10:12 and current 10:10 differ by only 120000 ms,
                // so it is hidden, as is any row later than the one before it.
                long preTime = CalendarUtil.parseTime(data.get(position - 1).getOn_time(), "yyyy.MM.dd HH:mm");
                long currentTime = CalendarUtil.parseTime(wantFeedbackData.getOn_time(), "yyyy.MM.dd HH:mm");

                if (preTime - currentTime > 5 * 60 * 1000) {
                    titleViewHolder.timeText.setVisibility(View.VISIBLE);
                    titleViewHolder.timeText.setText(wantFeedbackData.getOn_time());
                } else {
                    // Visibility is set in every branch because a recycled view keeps whatever
                    // state the previous row left on it.
                    titleViewHolder.timeText.setVisibility(View.GONE);
                }
            } else {
                titleViewHolder.timeText.setVisibility(View.GONE);
            }
        }

        // Only a status of 1 counts as handled; any other value renders the pending layout.
        int dealStatus = wantFeedbackData.getDeal_status();
        if (dealStatus == 1) {
            titleViewHolder.pendingLayout.setVisibility(View.GONE);
            titleViewHolder.doneLayout.setVisibility(View.VISIBLE);
            titleViewHolder.extraLayout.setVisibility(View.VISIBLE);
            titleViewHolder.doneCateText.setText(wantFeedbackData.getCate_name());
            titleViewHolder.doneTaskCodeText.setText("任务编码：" + wantFeedbackData.getTask_id());
            titleViewHolder.doneStatusText.setText("已处理");
            WebTextFormat.getInstance().setWebText((Activity) context, wantFeedbackData.getContent(), titleViewHolder.doneContentText);
            WebTextFormat.getInstance().setWebText((Activity) context, wantFeedbackData.getDeal_content(), titleViewHolder.dealContentText);
            // The listener is registered on the singleton returned by getInstance() each time a
            // handled row binds, not on the row's own views; the task id arrives as a string and
            // flag 0 is sent.
            WebTextFormat.getInstance().setOnTaskUrlClickListener(new WebTextFormat.OnTaskUrlClickListener() {
                @Override
                public void onUrlClick(String taskId) {
                    Intent intent = new Intent(context, TaskDetailsActivity.class);
                    intent.putExtra("taskid", taskId);
                    intent.putExtra("flag", 0);
                    context.startActivity(intent);
                }
            });
        } else {
            // The pending state hides both the handled block and the extra block, and shows only
            // the submitted content, never the reply.
            titleViewHolder.pendingLayout.setVisibility(View.VISIBLE);
            titleViewHolder.doneLayout.setVisibility(View.GONE);
            titleViewHolder.extraLayout.setVisibility(View.GONE);
            titleViewHolder.pendingCateText.setText(wantFeedbackData.getCate_name());
            titleViewHolder.pendingTaskCodeText.setText("任务编码：" + wantFeedbackData.getTask_id());
            titleViewHolder.pendingStatusText.setText("待处理");
            WebTextFormat.getInstance().setWebText((Activity) context, wantFeedbackData.getContent(), titleViewHolder.pendingContentText);
        }

        return convertView;
    }


    /**
     * Caches the row's child views; the constructor stores itself as the row's tag, which getView
     * reads back when a view is recycled.
     */
    public class FeedbackViewHolder {
        private TextView timeText;
        private LinearLayout pendingLayout;
        private LinearLayout doneLayout;
        private LinearLayout extraLayout;
        private TextView pendingCateText;
        private TextView pendingTaskCodeText;
        private TextView pendingStatusText;
        private TextView pendingContentText;
        private TextView doneCateText;
        private TextView doneTaskCodeText;
        private TextView doneStatusText;
        private TextView doneContentText;
        private TextView dealContentText;

        public FeedbackViewHolder(View convertView) {
            timeText = (TextView) convertView.findViewById(R.id.tv_time);
            pendingLayout = (LinearLayout) convertView.findViewById(R.id.layout_pending);
            doneLayout = (LinearLayout) convertView.findViewById(R.id.layout_done);
            extraLayout = (LinearLayout) convertView.findViewById(R.id.layout_extra);
            pendingCateText = (TextView) convertView.findViewById(2131299682);
            pendingTaskCodeText = (TextView) convertView.findViewById(R.id.tv_pending_task_code);
            pendingStatusText = (TextView) convertView.findViewById(2131299612);
            pendingContentText = (TextView) convertView.findViewById(2131299266);
            doneCateText = (TextView) convertView.findViewById(R.id.tv_done_title);
            doneTaskCodeText = (TextView) convertView.findViewById(R.id.tv_done_task_code);
            doneStatusText = (TextView) convertView.findViewById(R.id.tv_done_status);
            doneContentText = (TextView) convertView.findViewById(R.id.tv_done_content);
            dealContentText = (TextView) convertView.findViewById(R.id.tv_done_deal_content);
            convertView.setTag(this);
        }
    }


}
