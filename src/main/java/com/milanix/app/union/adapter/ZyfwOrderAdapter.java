/*
 * Binds each order entry into a BaseQuickAdapter row with its title, order number, formatted order
 * time and status text, plus a marker shown only on the first row.
 */
package com.milanix.app.union.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.ZyfwListBean;

import io.rong.imkit.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ZyfwOrderAdapter extends BaseQuickAdapter<ZyfwListBean.ListDTO, BaseViewHolder> {
    public interface OnOrderClickListener {
    }

    public ZyfwOrderAdapter(
            int layoutResId, ArrayList<ZyfwListBean.ListDTO> data, OnOrderClickListener listener) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ZyfwListBean.ListDTO item) {
        holder.setText(R.id.tv_title, item.getIndusName());
        holder.setText(R.id.tv_order_sn, "订单号: " + item.getOrderId());

        // The order time is scaled from seconds to milliseconds, so 1000 becomes 1000000 ms. The
        // formatter uses the device's default time zone and locale.
        Date date = new Date(item.getOrderTime() * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.setText(com.milanix.epwk_lib.R.id.tv_time, sdf.format(date));
        holder.setText(R.id.type_status, item.getOrderStatusCn());

        // Position 0 shows the marker while other rows set it GONE, so a recycled row does not
        // keep it and takes no space for it.
        if (holder.getPosition() == 0) {
            holder.setVisible(R.id.iv_profit, true);
        } else {
            holder.setGone(R.id.iv_profit, true);
        }
    }
}
