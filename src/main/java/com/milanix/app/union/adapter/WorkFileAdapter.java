/*
 * Shows work files as image thumbnails loaded from each file's URL. Tapping a row passes the file
 * and its position to OnWorkFileClickListener, and a type fixed at construction toggles a marker
 * icon.
 */
package com.milanix.app.union.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.epwk_lib.R;
import com.milanix.networklib.bean.workFile;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class WorkFileAdapter extends BaseQuickAdapter<workFile, BaseViewHolder> {
    private OnWorkFileClickListener listener;
    int type = 0;
    public WorkFileAdapter(int layoutResId, ArrayList<workFile> data, int type,OnWorkFileClickListener listener) {
        super(layoutResId, data);
            this.listener = listener;
                this.type = type;
    }

    public interface OnWorkFileClickListener {
        void onWorkFileClick(workFile file,int position);
    }

    @Override
    protected void convert(BaseViewHolder helper, final workFile file) {
        SimpleDraweeView iv_head = helper.getView(R.id.iv_head);
        iv_head.setImageURI(file.getUrl());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, and the position is read from the
                // holder at click time.
                listener.onWorkFileClick(file,helper.getPosition());
            }
        });
        // Type 1 shows the iv_bq marker on every row; any other type, including the default 0,
        // hides it.
        if(type==1){
            helper.setVisible(R.id.iv_bq,true);
        }else {
            helper.setGone(R.id.iv_bq,true);
        }
    }
}
