/*
 * Shows a list of tasks in which each item is either a time marker row or a full task row. Type 2
 * items show only their match time. Every other item shows a clickable task body that opens the
 * task details screen, with a title that starts with an icon chosen by task model and a colored
 * money amount, plus money, join count, time and service tags. Data comes in through setTasks,
 * which replaces the list, or addTasks, which appends, and both trigger a redraw. Rows are
 * recycled through a holder stored in the view tag.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.model.SpeedDatingTaskListData;
import com.milanix.app.union.widget.VerticalImageSpan;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.widget.TaskServiceView;

import java.util.ArrayList;

/**
 * 任务列表adapter
 */

public class SpeedDatingTaskAdapter extends BaseAdapter {
    private ArrayList<SpeedDatingTaskListData> tasks;
    private Context context;
    private LayoutInflater inflater;

    public SpeedDatingTaskAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        tasks = new ArrayList<>();
    }

    /**
     * Appends to the existing list, so calling it with each new batch grows the list; setTasks
     * clears first and then reuses this method.
     */
    public void addTasks(ArrayList<SpeedDatingTaskListData> tasks) {
        this.tasks.addAll(tasks);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it show after the next
     * notifyDataSetChanged.
     */
    public ArrayList<SpeedDatingTaskListData> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<SpeedDatingTaskListData> tasks) {
        this.tasks.clear();
        addTasks(tasks);
    }

    @Override
    public int getCount() {
        if (tasks == null) {
            return 0;
        }
        return tasks.size();
    }

    /**
     * Returns the position boxed as an Integer, not the task; getView reads the task from the
     * tasks list directly.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SpeedDatingViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(com.milanix.epwk_lib.R.layout.item_task, null);
            viewHolder = new SpeedDatingViewHolder(view);
        } else {
            viewHolder = (SpeedDatingViewHolder) view.getTag();
        }

        final SpeedDatingTaskListData item = tasks.get(i);

        // Type 2 items hide the task body and action area and show only the time view. The else
        // branch restores both and hides the time view, because a recycled row may carry either
        // state.
        if (item.getType() == 2) {
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.actionView.setVisibility(View.GONE);

            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setText(item.getMatch_time());
        } else {

            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.actionView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setVisibility(View.GONE);

            // The listener is set on every bind and captures this row's item, so a recycled row
            // opens the task it now shows.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TaskDetailsActivity.class);
                    intent.putExtra("taskid", item.getTaskID());
                    UIHelperUtil.startActivity(context, intent);
                }
            });
            final ArrayList<Integer> serviceList = item.getServicetag();

            // The title text is a two-character prefix and a space, the money, a space, and the
            // title. start is the money's first index and end is one past its last. With money
            // "500", start is 3 and end is 6.
            String type = "类型" + " ";
            int start = type.length();
            String money = type + item.getMoney();
            int end = money.length();
            String space = money + " ";
            String imgText = space + item.getTitle();

            SpannableStringBuilder builder = new SpannableStringBuilder(imgText);

            Drawable drawable = null;
            // Task model ids 1 to 6 each pick an icon. Any other id leaves drawable null, and the
            // prefix stays as plain characters.
            switch (item.getTask_model_id()) {
                case 1:
                    drawable = context.getResources().getDrawable(com.milanix.epwk_lib.R.drawable.icon_mission_award);
                    break;
                case 2:
                    drawable = context.getResources().getDrawable(com.milanix.epwk_lib.R.drawable.icon_mission_tender);
                    break;
                case 3:
                    drawable = context.getResources().getDrawable(com.milanix.epwk_lib.R.drawable.icon_mission_straight);
                    break;
                case 4:
                    drawable = context.getResources().getDrawable(com.milanix.epwk_lib.R.drawable.icon_mission_employ);
                    break;
                case 5:
                    drawable = context.getResources().getDrawable(com.milanix.epwk_lib.R.drawable.icon_mission_activity);
                    break;
                case 6:
                    drawable = context.getResources().getDrawable(com.milanix.epwk_lib.R.drawable.icon_mission_contract);
                    break;

            }
            if (drawable != null) {
                // Bounds must be set before the drawable goes into a span; here they match its own
                // natural size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                VerticalImageSpan imgSpan = new VerticalImageSpan(drawable);
                // The image span covers indices 0 to 2, so the icon replaces the two prefix
                // characters.
                builder.setSpan(imgSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // When money is empty, start equals end and no color span is added.
            if (start < end) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F74D4D")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            viewHolder.titleView.setText(builder);
            viewHolder.moneyView.setText(item.getMoney());
            viewHolder.joinView.setText(item.getJoin());
            viewHolder.timeTextView.setText(item.getTime());
            // Service tags are applied only when present. A null list hides the view.
            if (serviceList != null) {
                viewHolder.serviceView.setVisibility(View.VISIBLE);
                viewHolder.serviceView.setData(serviceList);
            } else {
                viewHolder.serviceView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Holds every view either row style uses; the views are found once when the row is inflated,
     * and the holder is then set as its tag.
     */
    class SpeedDatingViewHolder {
        private TextView timeView;


        private LinearLayout contentLayout;
        private TextView titleView;
        private TextView moneyView;
        private TextView joinView;
        private TextView timeTextView;
        private TaskServiceView serviceView;
        private View actionView;

        public SpeedDatingViewHolder(View view) {
            timeView = view.findViewById(R.id.tv_time);
            contentLayout = (LinearLayout) view.findViewById(io.rong.imkit.R.id.ll_content);
            titleView = (TextView) view.findViewById(R.id.task_item_title);
            moneyView = (TextView) view.findViewById(R.id.task_item_money);
            joinView = (TextView) view.findViewById(R.id.task_item_join);
            timeTextView = (TextView) view.findViewById(R.id.task_item_time);
            serviceView = (TaskServiceView) view.findViewById(com.milanix.epwk_lib.R.id.task_item_service);
            actionView = view.findViewById(com.milanix.epwk_lib.R.id.ll_do_action);
            view.setTag(this);
        }
    }
}
