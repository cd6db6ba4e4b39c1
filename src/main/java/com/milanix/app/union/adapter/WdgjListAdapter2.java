/*
 * Binds a list of entries, each with a cover, title, description, an optional VIP label and a
 * nested list of its sub-items shown by NoticeAdapter. The detail and hide buttons pass the entry
 * to ItemActionListener, which decides what opening or toggling does. This adapter reflects
 * is_hidden only by removing the hide button.
 */
package com.milanix.app.union.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.R;
import com.milanix.networklib.bean.WdgjListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class WdgjListAdapter2 extends BaseQuickAdapter<WdgjListBean, BaseViewHolder> {
    public interface ItemActionListener {
        void onOpenDetail(WdgjListBean data);
        void onToggleHidden(WdgjListBean data);
    }

    private ItemActionListener listener;

    /**
     * The given list becomes the adapter's initial data.
     */
    public WdgjListAdapter2(int layoutResId, ArrayList<WdgjListBean> mList, ItemActionListener listener) {
        super(layoutResId, mList);
        new ArrayList<>();
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, final WdgjListBean item) {
        SimpleDraweeView img = holder.getView(R.id.iv_avatar);
        img.setImageURI(item.getCover());
        holder.setText(io.rong.imkit.R.id.tv_title, item.getItemName());
        holder.setText(R.id.tv_content, item.getItemDesc());
        // The VIP line shows only when its text is non-empty; otherwise the view is removed.
        if (!TextUtils.isEmpty(item.getVipStr())) { // 是否开通vip
            holder.setVisible(com.milanix.epwk_lib.R.id.tv_time, true);
            holder.setText(com.milanix.epwk_lib.R.id.tv_time, item.getVipStr());
        } else {
            holder.setGone(com.milanix.epwk_lib.R.id.tv_time, true);
        }

        TextView details = (TextView) holder.findView(R.id.tv_details);
        TextView tv_hide = (TextView) holder.findView(R.id.tv_hide);

        // Entries marked "1" hide the hide button; any other value shows it.
        if (item.getIs_hidden().equals("1")) {
            tv_hide.setVisibility(View.GONE);
        } else {
            tv_hide.setVisibility(View.VISIBLE);
        }
        details.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View view) {
                listener.onOpenDetail(item);
            }
        });
        tv_hide.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View view) {
                listener.onToggleHidden(item);
            }
        });
        // Only the first row shows the v_line view.
        if (holder.getPosition() == 0) {
            holder.setVisible(R.id.v_line, true);
        } else {
            holder.setGone(R.id.v_line, true);
        }
        RecyclerView recycler = holder.findView(R.id.rv_recycler);
        // A fresh layout manager and NoticeAdapter are created on every bind, holding only this
        // row's own sub-items.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        NoticeAdapter adapter = new NoticeAdapter(R.layout.simple_rv_layout, (ArrayList<WdgjListBean.ItemsDTO>) item.getItems());
        recycler.setAdapter(adapter);
        adapter.setList(item.getItems());


    }

}
