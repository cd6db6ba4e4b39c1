/*
 * Binds task rows: price, category tag, title, status text and icon, a work or view counter, and
 * up to five marker labels. Row clicks go to TaskClickListener with the bound task. Each row also
 * decides whether to show the footer view by comparing its own task id with that of the last item
 * in the adapter's data, so the footer appears at the bottom of the list.
 */
package com.milanix.app.union.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.R;
import com.milanix.networklib.bean.task;

import java.util.ArrayList;

public class TaskAdapter extends BaseQuickAdapter<task, BaseViewHolder> {
    private TaskClickListener listener;

    public TaskAdapter(int layoutResId, ArrayList<task> data, TaskClickListener listener) {
        super(layoutResId);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, task taskItem) {
        // The cash value is appended after a "￥" sign exactly as returned.
        holder.setText(R.id.tv_task_price, "￥" + taskItem.getPrice().getCash());
        holder.setText(R.id.tv_tag, taskItem.getModelName());
        holder.setText(io.rong.imkit.R.id.tv_title, taskItem.getTaskTitle());

        ImageView stateView = (ImageView) holder.getView(R.id.iv_task_status);

        // A non-empty process description replaces the status name as the text and shows the
        // orange icon. Otherwise the status name is shown and the icon is cleared.
        if (TextUtils.isEmpty(taskItem.getProcessDesc())) {
            holder.setText(R.id.tv_verify_desc, taskItem.getStatusName());
            stateView.setImageDrawable(null);
        } else {
            holder.setText(R.id.tv_verify_desc, taskItem.getProcessDesc());
            stateView.setImageResource(R.mipmap.orange_task_icon);
        }


        // For these three status names the icon is set again, overriding the choice above. Any
        // other status keeps the icon from the process-description test.
        switch (taskItem.getStatusName()) {
            case "待验收":
                stateView.setImageResource(R.mipmap.orange_task_icon);
                break;
            case "圆满完成":
                stateView.setImageResource(R.mipmap.complete_task_icon);
                break;
            case "工作中":
                stateView.setImageResource(R.mipmap.gongzuozhong);
                break;
        }


        Log.i("mylog", "work_Num" + taskItem.getWork_num());
        // A non-empty work number hides the view counter and shows the work count with its
        // companion view. Otherwise the view count is shown.
        if (!TextUtils.isEmpty(taskItem.getWork_num())) {
            holder.setGone(R.id.tv_number, true);
            holder.setVisible(R.id.work_num, true);
            holder.setVisible(R.id.work_view, true);
            holder.setText(R.id.work_num, taskItem.getWork_num() + "");
        } else {
            holder.setVisible(R.id.tv_number, true);
            holder.setGone(R.id.work_num, true);
            holder.setGone(R.id.work_view, true);
            holder.setText(R.id.tv_number, taskItem.getView_num() + "");
        }

        if (taskItem.getPayItemIco() != null) {
            boolean flagding = false;
            boolean flagji = false;
            boolean flagyin = false;
            boolean flagping = false;
            boolean flaghui = false;
            // Each flag becomes true if any entry in the list equals its single-character marker.
            // Duplicate or unknown entries have no further effect.
            for (int i = 0; i < taskItem.getPayItemIco().size(); i++) {

                if (taskItem.getPayItemIco().get(i).equals("顶")) {
                    flagding = true;
                }
                if (taskItem.getPayItemIco().get(i).equals("急")) {
                    flagji = true;
                }
                if (taskItem.getPayItemIco().get(i).equals("隐")) {
                    flagyin = true;
                }
                if (taskItem.getPayItemIco().get(i).equals("屏")) {
                    flagping = true;
                }
                if (taskItem.getPayItemIco().get(i).equals("卫")) {
                    flaghui = true;
                }
            }
            if (flagding) {
                // setGone(id, false) makes the label visible and true hides it, so each marker
                // shows only when its flag was found.
                holder.setGone(R.id.tv_ding, false);
            } else {
                holder.setGone(R.id.tv_ding, true);
            }
            if (flagji) {
                holder.setGone(R.id.tv_ji, false);
            } else {
                holder.setGone(R.id.tv_ji, true);
            }
            if (flagyin) {
                holder.setGone(R.id.tv_yin, false);
            } else {
                holder.setGone(R.id.tv_yin, true);
            }
            if (flagping) {
                holder.setGone(R.id.tv_ping, false);
            } else {
                holder.setGone(R.id.tv_ping, true);
            }
            if (flaghui) {
                holder.setGone(R.id.tv_hui, false);
            } else {
                holder.setGone(R.id.tv_hui, true);
            }
        } else {
            // With no marker list at all, all five labels are hidden so a recycled view shows none
            // of the previous row's markers.
            holder.setGone(R.id.tv_ding, true);
            holder.setGone(R.id.tv_ji, true);
            holder.setGone(R.id.tv_yin, true);
            holder.setGone(R.id.tv_ping, true);
            holder.setGone(R.id.tv_hui, true);
        }

        LinearLayout layout = (LinearLayout) holder.findView(io.rong.imkit.R.id.ll_root);

        // The lambda captures this bind's task, so the callback gets the row's current item.
        layout.setOnClickListener(v -> listener.onTaskClick(taskItem));
        if (getData().size() > 0) {
            // Only a row whose task id equals the last item's id shows the footer. Every row is
            // checked against the current data on each bind, so when more items are added, the old
            // last row hides its footer on its next bind. A row earlier in the list with the same
            // task id would also show it.
            if (getData().get(getData().size() - 1).getTaskId() == taskItem.getTaskId()) {
                holder.setVisible(R.id.refresh_footer_view, true);
            } else {
                holder.setGone(R.id.refresh_footer_view, true);
            }
        } else {
            holder.setGone(R.id.refresh_footer_view, true);
        }
    }

    public interface TaskClickListener {
        public void onTaskClick(task model);
    }
}
