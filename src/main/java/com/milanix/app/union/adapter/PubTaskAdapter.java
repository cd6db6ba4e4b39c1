/*
 * Binds each published task to a list row: the stage string picks the status icon and stage text
 * color, the task type decides whether the amount and count views show, and the task's button list
 * decides whether the edit and pay buttons show. Taps on the row or its detail link open the task
 * details, or show a hint dialog for quick-published tasks. The pay button hands the task to the
 * OnPayClickListener, and the edit button opens ReleaseTaskFirstActivity with a TaskIntentData,
 * casting getContext() to Activity first.
 */
package com.milanix.app.union.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.dialog.WsxqHintDialog;
import com.milanix.app.union.ReleaseTaskFirstActivity;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.networklib.bean.PubTaskBean;
import com.milanix.networklib.bean.TaskIntentData;

import io.rong.imkit.R;

import java.util.ArrayList;

//已发布任务列表适配器
public class PubTaskAdapter extends BaseQuickAdapter<PubTaskBean, BaseViewHolder> {
    /**
     * Receives pay taps; it is called without a null check, so the constructor needs a non-null
     * listener.
     */
    private OnPayClickListener callback;

    public PubTaskAdapter(int layResId, ArrayList<PubTaskBean> data, OnPayClickListener callback) {
        super(layResId);
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PubTaskBean item) {
        ImageView top_img = (ImageView) helper.getView(R.id.iv_status);
        TextView top_text = (TextView) helper.getView(R.id.iv_stage);
        // A null stage is replaced by an empty string on the bean itself, because switching on a
        // null String throws NullPointerException; an empty or unlisted stage matches no case, so
        // no icon or color is set here.
        if (item.getStage() == null)
            item.setStage("");
        // Stages that share an icon and color are grouped as fall-through cases; for example,
        // submitting and bidding both get the in-progress icon.
        switch (item.getStage()) {
            case "投稿中":
            case "投标中":
                top_img.setImageResource(R.drawable.icon_tixianzhong);
                top_text.setTextColor(getContext().getResources().getColor(2131100068));
                break;
            case "冻结":
            case "冻结中":
                top_img.setImageResource(R.drawable.icon_yijujue_h);
                top_text.setTextColor(getContext().getResources().getColor(R.color.task_red));
                break;
            case "圆满完成":
                top_img.setImageResource(R.drawable.complete_task);
                top_text.setTextColor(getContext().getResources().getColor(2131100069));
                break;
            case "工作中":
                top_img.setImageResource(R.drawable.icon_yuandi);
                top_text.setTextColor(getContext().getResources().getColor(R.color.task_yellow));
                break;
            case "任务结束":
                top_img.setImageResource(R.drawable.taskend_icon);
                top_text.setTextColor(getContext().getResources().getColor(R.color.task_red));
                break;
            case "待验收":
                top_img.setImageResource(R.drawable.icon_daiyanshou_h);
                top_text.setTextColor(getContext().getResources().getColor(R.color.text_hui));
                break;
            case "待完善":
            case "等待承接":
                top_img.setImageResource(R.drawable.icon_queren_h);
                top_text.setTextColor(getContext().getResources().getColor(R.color.text_hui));
                break;
            case "待审核":
                top_img.setImageResource(R.drawable.loading_icon_h);
                top_text.setTextColor(getContext().getResources().getColor(R.color.task_blue));
                break;
            case "待托管":
            case "未付款":
                top_img.setImageResource(R.drawable.icon_daituoguan_h);
                top_text.setTextColor(getContext().getResources().getColor(R.color.task_org));
                break;
            case "审核失败":
            case "失败":
                top_img.setImageResource(R.drawable.shibai_icon);
                top_text.setTextColor(getContext().getResources().getColor(R.color.task_red));
                break;
            case "选标中":
            case "选稿中":
                top_img.setImageResource(R.drawable.icon_wait_dutou);
                top_text.setTextColor(getContext().getResources().getColor(R.color.text_hui));
                break;
        }
        helper.setText(R.id.iv_stage, item.getStage()); //阶段
        helper.setText(R.id.tv_type, item.getModelTypeFormat());  //任务类型
        helper.setText(R.id.tv_title, item.getTaskTitle());  //标题
        helper.setText(R.id.tv_money, item.getTaskCashFormat());  //托管金额,预估金额
        // A quick-published task hides the whole rllayout1 block and the amount; other tasks show
        // them, and show the count and time only when getWorkNum is not empty.
        if (item.getModelTypeFormat().equals("快捷发布")) {
            helper.setGone(R.id.rllayout1, true);
            helper.setGone(R.id.tv_money, true);
        } else {
            if (TextUtils.isEmpty(item.getWorkNum())) {
                helper.setGone(R.id.tv_count, true);
                helper.setGone(com.milanix.epwk_lib.R.id.tv_time, true);
            } else {
                helper.setVisible(R.id.tv_count, true);
                helper.setVisible(com.milanix.epwk_lib.R.id.tv_time, true);
                helper.setText(R.id.tv_count, "" + item.getWorkNum());
            }

            helper.setVisible(R.id.rllayout1, true);
            helper.setVisible(R.id.tv_money, true);
        }
        //底部按钮属性
        final TextView mRlEdit = helper.getView(R.id.rltv_edit);
        final TextView mRlPay = helper.getView(R.id.rltv_pay);  //支付托管赏金的文本框

        //有按钮数据
        if (item.getButtonList() != null) {
            // The pay button text copies the matching button name, so if both the escrow and pay
            // names appear, the one later in the list is shown. A null button list hides both
            // buttons.
            boolean showEdit = false;
            boolean showPay = false;
            for (int i = 0; i < item.getButtonList().size(); i++) {
                //修改任务,设置是否可见
                if (item.getButtonList().get(i).getButtonName().equals("修改任务")) {
                    showEdit = true;
                }

                //托管赏金,设置是否可见
                if (item.getButtonList().get(i).getButtonName().equals("托管赏金") ||
                        item.getButtonList().get(i).getButtonName().equals("支付")) {
                    mRlPay.setText(item.getButtonList().get(i).getButtonName());
                    showPay = true;
                }

            }
            //是否显示修改按钮
            if (showEdit) {
                mRlEdit.setVisibility(View.VISIBLE);
            } else {
                mRlEdit.setVisibility(View.GONE);
            }
            //是否显示托管赏金按钮
            if (showPay) {
                mRlPay.setVisibility(View.VISIBLE);
            } else {
                mRlPay.setVisibility(View.GONE);
            }
        } else {
            mRlPay.setVisibility(View.GONE);
            mRlEdit.setVisibility(View.GONE);
        }

        //任务条目布局
        ConstraintLayout rlItemlayout = helper.getView(R.id.rllayout_item);
        TextView mTvDetail = helper.getView(R.id.tltv_ditail);
        // Computed once per bind and captured by the two listeners below, so a tap acts on this
        // row's task type.
        final boolean quickFlag; //快捷发布
        String type = item.getModelTypeFormat();
        if (type.equals("快捷发布")) {
            mTvDetail.setText("完善需求");
            quickFlag = true;
        } else {
            mTvDetail.setText("详情");
            quickFlag = false;
        }

        //任务详情
        mTvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail link and the whole row behave the same: a quick-published task shows
                // the refine-requirements hint dialog, and any other task opens
                // TaskDetailsActivity with the task id as a string and flag 0.
                if (quickFlag) {
                    //快捷发布下弹出完善需求提示
                    new WsxqHintDialog(getContext()).show();
                } else {
                    Intent mIn = new Intent(getContext(), TaskDetailsActivity.class);
                    mIn.putExtra("taskid", "" + item.getTaskId());
                    mIn.putExtra("flag", 0);
                    getContext().startActivity(mIn);
                }
            }
        });
        //点击整个条目跳转任务详情
        rlItemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quickFlag) {
                    //快捷发布下弹出完善需求提示
                    new WsxqHintDialog(getContext()).show();
                } else {
                    Intent mIn = new Intent(getContext(), TaskDetailsActivity.class);
                    mIn.putExtra("taskid", "" + item.getTaskId());
                    mIn.putExtra("flag", 0);
                    getContext().startActivity(mIn);
                }
            }
        });
        //支付托管酬金
        mRlPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //支付托管金额
                callback.onPayClick(item);
            }
        });
        //修改任务
        mRlEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TaskIntentData mData = new TaskIntentData();
                // Model id 4 with task type 3 is sent as model id 6; every other combination keeps
                // the task's own model id. For example, model 4 with type 1 stays 4, and model 4
                // with type 3 becomes 6.
                int modelId;
                if (item.getModelId() == 4) {
                    if (item.getTaskType() == 3) {
                        modelId = 6;
                    } else {
                        modelId = item.getModelId();
                    }
                } else {
                    modelId = item.getModelId();
                }
                Log.i("mylog", "task_mode_id" + modelId);
                mData.setTask_model_id(modelId);
                // The task id is passed as a string, as in the detail intent.
                mData.setTask_id("" + item.getTaskId());
                ReleaseTaskFirstActivity.launchWithData((Activity) getContext(), "修改任务", mData);
            }
        });
        switch (item.getStage()) {
            case "":
                break;
        }
    }

    /**
     * Called with the bound task when its pay button is tapped.
     */
    public interface OnPayClickListener {
        void onPayClick(PubTaskBean task);
    }
}
