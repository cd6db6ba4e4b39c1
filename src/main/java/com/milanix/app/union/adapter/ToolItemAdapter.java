/*
 * Binds ToolItem entries into cards with a rounded cover image, a title and a price whose number
 * is drawn larger than the currency sign. viewType is fixed at construction and sets the corner
 * radius and price colour for every row. Row taps report the item and its current position.
 */
package com.milanix.app.union.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.networklib.bean.ToolItem;

import io.rong.imkit.R;

import java.util.ArrayList;

public class ToolItemAdapter extends BaseQuickAdapter<ToolItem, BaseViewHolder> {

    /**
     * A value of 1 selects radius 5 and the first price colour. Any other value selects radius 15
     * and the second colour.
     */
    int viewType = 1;

    private OnToolClickListener listener;

    public interface OnToolClickListener {
        void onToolClick(ToolItem bean,int position);
    }


    public ToolItemAdapter(int layoutResId, ArrayList<ToolItem> data, OnToolClickListener listener,int viewType) {
        super(layoutResId, data);
        this.listener = listener;
        this.viewType = viewType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ToolItem item) {

        ConstraintLayout layout = (ConstraintLayout) helper.findView(2131296725);

        ImageView img = helper.getView(2131298663);
        helper.setText(R.id.tv_title,item.getTitle());
        TextView tv_price = helper.getView(2131299412);
        if (viewType==1){
            GlideImageLoad.loadRoundFitCenterImage(getContext(),item.getCover(),img,5);
            tv_price.setTextColor(getContext().getResources().getColor(2131100065));
        }else{
            GlideImageLoad.loadRoundFitCenterImage(getContext(),item.getCover(),img,15);
            tv_price.setTextColor(getContext().getResources().getColor(2131100077));
        }
        // The price is compared as text, so only exactly "0" shows the negotiable label. Both of
        // that label's characters are enlarged 1.5 times.
        if(item.getPrice().equals("0")){
            SpannableString what = new SpannableString("面议");
            what.setSpan(new RelativeSizeSpan(1.5f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(2131299412,what);
        }else {
            String tag = "￥"+item.getPrice();
            // The span runs from index 1 to the end of the string, skipping the currency sign.
            // Example: price "99" gives "￥99" and tagLen 3, so "99" is enlarged.
            int tagLen = item.getPrice().length()+1;
            SpannableString what = new SpannableString(tag);
            what.setSpan(new RelativeSizeSpan(1.5f), 1, tagLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(2131299412,what);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onToolClick(item,helper.getPosition());
            }
        });
    }

}
