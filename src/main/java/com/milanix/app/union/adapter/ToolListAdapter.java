/*
 * Binds tool cards with a cover image, title, description and a price line styled by the
 * adapter-wide style value. A price of "0" shows "面议" at 1.5 times size. Any other price shows the
 * minimum price with a per-style suffix, with only the digits enlarged. Style also picks the price
 * color and card background, and a row click passes the item and its position to
 * OnToolClickListener.
 */
package com.milanix.app.union.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.ToolItem;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.R;

import java.util.ArrayList;

public class ToolListAdapter extends BaseQuickAdapter<ToolItem, BaseViewHolder> {
    private OnToolClickListener listener;
    ArrayList<ToolItem> show_data = new ArrayList<>();

    /**
     * Affects only rows bound afterwards; rows already on screen keep their old colors until the
     * adapter rebinds them.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    int style = 1;
    public ToolListAdapter(int layoutResId, ArrayList<ToolItem> data, OnToolClickListener listener,int style) {
        super(layoutResId, data);
            this.listener = listener;
        this.style = style;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ToolItem bean) {
        ConstraintLayout cc = (ConstraintLayout) helper.findView(R.id.cc);
        SimpleDraweeView iv_head = helper.getView(R.id.iv_head);
        iv_head.setImageURI(bean.getCover());
        helper.setText(R.id.tv_title, bean.getTitle());
        helper.setText(2131299266, bean.getDesc());
        TextView tv_price = helper.getView(2131299412);
        // Sets a base color first. The style switches below override it for styles 1 to 4, so this
        // only decides the color for other styles such as 0.
        if(style ==1){
            tv_price.setTextColor(getContext().getResources().getColor(2131100065));
        }else {
            tv_price.setTextColor(getContext().getResources().getColor(2131100077));
        }
        // The check reads getPrice, while the amount displayed below comes from getMin_price.
        if(bean.getPrice().equals("0")){
            SpannableString spannableString= new SpannableString("面议");
            spannableString.setSpan((new RelativeSizeSpan(1.5f)),0,"面议".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(2131299412,spannableString);

            // For styles outside 1 to 4, the card background is not set here, so it keeps the
            // layout's or a recycled row's background.
            switch(style){
                case 1:tv_price.setTextColor(getContext().getResources().getColor(2131100065));cc.setBackgroundResource(2131231680);break;
                case 2:tv_price.setTextColor(getContext().getResources().getColor(2131100077));cc.setBackgroundResource(2131231679);;break;
                case 3:tv_price.setTextColor(getContext().getResources().getColor(2131100067));cc.setBackgroundResource(2131231681);break;
                case 4:tv_price.setTextColor(getContext().getResources().getColor(2131100074));cc.setBackgroundResource(2131231681);break;
            }

        }else {
            String unit = "";
            switch(style){
                case 0:
                    unit = "";
                    break;
                case 1:
                    unit = "/起";
                    tv_price.setTextColor(getContext().getResources().getColor(2131100065));
                    cc.setBackgroundResource(2131231680);
                    break;
                case 2:
                    unit = "/次";
                    tv_price.setTextColor(getContext().getResources().getColor(2131100077));
                    cc.setBackgroundResource(2131231679);
                    break;
                case 3:
                    unit = "/起";
                    tv_price.setTextColor(getContext().getResources().getColor(2131100067));
                    cc.setBackgroundResource(2131231681);
                    break;
                case 4:
                    unit = "/起";
                    tv_price.setTextColor(getContext().getResources().getColor(2131100074));
                    cc.setBackgroundResource(2131231681);
                    break;
            }
            // Example: a min price of "50" with style 2 builds "￥50/次". The span runs from 1 to 3,
            // enlarging just "50" and leaving the currency sign and "/次" at normal size.
            String fontCode = "￥"+bean.getMin_price()+unit;
            int end = (bean.getMin_price().length()+1);
            SpannableString spannableString = new SpannableString(fontCode);
            spannableString.setSpan((new RelativeSizeSpan(1.5f)),1,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(2131299412,spannableString);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read from the holder at click time, not captured when the row was
                // bound.
                listener.onToolClick(bean,helper.getPosition());
            }
        });
    }


    public interface OnToolClickListener {
       void onToolClick(ToolItem bean,int pos);
    }
}
