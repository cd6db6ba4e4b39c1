/*
 * Binds bid entries into rows showing an avatar, a title, a province-city line and a work status,
 * and passes each row tap to the listener given at construction.
 */
package com.milanix.app.union.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.listener.BaseClickListener;
import com.milanix.networklib.bean.taskDetails;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.R;

import java.util.ArrayList;

/**
 * 匹配列表
 */
public class BidAdapter extends BaseQuickAdapter<taskDetails.Task.BidUser.Bid, BaseViewHolder> {

  private BidClickListener listener;

  public BidAdapter(int layout, ArrayList<taskDetails.Task.BidUser.Bid> datas,
      BidClickListener l) {
    super(layout);
    listener = l;
  }

  @Override protected void convert(BaseViewHolder holder, final taskDetails.Task.BidUser.Bid bid) {
    final SimpleDraweeView avator = (SimpleDraweeView) holder.findView(2131298663);
    avator.setImageURI(bid.getAvatar());

    // The shop name is the title when present. The user name is used when the shop name is null or
    // empty, since TextUtils.isEmpty treats both the same.
    if (TextUtils.isEmpty(bid.getShopName())) {
      holder.setText(R.id.tv_title, bid.getUsername());
    } else {
      holder.setText(R.id.tv_title, bid.getShopName());
    }
    // The leading empty string forces string concatenation. For example, province "A" and city "B"
    // give "A-B"; a null part prints as "null".
    holder.setText(2131299317, "" + bid.getProvince() + "-" + bid.getCity());
    holder.setText(2131299612, bid.getWorkStatusName());

    // The listener is captured at construction and must be non-null by the time a row is tapped.
    holder.itemView.setOnClickListener(new BaseClickListener() {
      @Override public void onClick(View v) {
        listener.onBidClick(bid);
      }
    });
  }

  public interface BidClickListener {

    void onBidClick(taskDetails.Task.BidUser.Bid bid);
  }
}
