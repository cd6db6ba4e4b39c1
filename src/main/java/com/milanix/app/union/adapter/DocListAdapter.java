/*
 * Fills each row with a Doc's article picture and title, and passes row clicks to the
 * OnDocClickListener given to the constructor.
 */
package com.milanix.app.union.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.Doc;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class DocListAdapter extends BaseQuickAdapter<Doc, BaseViewHolder> {
    private DocListAdapter.OnDocClickListener listener;

    public DocListAdapter(int res, ArrayList<Doc> data, DocListAdapter.OnDocClickListener listener) {
        super(res);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Doc doc) {
        SimpleDraweeView sdv_pic = holder.getView(2131298663);
        sdv_pic.setImageURI(doc.getArtPic());
        holder.setText(2131299266, doc.getArtTitle());
        // A new listener is attached on every bind, so a recycled row always reports the Doc it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(doc);
            }
        });
    }

    /**
     * Callback that receives the Doc of the clicked row.
     */
    public interface OnDocClickListener {
        void onItemClick(Doc doc);
    }
}
