/*
 * Binds notice entries into rows with an avatar, a title, a province-city line and a work status.
 * Row taps go to the listener given at construction.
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
 * //推荐任务
 */

public class NoticeAdapter2 extends BaseQuickAdapter<taskDetails.Task.BidUser.Notice, BaseViewHolder>{
  private NoticeClickListener listener;
  /**
   * This constructor hands the list to the base class, so the given entries are shown from the
   * start.
   */
  public NoticeAdapter2(int layout, ArrayList<taskDetails.Task.BidUser.Notice> datas ,NoticeClickListener l) {
    super(layout, datas);
    listener =l;
  }

  @Override
  protected void convert(BaseViewHolder holder, final taskDetails.Task.BidUser.Notice notice) {
    final SimpleDraweeView avator = (SimpleDraweeView) holder.findView(2131298663);
    avator.setImageURI(notice.getAvatar());

    // The shop name wins as the title, and the user name is the fallback when the shop name is
    // null or empty.
    if(TextUtils.isEmpty(notice.getShopName())){
      holder.setText(R.id.tv_title, notice.getUsername());
    } else {
      holder.setText(R.id.tv_title, notice.getShopName());
    }
    // For example, province "A" and city "B" produce "A-B"; a null part prints as "null".
    holder.setText(2131299317, "" + notice.getProvince() +"-"+ notice.getCity());
    holder.setText(2131299612, notice.getWorkStatusName());

    // The tapped row's own notice is captured, so the listener gets the entry bound to that row.
    holder.itemView.setOnClickListener(new BaseClickListener() {
      @Override public void onClick(View v) {
        listener.onNoticeClick(notice);
      }
    });
  }

  public interface NoticeClickListener{
     void onNoticeClick(taskDetails.Task.BidUser.Notice notice);
  }
}
