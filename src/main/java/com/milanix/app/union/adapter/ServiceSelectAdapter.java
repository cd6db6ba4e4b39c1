/*
 * Binds service offers for selection into rows with a picture, a title and a price line, and
 * passes each row tap with its service to the listener.
 */
package com.milanix.app.union.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.listener.BaseClickListener;
import com.milanix.networklib.bean.taskDetails;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.R;

import java.util.ArrayList;

public class ServiceSelectAdapter extends BaseQuickAdapter<taskDetails.Task.BidUser.Service, BaseViewHolder> {

  private ServiceClickListener listener;

  public ServiceSelectAdapter(int layout, ArrayList<taskDetails.Task.BidUser.Service> datas,
      ServiceClickListener l) {
    super(layout);
    listener = l;
  }

  @Override
  protected void convert(BaseViewHolder helper, final taskDetails.Task.BidUser.Service item) {
    final SimpleDraweeView avator = (SimpleDraweeView) helper.findView(2131298663);
    avator.setImageURI(item.getPic());
    helper.setText(R.id.tv_title, item.getTitle());
    // For example, price 150 with unit "件" gives "￥150/件"; a null part prints as "null".
    helper.setText(2131299317, "￥" + item.getUnitePrice() + "/" + item.getUnit());

    // Each row captures its own service, so the listener receives the entry that was tapped.
    helper.itemView.setOnClickListener(new BaseClickListener() {
      @Override
      public void onClick(View v) {
        listener.onServiceClick(item);
      }
    });
  }

  public interface ServiceClickListener {
    void onServiceClick(taskDetails.Task.BidUser.Service service);
  }

}
