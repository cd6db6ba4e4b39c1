/*
 * Shows gdtj entries as rows with a logo loaded by URI, a title and a subtitle. A row tap is
 * reported to the listener with the entry and the row's current position.
 */
package com.milanix.app.union.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.gdtj;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class LinkItemAdapter extends BaseQuickAdapter<gdtj,BaseViewHolder> {

    private OnLinkItemClickListener listener;

    public interface OnLinkItemClickListener {
        void onLinkItemClick(gdtj bean,int position);
    }


    public LinkItemAdapter(int layoutResId, ArrayList<gdtj> data,OnLinkItemClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, gdtj item) {

        SimpleDraweeView img = helper.getView(2131297319);
        img.setImageURI(item.getLogo());
        helper.setText(2131299086,item.getTitle());
        helper.setText(2131299270,item.getSubtitle());
        // Reassigned on every bind, so a recycled row reports the entry it now displays.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLinkItemClick(item,helper.getPosition());
            }
        });
    }
}
