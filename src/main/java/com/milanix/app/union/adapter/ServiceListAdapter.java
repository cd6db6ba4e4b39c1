/*
 * Binds service cards in a BaseQuickAdapter list: cover, title, shop avatar and name, price, and
 * an optional sales count. A row click hands the bound bean to OnServiceClickListener. The
 * showSalesInfo flag, fixed at construction, picks between an enlarged spanned price with a sales
 * count and a plain 13sp price. A divider is shown only on rows matching the last item's service
 * id.
 */
package com.milanix.app.union.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.R;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.Util;
import com.milanix.networklib.bean.ServiceBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ServiceListAdapter  extends BaseQuickAdapter<ServiceBean, BaseViewHolder>   {
    /**
     * False by default, so the three-argument constructor gives the compact price style without
     * sales text.
     */
    boolean showSalesInfo = false;
    private ServiceListAdapter.OnServiceClickListener listener;

    public ServiceListAdapter(int layoutResId, ArrayList<ServiceBean> data,ServiceListAdapter.OnServiceClickListener listener) {
        super(layoutResId);
        this.listener = listener;
    }

    public ServiceListAdapter(int layoutResId, ArrayList<ServiceBean> data, boolean showSalesInfo,  ServiceListAdapter.OnServiceClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.showSalesInfo = showSalesInfo;
    }

    public interface OnServiceClickListener {
        void onServiceClick(ServiceBean ServiceBean);
    }
    @Override
    protected void convert(BaseViewHolder helper, ServiceBean bean) {
        SimpleDraweeView iv_head = helper.getView(R.id.iv_head);
        iv_head.setImageURI(bean.getPic());
        helper.setText(R.id.tv_service_name,bean.getTitle());
        GlideImageLoad.loadCircleImage(getContext(),bean.getAvatar(),(ImageView) helper.getView(R.id.iv_worker_head));
        helper.setText(R.id.tv_worker_name,bean.getShop_name());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so a listener must be supplied to
                // either constructor.
                listener.onServiceClick(bean);
            }
        });


        if(showSalesInfo){
            helper.setVisible(R.id.tv_user_scale,true);
            // A sales count of "0" leaves the text empty rather than showing zero purchases; the
            // view itself stays visible.
            if(bean.getSale_num().equals("0")){
                helper.setText(R.id.tv_user_scale,"");
            }else {
                helper.setText(R.id.tv_user_scale,bean.getSale_num()+"已购买");
            }
            if(!TextUtils.isEmpty(bean.getUnit())){
                String fontCode = bean.getPrice_format();
                int end = (bean.getPrice_format().length());
                SpannableString spannableString = new SpannableString(fontCode);
                // The span starts at index 1, so the first character keeps its normal size and the
                // rest is drawn 1.5 times larger. For a four-character price string, the span
                // covers indexes 1 to 3. An empty price_format would make the start exceed the
                // end, and setSpan would throw.
                spannableString.setSpan((new RelativeSizeSpan(1.5f)),1,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_price_h,spannableString);
                helper.setVisible(R.id.tv_unit,true);
                helper.setText(R.id.tv_unit,"/"+bean.getUnit());
            }else {
                String fontCode = bean.getPrice_format();
                int end = (bean.getPrice_format().length());
                SpannableString spannableString = new SpannableString(fontCode);
                spannableString.setSpan((new RelativeSizeSpan(1.5f)),1,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_price_h,spannableString);
                helper.setVisible(R.id.tv_unit,false);
            }
        }else {
            helper.setGone(R.id.tv_user_scale,true);
            ((TextView)helper.getView(R.id.tv_price_h)).setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            if(!TextUtils.isEmpty(bean.getUnit())){
                helper.setText(R.id.tv_price_h, Util.formatMoney(bean.getPrice_format()));
                helper.setVisible(R.id.tv_unit,true);
                helper.setText(R.id.tv_unit,"/"+bean.getUnit());

            }else {
                helper.setText(R.id.tv_price_h,bean.getPrice_format());
                helper.setVisible(R.id.tv_unit,false);
            }

        }

        // Shows the divider only on rows whose service id equals the last item's. With three
        // distinct services, only the third row gets it; every other row hides it.
        if(getData().size()>0){
            if(getData().get(getData().size()-1).getService_id()==bean.getService_id()){
                helper.setVisible(R.id._line,true);
            }else {
                helper.setGone(R.id._line,true);
            }
        }else {
            helper.setGone(R.id._line,true);
        }




    }
}
