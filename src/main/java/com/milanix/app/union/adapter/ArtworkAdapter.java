package com.milanix.app.union.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.AnliXzItem;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.R;

import java.util.ArrayList;

public class ArtworkAdapter extends BaseQuickAdapter<AnliXzItem, BaseViewHolder> {
   private OnArtClickListener listener;
    public ArtworkAdapter(int layoutResId, ArrayList<AnliXzItem> anliXzItems, OnArtClickListener listener) {
        super(layoutResId);
        this.listener=listener;
    }
    @Override
    protected void convert(BaseViewHolder helper, AnliXzItem item) {
        SimpleDraweeView sdv = helper.getView(2131298663);
        sdv.setImageURI(item.getArtPic());
        helper.setText(R.id.tv_title,item.getArtTitle());
        // Counts are shown after fixed labels, so a view count of 12 displays as "关注：12".
        helper.setText(2131299383,"关注："+item.getViewNum());
        helper.setText(2131299341,"方案："+item.getWorkNum());
        TextView tv_zhongbiao = helper.getView(2131299358);
        // A null shop name is replaced by a fixed anonymous label. Either way the name is wrapped
        // in a red font tag and parsed by Html.fromHtml; the name is escaped first, so it shows as
        // typed.
        if (item.getShopName()==null){
            tv_zhongbiao.setText(Html.fromHtml("中标服务商："+"<font color=\"#F74D4D\">"+"匿名威客"+"</font>"));
        }else {
            tv_zhongbiao.setText(Html.fromHtml("中标服务商："+"<font color=\"#F74D4D\">"+TextUtils.htmlEncode(item.getShopName())+"</font>"));
        }

        // The whole row passes the item to the constructor's listener, which must not be null.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onArtClick(item);
            }
        });
    }
    public interface OnArtClickListener {
        void onArtClick(AnliXzItem item);
    }
}
