/*
 * Renders recommended home entries with an image, name, description and price line. Row taps are
 * reported with the item and its position.
 */
package com.milanix.app.union.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.ToolHome;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.R;

import java.util.ArrayList;

public class HomeRecommendAdapter extends BaseQuickAdapter<ToolHome.HomeRecommend,BaseViewHolder> {

    private OnRecommendClickListener listener;

    public interface OnRecommendClickListener {
        void onRecommendClick(ToolHome.HomeRecommend bean,int position);
    }


    public HomeRecommendAdapter(int layoutResId, ArrayList<ToolHome.HomeRecommend> data, OnRecommendClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ToolHome.HomeRecommend item) {

        SimpleDraweeView img = helper.findView(2131298663);
        img.setImageURI(item.getAdImg());
        helper.setText(R.id.tv_title,item.getName());
        helper.setText(2131299266,item.getDesc());
        // A minimum price of 0 shows the negotiable label. Any other value gets the currency sign
        // and a suffix, so 100 shows "￥100起".
        if(item.getMinPrice() == 0){
            helper.setText(2131299412,"面议");
        }else {
            helper.setText(2131299412,"￥"+item.getMinPrice()+"起");
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not at bind time, so it follows later
                // moves of the row.
                listener.onRecommendClick(item,helper.getPosition());
            }
        });
    }

}
