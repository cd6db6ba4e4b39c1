/*
 * Binds task rows. A stage label maps to an icon and text color, and the row shows the task's
 * title, mode, reward and work count. Two action buttons appear only when the task's button list
 * names them. Tapping the row opens TaskDetailsActivity, tapping the bond button hands the task to
 * OnTaskActionListener, and tapping the edit button opens ReleaseTaskFirstActivity with a
 * TaskIntentData carrying the task id and a derived mode id. The adapter's context must be an
 * Activity for the edit path.
 */
package com.milanix.app.union.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.ReleaseTaskFirstActivity;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.networklib.bean.PubTaskBean;
import com.milanix.networklib.bean.TaskIntentData;

import io.rong.imkit.R;

import java.util.ArrayList;

public class TaskStageAdapter extends BaseQuickAdapter<PubTaskBean, BaseViewHolder> {
    /**
     * Receives bond-button taps; it is called without a null check, so it must be non-null
     * whenever that button can be shown.
     */
    private TaskStageAdapter.OnTaskActionListener listener;

    public TaskStageAdapter(int layoutResId, ArrayList<PubTaskBean> data, TaskStageAdapter.OnTaskActionListener listener) {
        super(layoutResId, data);
            this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PubTaskBean bean) {
        ImageView icon_if =   helper.getView(R.id.icon_if);
        TextView stage =   helper.getView(R.id.tv_stage);
        // Several labels share one style, for example "选标中" and "选稿中". A stage outside these cases
        // matches no branch, so a recycled row keeps the icon and color of the task it showed
        // before. A null stage would throw in the switch.
        switch (bean.getStage()) {
            case "选标中":
            case "选稿中":
                icon_if.setImageResource(2131559102);
                stage.setTextColor(getContext().getResources().getColor(2131100070));
                break;
            case "工作中":
                icon_if.setImageResource(2131558637);//工作中
                stage.setTextColor(getContext().getResources().getColor(2131100060));
                break;
            case "圆满完成":
                icon_if.setImageResource(2131559120);//圆满完成
                stage.setTextColor(getContext().getResources().getColor(2131100069));
                break;
            case "待托管":
            case "未付款":
                icon_if.setImageResource(2131559838);//待托管
                stage.setTextColor(getContext().getResources().getColor(2131100062));
                break;
            case "投标中":
            case "投稿中":
                icon_if.setImageResource(2131559746);//投稿中
                stage.setTextColor(getContext().getResources().getColor(2131100068));
                break;
            case "失败":
            case "审核失败":
                icon_if.setImageResource(2131559591);//审核失败
                stage.setTextColor(getContext().getResources().getColor(2131100066));
                break;
            case "任务结束":
                icon_if.setImageResource(2131559118);//任务结束
                stage.setTextColor(getContext().getResources().getColor(2131100066));
                break;
            case "待验收":
                icon_if.setImageResource(2131558820);//待验收
                stage.setTextColor(getContext().getResources().getColor(2131100070));
                break;
            case "冻结":
            case "冻结中":
                icon_if.setImageResource(2131558563);//冻结
                stage.setTextColor(getContext().getResources().getColor(2131100066));
                break;
            case "待审核":
                icon_if.setImageResource(2131559589);//待审核
                stage.setTextColor(getContext().getResources().getColor(2131100063));
                break;
            case "等待承接":
                icon_if.setImageResource(2131558821);//等待承接
                stage.setTextColor(getContext().getResources().getColor(2131100070));
                break;
        }

        //设置数据显示
        helper.setText(R.id.tv_stage,bean.getStage());
        helper.setText(R.id.tv_modeltype,bean.getModelTypeFormat());
        helper.setText(R.id.tv_title,bean.getTaskTitle());
        helper.setText(R.id.tv_task_cash,bean.getTaskCashFormat());
        // Appending an empty string turns the numeric count into text, so setText receives a
        // String and does not treat the number as a resource id.
        helper.setText(R.id.tv_work_num,bean.getWorkNum()+"");

        //当list为空时，控件布局显示与否
        TextView tv_edit_task =  helper.getView(R.id.tv_start);                      //修改任务
        TextView tv_bond =  helper.getView(R.id.tv_bond);                        //托管赏金
        // A null button list hides both buttons. Otherwise each button is shown only when an entry
        // with exactly that name is present; duplicate entries just set the same flag again.
        if (bean.getButtonList() != null) {
            int isChangeFlag = 0;
            int isBondFlag = 0;
            for (int i = 0; i < bean.getButtonList().size(); i++) {                                                  //获取对应任务的按钮状态，动态判定按钮显示
                if (bean.getButtonList().get(i).getButtonName().equals("修改任务")) {
                    isChangeFlag = 1;
                }
                if (bean.getButtonList().get(i).getButtonName().equals("托管赏金")) {
                    isBondFlag = 1;
                }
            }
            if (isChangeFlag == 1) {
                tv_edit_task.setVisibility(View.VISIBLE);
            } else {
                tv_edit_task.setVisibility(View.GONE);
            }
            if (isBondFlag == 1) {
                tv_bond.setVisibility(View.VISIBLE);
            } else {
                tv_bond.setVisibility(View.GONE);
            }
        } else {
            tv_bond.setVisibility(View.GONE);
            tv_edit_task.setVisibility(View.GONE);
        }
        ConstraintLayout laycl = helper.getView(R.id.cc);
        TextView taskTitle = helper.getView(2131299747);
        laycl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TaskDetailsActivity.class);
                intent.putExtra("taskid", bean.getTaskId() + "");
                intent.putExtra("flag", 0);
                getContext().startActivity(intent);
            }
        });
        // Listeners are replaced on every bind so each click acts on the current row's bean, even
        // while the button is hidden.
        tv_bond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTaskAction(bean);
            }
        });

        tv_edit_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskIntentData taskData = new TaskIntentData();
                int task_mode_id;
                // The mode id sent to the edit screen is the task's model id, except that model 4
                // with task type 3 becomes 6. For example, model 4 with type 1 stays 4, and model
                // 2 with type 3 stays 2.
                if(bean.getModelId()==4)
                {
                    if(bean.getTaskType() ==3){
                        task_mode_id =6;
                    }else {
                        task_mode_id =bean.getModelId();
                    }
                }else {
                    task_mode_id =bean.getModelId();
                }

                Log.i("mylog","task_mode_id"+task_mode_id);
                taskData.setTask_model_id(task_mode_id);                //任务模式
                taskData.setTask_id("" + bean.getTaskId());             //任务ID
                // Casts the adapter's context to Activity, so an edit tap throws
                // ClassCastException if the list was built with a non-Activity context.
                ReleaseTaskFirstActivity.launchWithData((Activity) getContext(), "修改任务", taskData);
            }
        });
        String currentStage = bean.getStage();
        switch (currentStage) {
            case "":
                break;
        }
    }

    public interface OnTaskActionListener {
        void onTaskAction(PubTaskBean task);
    }
}
