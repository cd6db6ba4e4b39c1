/*
 * Shows CoverstoryItem entries as rows with a picture, an issue label and a title. A tap on a row
 * is forwarded to the listener with that row's item.
 */
package com.milanix.app.union.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.CoverstoryItem;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.R;

import java.util.ArrayList;

public class CoverstoryAdapter extends BaseQuickAdapter<CoverstoryItem,BaseViewHolder> {

    private OnCoverstoryClickListener listener;

    
    public interface OnCoverstoryClickListener {
        void onCoverstoryClick(CoverstoryItem bean);
    }


    public CoverstoryAdapter(int layoutResId, ArrayList<CoverstoryItem> data, OnCoverstoryClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CoverstoryItem item) {

        SimpleDraweeView img = helper.getView(2131298663);
        img.setImageURI(item.getArtPic());
        // The source value is wrapped as an issue label, so a source of 12 shows "第12期".
        helper.setText(2131299320,"第"+item.getArtSource()+"期");
        helper.setText(R.id.tv_title,item.getArtTitle());

        // The listener is set again on each bind, so a recycled row always reports the item it
        // currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCoverstoryClick(item);
            }
        });
    }
}
