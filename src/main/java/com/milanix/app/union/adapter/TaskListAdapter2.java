/*
 * Binds a task's title and formatted publish time into each row, and makes the row's container
 * open TaskDetailsActivity for that task. The task id is passed as a string extra with flag 0, the
 * same extras the other task lists here send.
 */
package com.milanix.app.union.adapter;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.networklib.bean.PubTaskBean;

import io.rong.imkit.R;

import java.util.ArrayList;

public class TaskListAdapter2 extends BaseQuickAdapter<PubTaskBean, BaseViewHolder> {

    public TaskListAdapter2(int layoutResId, ArrayList<PubTaskBean> data, OnTaskClickListener listener) {
        super(layoutResId, data);

    }

    public interface OnTaskClickListener {

    }
       //重写这个方法，很多都是在这里面实现的~
    @Override
    protected void convert(BaseViewHolder helper, PubTaskBean bean) {
        helper.setText(R.id.tv_title,bean.getTaskTitle());
        helper.setText(com.milanix.epwk_lib.R.id.tv_time,bean.getPubTimeFormat());
        ConstraintLayout cc = helper.getView(R.id.cc);
        // The click listener is set again on every bind, so it always refers to the bean currently
        // bound to the row.
        cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TaskDetailsActivity.class);
                intent.putExtra("taskid", "" + bean.getTaskId());
                intent.putExtra("flag", 0);
                getContext().startActivity(intent);

            }
        });
    }
}
