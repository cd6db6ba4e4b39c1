/*
 * Fills each row with one product of a single service order: cover image, the order's time, the
 * product name and a price line. The order is fixed at construction and shared by all rows. Time,
 * payment state and the pending amount come from the order, while cover, name and paid cash come
 * from each product.
 */
package com.milanix.app.union.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.util.CalendarUtil;
import com.milanix.epwk_lib.R;
import com.milanix.networklib.bean.ZzfwListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ServiceOrderAdapter extends BaseQuickAdapter<ZzfwListBean.ListDTO.ProductNameDTO, BaseViewHolder> {
    ZzfwListBean.ListDTO orderDto;

    public ServiceOrderAdapter(int res, ArrayList<ZzfwListBean.ListDTO.ProductNameDTO> data, ZzfwListBean.ListDTO orderDto, OrderActionListener
            listener) {
        super(res);
        this.orderDto = orderDto;
    }

    @Override
    protected void convert(BaseViewHolder holder, ZzfwListBean.ListDTO.ProductNameDTO productDto) {
        SimpleDraweeView sdv = holder.findView(2131298663);
        sdv.setImageURI(productDto.getCover());
        holder.setText(R.id.tv_time, "时间：" +
                CalendarUtil.formatTime(this.orderDto.getOrderTime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        holder.setText(io.rong.imkit.R.id.tv_title, productDto.getItemName());
        // When the status is the pending-payment string, the row shows the order total and hides
        // the paid line. Any other status does the reverse.
        if (this.orderDto.getStatusCn().equals("待支付")) {
            holder.setVisible(2131299316, true);
            holder.setGone(2131299580, true);
            SpannableString spannableString = new SpannableString("￥" + (this.orderDto.getOrderAmount()));
            // The span starts at 1, after the currency sign, so only the amount is drawn at 1.5
            // times the size. For "￥12.50" that covers indexes 1 to 6.
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 1, this.orderDto.getOrderAmount().length() +
                    1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(2131299316, spannableString);
        } else {
            holder.setGone(2131299316, true);
            holder.setVisible(2131299580, true);
            SpannableString spannableString = new SpannableString(
                    "实付:" + "￥" + (productDto.getCash()));
            // The offset 4 skips the three-character prefix "实付:" and the currency sign. For
            // "实付:￥8" only index 4 to 5, the digit, is enlarged.
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 4, productDto.getCash().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(2131299580, spannableString);
        }
    }

    public interface OrderActionListener {

    }
}
