/*
 * Binds TaskBean entries into task rows showing cash, model type, title, a status text with an
 * icon and a counter. Up to six badges are chosen from the task's pay-item labels, and a marker
 * appears on the last row. Rows are recycled, so each view whose visibility depends on the item is
 * set in both branches. Taps on the root layout or the whole row call onTaskItemClick with the
 * bound task.
 */
package com.milanix.app.union.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.listener.ViewClickListener;
import com.milanix.networklib.bean.TaskBean;

import io.rong.imkit.R;

import java.util.ArrayList;

public class ProcessTaskAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    private OnTaskItemListener listener;

    public interface OnTaskItemListener {
        void onTaskItemClick(TaskBean task);
    }

    public ProcessTaskAdapter(int layoutResId, ArrayList<TaskBean> data, String tool_title, OnTaskItemListener listener) {
        super(layoutResId);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskBean item) {

        helper.setText(2131299454,item.getTask_cash_format());
        helper.setText(2131299682,item.getModel_type_format());
        helper.setText(R.id.tv_title,item.getTask_title());
        ImageView img_status = helper.getView(2131297463);
        // The stage's extended description takes precedence. The process description is used only
        // when no stage is present.
        if (item.getStage()!=null){
            helper.setText(2131299612,item.getStage().getExtDesc());
        }else{ helper.setText(2131299612,item.getProcessDesc());}

        // The icon is chosen from the process description alone, even when the stage text is
        // shown. Working and completed get their own icons. Every other text, including bidding
        // and awaiting acceptance, gets the same default icon.
        switch (item.getProcessDesc()){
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

        // A work count of -1 means there is no work count. In that case the view count is shown
        // and both work-count views are hidden. Example: work_num 3 shows "3" in the work-count
        // view and hides the view-count view.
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

        // Each of the six labels turns on its own badge. Labels outside this set are ignored, and
        // repeated labels change nothing. For labels ["急","投"] only the second and sixth badges
        // are visible. A null list hides all six.
        if(item.getPayItemIco()!=null){
            boolean isDing = false;
            boolean isJi = false;
            boolean isYin = false;
            boolean isPing = false;
            boolean isWei = false;
            boolean isTou = false;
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
                if(item.getPayItemIco().get(i).equals("投")){
                    isTou = true;
                }
            }
            if(isDing){
                // setGone with false makes the view visible. Each badge is explicitly shown or
                // hidden to undo a recycled row's previous state.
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
            if(isTou){
                helper.setGone(2131297337,false);
            }else {
                helper.setGone(2131297337,true);
            }

        }else {
            helper.setGone(2131297332,true);
            helper.setGone(2131297333,true);
            helper.setGone(2131297334,true);
            helper.setGone(2131297335,true);
            helper.setGone(2131297336,true);
            helper.setGone(2131297337,true);
        }



        LinearLayout ll_root = helper.findView(R.id.ll_root);
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTaskItemClick(item);
            }
        });
        // The marker shows when this item's task id equals the id of the last item in the data, so
        // any other item sharing that id also shows it. An empty list hides it.
        if(getData().size()>0){
            if(getData().get(getData().size()-1).getTask_id()==item.getTask_id()){
                helper.setVisible(2131297647,true);
            }else {
                helper.setGone(2131297647,true);
            }
        }else {
            helper.setGone(2131297647,true);
        }


        // Besides the root layout listener above, the whole row also forwards taps to the same
        // callback.
        helper.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTaskItemClick(item);
            }
        });
    }

    // Intentionally does nothing; the keyword is not used by this adapter.
    public void setSearchKeyword(String keyword){
    }
}
