/*
 * Fills each row with a ZpnlDoc's picture, title, follow count, scheme count and a
 * winning-provider line rendered from HTML. Row clicks go to the OnZpnlClickListener given to the
 * constructor.
 */
package com.milanix.app.union.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.ZpnlDoc;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.R;

import java.util.ArrayList;

public class ZpnlListAdapter extends BaseQuickAdapter<ZpnlDoc, BaseViewHolder> {
    private OnZpnlClickListener listener;

    public ZpnlListAdapter(int res, ArrayList<ZpnlDoc> data, OnZpnlClickListener listener) {
        super(res);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ZpnlDoc doc) {
        SimpleDraweeView sdv_pic = holder.getView(2131298663);
        sdv_pic.setImageURI(doc.getArtPic());
        holder.setText(R.id.tv_title, doc.getArtTitle());
        holder.setText(2131299383, "关注：" + doc.getViewNum());
        holder.setText(2131299341, "方案：" + doc.getWorkNum());
        TextView tv_union = holder.getView(2131299358);
        // A null shop name shows a fixed anonymous name. Otherwise htmlEncode escapes the name, so
        // characters such as < or & appear as text and are not parsed as markup inside the colored
        // font tag.
        if (doc.getShopName() == null) {
            tv_union.setText(Html.fromHtml("中标服务商：<font color=\"#F74D4D\">匿名威客</font>"));
        } else {
            tv_union.setText(Html.fromHtml("中标服务商：<font color=\"#F74D4D\">" +
                    TextUtils.htmlEncode(doc.getShopName()) + "</font>"));
        }
        // The listener is set again on each bind so that a recycled row reports the doc it shows
        // now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(doc);
            }
        });
    }

    public interface OnZpnlClickListener {
        void onItemClick(ZpnlDoc doc);
    }
}
