/*
 * Lists orders: each row shows the order number, the status text and a nested vertical list of the
 * order's products rendered by ServiceOrderAdapter. Only orders whose status text is "待支付"
 * (awaiting payment) show the pay button and make the whole row tappable; that tap forwards the
 * order to OrderPayListener.
 */
package com.milanix.app.union.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.R;
import com.milanix.networklib.bean.ZzfwListBean;

import java.util.ArrayList;

public class ZzfwOrderAdapter extends BaseQuickAdapter<ZzfwListBean.ListDTO, BaseViewHolder> {
    public interface OrderPayListener {
        void onPayClick(ZzfwListBean.ListDTO listDTO);
    }

    private OrderPayListener listener;

    public ZzfwOrderAdapter(int layoutResId, ArrayList<ZzfwListBean.ListDTO> items, OrderPayListener listener) {
        super(layoutResId, items);
        this.listener = listener;
    }


    @Override
    protected void convert(BaseViewHolder holder, ZzfwListBean.ListDTO item) {
        holder.setText(R.id.order_sn, "订单号：" + item.getOrderId());
        holder.setText(R.id.tv_status, item.getStatusCn());
        // The branch compares display text, so statusCn must be non-null.
        if (item.getStatusCn().equals("待支付")) {
            holder.setVisible(R.id.btn_pay, true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPayClick(item);
                }
            });
        } else {
            holder.setGone(R.id.btn_pay, true);
            // Clearing the listener matters because row views are reused: a view that last showed
            // an unpaid order would otherwise keep its pay handler.
            holder.itemView.setOnClickListener(null);
        }

        // The view looked up by numeric id is shown only on the first row.
        if (holder.getPosition() == 0) {
            holder.setVisible(2131299866, true);
        } else {
            holder.setGone(2131299866, true);
        }
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.product_list);

        LinearLayoutManager mRecyclerLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mRecyclerLayoutManager);

        // The product list is cast to ArrayList, so getProductName must return one at runtime; the
        // order itself is passed too, and the anonymous listener overrides nothing.
        ServiceOrderAdapter serviceOrderAdapter = new ServiceOrderAdapter(R.layout.item_zzfw_order_product,
                (ArrayList<ZzfwListBean.ListDTO.ProductNameDTO>) item.getProductName(),
                item,
                new ServiceOrderAdapter.OrderActionListener() {

                }
        );
        recyclerView.setAdapter(serviceOrderAdapter);
        // The same product list is handed to the child adapter through setList after construction.
        serviceOrderAdapter.setList(item.getProductName());
    }
}
