/*
 * Binds TaskBean entries into task rows using the cash string and model name. Status text comes
 * from the process description or the status name. Up to five badges are chosen from the pay-item
 * labels, and the last row is marked. Only the root layout is made clickable, reporting
 * onTaskClick with the bound task. Each visibility is set in both branches so recycled rows do not
 * keep a previous item's state.
 */
package com.milanix.app.union.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.TaskBean;

import io.rong.imkit.R;

import java.util.ArrayList;

public class TaskListAdapter3 extends BaseQuickAdapter<TaskBean,BaseViewHolder> {

    private OnTaskClickListener listener;

    public interface OnTaskClickListener {
        void onTaskClick(TaskBean taskBean);
    }

    public TaskListAdapter3(int layoutResId, ArrayList<TaskBean> data, OnTaskClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskBean item) {

        helper.setText(2131299454,item.getCashStr());
        helper.setText(2131299682,item.getModelName());
        helper.setText(R.id.tv_title,item.getTask_title());
        ImageView img_status = helper.getView(2131297463);
        // A null or empty process description falls back to the status name for the text.
        if(TextUtils.isEmpty(item.getProcessDesc())){
            helper.setText(2131299612,item.getStatusName());
        }else{
            helper.setText(2131299612,item.getProcessDesc());
            img_status.setImageResource(2131558902);
        }
        // This switch runs after the branch above and sets the icon in every case, so the icon
        // depends only on the status name. Working and completed have their own icons, and all
        // other names share the default.
        switch (item.getStatusName()){
            case "工作中":
                img_status.setImageResource(2131558868);
                break;
            case "圆满完成":
                img_status.setImageResource(2131559119);
                break;
            case "投标中":
                img_status.setImageResource(2131558902);
                break;
            case "待验收":
                img_status.setImageResource(2131558902);
                break;
            default:
                img_status.setImageResource(2131558902);
                break;
        }
        // -1 marks a missing work count. In that case the view count is shown and both work-count
        // views are hidden.
        if(item.getWork_num()!=-1){
            helper.setGone(2131299418,true);
            helper.setVisible(2131299419,true);
            helper.setVisible(2131299420,true);
            helper.setText(2131299419,""+item.getWork_num());
        }else {
            helper.setVisible(2131299418,true);
            helper.setGone(2131299419,true);
            helper.setGone(2131299420,true);
            helper.setText(2131299418,""+item.getView_num());
        }

        // Five labels are recognised here, and any other label, such as "投", sets no badge. A null
        // list hides all five badges.
        if(item.getPayItemIco()!=null){
            boolean isDing = false;
            boolean isJi = false;
            boolean isYin = false;
            boolean isPing = false;
            boolean isWei = false;
            for (int i=0;i<item.getPayItemIco().size();i++){
                if(item.getPayItemIco().get(i).equals("顶")){
                    isDing = true;
                }
                if(item.getPayItemIco().get(i).equals("急")){
                    isJi = true;
                }
                if(item.getPayItemIco().get(i).equals("隐")){
                    isYin = true;
                }
                if(item.getPayItemIco().get(i).equals("屏")){
                    isPing = true;
                }
                if(item.getPayItemIco().get(i).equals("卫")){
                    isWei = true;
                }
            }
            if(isDing){
                helper.setGone(2131297332,false);
            }else {
                helper.setGone(2131297332,true);
            }
            if(isJi){
                helper.setGone(2131297333,false);
            }else {
                helper.setGone(2131297333,true);
            }
            if(isYin){
                helper.setGone(2131297334,false);
            }else {
                helper.setGone(2131297334,true);
            }
            if(isPing){
                helper.setGone(2131297335,false);
            }else {
                helper.setGone(2131297335,true);
            }
            if(isWei){
                helper.setGone(2131297336,false);
            }else {
                helper.setGone(2131297336,true);
            }

        }else {
            helper.setGone(2131297332,true);
            helper.setGone(2131297333,true);
            helper.setGone(2131297334,true);
            helper.setGone(2131297335,true);
            helper.setGone(2131297336,true);
        }



        LinearLayout ll_root = helper.findView(R.id.ll_root);
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTaskClick(item);
            }
        });
        // Task ids are compared with the last data item, so the marker appears on the last row and
        // on any other row holding the same id. With no data the marker is hidden.
        if(getData().size()>0){
            if(getData().get(getData().size()-1).getTask_id()==item.getTask_id()){
                helper.setVisible(2131297647,true);
            }else {
                helper.setGone(2131297647,true);
            }
        }else {
            helper.setGone(2131297647,true);
        }


    }
}
