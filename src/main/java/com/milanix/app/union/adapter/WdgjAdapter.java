/*
 * Shows each Ychild as an image loaded from its big_pic URI, with the item name as its title. A
 * tap does not call a listener; it broadcasts an EventBusEvent carrying the number 101166 and the
 * item's code through EventBusUtils, so whichever subscriber handles that event reacts to the
 * choice.
 */
package com.milanix.app.union.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.networklib.bean.WdgjListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.R;

import java.util.ArrayList;

public class WdgjAdapter extends BaseQuickAdapter<WdgjListBean.Ychild, BaseViewHolder> {

    public WdgjAdapter(int layoutResId, ArrayList<WdgjListBean.Ychild> items) {
        // The list goes straight to the base class, so it is the data that is displayed.
        super(layoutResId, items);
    }

    @Override
    protected void convert(BaseViewHolder h, final WdgjListBean.Ychild item) {
        // SimpleDraweeView loads and shows the image from the URI on its own.
        SimpleDraweeView img = (SimpleDraweeView) h.getView(2131298663);
        img.setImageURI(item.getBig_pic());
        h.setText(R.id.tv_title, item.getItem_name());
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtils.sendEvent(new EventBusEvent<>(101166, item.getItem_code()));
            }
        });
    }
}
