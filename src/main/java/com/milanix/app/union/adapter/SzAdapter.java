/*
 * Renders each SpszListBean.SZ value in a row that has select and remove icons, and forwards taps
 * on either icon to an OnSzActionListener. Rows whose type is "default" hide the select icon, and
 * every other row shows both icons.
 */
package com.milanix.app.union.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.R;
import com.milanix.networklib.bean.SpszListBean;

import java.util.ArrayList;

public class SzAdapter extends BaseQuickAdapter<SpszListBean.SZ, BaseViewHolder> {
    private OnSzActionListener listener;

    public SzAdapter(@LayoutRes int layoutResId, @Nullable ArrayList<SpszListBean.SZ> data, OnSzActionListener listeners) {
        super(layoutResId);
        listener = listeners;
    }
    @Override
    protected void convert(final BaseViewHolder holder, final SpszListBean.SZ item) {
        holder.setText(R.id.tv_value,item.getValue());
        ImageView iv_select = holder.getView(R.id.iv_select);
        ImageView iv_remove = holder.getView(R.id.iv_remove);
        // getType must not be null, or equals throws. The "default" branch changes only the select
        // icon, and the remove icon's visibility is set only in the else branch.
        if (item.getType().equals("default")) {
            iv_select.setVisibility(View.GONE);
        } else {
            iv_select.setVisibility(View.VISIBLE);
            iv_remove.setVisibility(View.VISIBLE);
        }
        // Both click listeners capture this bind's item and are replaced on each rebind, so a
        // recycled row reports the item it now shows.
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(item);
            }
        });

        iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemove(item);
            }
        });
    }

    /**
     * Callbacks for the two icon actions. Each receives the row's item, not its position.
     */
    public interface OnSzActionListener {
        void onSelect(SpszListBean.SZ item);
        void onRemove(SpszListBean.SZ item);
    }
}
