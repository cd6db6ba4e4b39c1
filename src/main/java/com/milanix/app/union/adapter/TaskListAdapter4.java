/*
 * Backs a ListView of speed-dating tasks with a list the adapter owns, which the caller appends to
 * or replaces. A row shows a match-time header only when its time differs from the row above.
 * Headers group tasks only when equal times are next to each other. Tapping the content opens
 * TaskDetailsActivity with the task id, and the action button passes the task and the tapped view
 * to the fragment's bindTask.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.fragment.HomeSpeedDatingTaskFragment;
import com.milanix.app.union.model.HomeSpeedDatingTaskListData;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.util.UIHelperUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter4 extends BaseAdapter {
    private Context context;
    private HomeSpeedDatingTaskFragment fragment;
    private LayoutInflater inflater;
    private List<HomeSpeedDatingTaskListData> items;

    public TaskListAdapter4(Context context, HomeSpeedDatingTaskFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public void addItems(List<HomeSpeedDatingTaskListData> datas) {
        // datas must be non-null, since addAll throws on null. One notify covers the whole batch.
        items.addAll(datas);
        notifyDataSetChanged();
    }

    public void replaceItems(List<HomeSpeedDatingTaskListData> datas) {
        // Clearing first, then reusing addItems, replaces the list with a single refresh.
        items.clear();
        addItems(datas);
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(2131493182, null);
            holder = new TaskViewHolder(convertView);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        final HomeSpeedDatingTaskListData bean = items.get(position);
        // Times A, A, B give headers on rows 0 and 2 only. Row 0 always shows its header, and the
        // previous row's match time must be non-null for equals.
        int prePosition = position - 1;
        if (prePosition >= 0) {
            HomeSpeedDatingTaskListData bean_pre = items.get(prePosition);
            if (bean_pre.getMatch_time().equals(bean.getMatch_time())) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(bean.getMatch_time());
            }
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(bean.getMatch_time());
        }
        // Both listeners are set again on each bind so that a recycled row acts on the task it
        // shows now.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, TaskDetailsActivity.class);
                intent.putExtra("taskid", bean.getTask_id());
                UIHelperUtil.startActivity(context, intent);
            }
        });
        holder.titleView.setText(bean.getTask_title());
        holder.moneyView.setText(bean.getTask_cash_desc());
        holder.modelView.setText(bean.getModel_name());
        holder.timeDescView.setText(bean.getTime_desc());
        if (!TextUtils.isEmpty(bean.getTrack_type_name())) {
            holder.trackTypeView.setVisibility(View.VISIBLE);
            holder.trackTypeView.setText(bean.getTrack_type_name());
        } else {
            holder.trackTypeView.setVisibility(View.GONE);
        }
        // Push types "1", "2" and "3" each choose a background and label. Any other value clears
        // both, background resource 0 and empty text, so a recycled row loses its old badge.
        if ("1".equals(bean.getPush_type())) {
            holder.pushTypeView.setBackgroundResource(2131231532);
            holder.pushTypeView.setText("自动速配");
        } else if ("2".equals(bean.getPush_type())) {
            holder.pushTypeView.setBackgroundResource(2131231613);
            holder.pushTypeView.setText("秘书直推");
        } else if ("3".equals(bean.getPush_type())) {
            holder.pushTypeView.setBackgroundResource(2131231478);
            holder.pushTypeView.setText("主动查询");
        } else {
            holder.pushTypeView.setBackgroundResource(0);
            holder.pushTypeView.setText("");
        }
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The fragment given to the constructor may be null, and taps on the action view
                // then do nothing.
                if (fragment != null) {
                    fragment.bindTask(bean, v);
                }
            }
        });
        return convertView;
    }


    /**
     * Holds the row's views, looked up once and stored as the row's tag for reuse in getView.
     */
    class TaskViewHolder {
        private TextView actionView;
        private LinearLayout contentLayout;
        private TextView moneyView;
        private TextView modelView;
        private TextView timeDescView;
        private TextView trackTypeView;
        private TextView pushTypeView;
        private TextView titleView ;
        private TextView timeView;

        public TaskViewHolder(View convertView) {
            timeView = convertView.findViewById(R.id.tv_time);
            contentLayout = convertView.findViewById(io.rong.imkit.R.id.ll_content);
            titleView = convertView.findViewById(R.id.task_item_title);
            moneyView = convertView.findViewById(R.id.task_item_money);
            modelView = convertView.findViewById(2131299453);
            timeDescView = convertView.findViewById(R.id.task_item_join);
            trackTypeView =  convertView.findViewById(2131299673);
            pushTypeView =  convertView.findViewById(2131299522);
            TextView contentView = convertView.findViewById(2131299344);
            actionView =  convertView.findViewById(2131299308);
            convertView.setTag(this);
        }
    }
}
