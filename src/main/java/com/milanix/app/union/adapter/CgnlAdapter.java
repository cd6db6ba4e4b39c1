/*
 * Binds each CgnlItem into a recycled row of a BaseQuickAdapter list, showing a category path, a
 * picture loaded by URI, a title, content and a task title. Taps are split between two callbacks
 * on the supplied listener. A tap on the task-title view reports onCgnlTitleClick, and a tap
 * anywhere else on the row reports onCgnlItemClick.
 */
package com.milanix.app.union.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.CgnlItem;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.R;

import java.util.ArrayList;

public class CgnlAdapter extends BaseQuickAdapter<CgnlItem,BaseViewHolder> {

    /**
     * Must be non-null, because both click handlers call it directly.
     */
    private OnCgnlClickListener listener;
    
    public interface OnCgnlClickListener {
        void onCgnlTitleClick(CgnlItem bean);
        void onCgnlItemClick(CgnlItem bean);
    }


    public CgnlAdapter(int layoutResId, ArrayList<CgnlItem> data, OnCgnlClickListener listener) {
        super(layoutResId);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CgnlItem item) {

        TextView tv_path = helper.getView(2131299682);
        // Example: a parent "Design", industry "Logo" and group "Icons" gives "Design>Logo>Icons".
        // A null or empty parent name clears the text, so a recycled row never keeps the previous
        // item's path.
        if(!TextUtils.isEmpty(item.getIndusPname())){
            tv_path.setText(item.getIndusPname()+">"+item.getIndusName()+">"+item.getGName());
        }else{
            tv_path.setText("");
        }


        SimpleDraweeView img = helper.getView(2131298663);
        img.setImageURI(item.getArtPic());
        helper.setText(R.id.tv_title,item.getArtTitle());

        helper.setText(2131299266,item.getContent());

        helper.setText(2131299543,item.getTaskTitle());

        TextView tv_item_project = helper.getView(2131299543);
        // This child has its own click listener, so taps on it raise only the title callback. Taps
        // elsewhere on the row reach the item listener below.
        tv_item_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCgnlTitleClick(item);
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCgnlItemClick(item);
            }
        });
    }
}
