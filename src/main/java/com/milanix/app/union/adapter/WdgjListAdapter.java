/*
 * Binds group cards, each with a cover, a title, a description and a nested two-column staggered
 * grid of its child items rendered by WdgjAdapter.
 */
package com.milanix.app.union.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.WdgjListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.R;

import java.util.ArrayList;

public class WdgjListAdapter extends BaseQuickAdapter<WdgjListBean, BaseViewHolder> {


    public WdgjListAdapter(int layoutResId, ArrayList<WdgjListBean> data, OnWdgjItemListener listener) {
        super(layoutResId, data);
        ArrayList<WdgjListBean.Ychild> data2 = new ArrayList<>();
    }

    public interface OnWdgjItemListener {

    }

    @Override
    protected void convert(BaseViewHolder helper, final WdgjListBean bean) {
        SimpleDraweeView iv_head = helper.getView(R.id.iv_head);
        iv_head.setImageURI(bean.getBig_pic());
        helper.setText(R.id.tv_title, bean.getItemName());
        helper.setText(R.id.tv_desc, bean.getItemDesc());
        // Only the row at position 0 shows the _bottom view; every other row sets it gone.
        if(helper.getPosition()==0){
            helper.setVisible(R.id._bottom,true);
        }else {
            helper.setGone(R.id._bottom,true);
        }

        RecyclerView rv_itemlist = helper.findView(R.id.rv_itemlist);
        // A fresh layout manager and a fresh WdgjAdapter are created on every bind, so the nested
        // grid always reflects the bound group's children.
        rv_itemlist.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        BaseQuickAdapter listAdapter;
        // getChild() must return an ArrayList, or this cast throws ClassCastException.
        listAdapter = new WdgjAdapter(2131493655, (ArrayList<WdgjListBean.Ychild>) bean.getChild());
        rv_itemlist.setAdapter(listAdapter);
        listAdapter.setList( bean.getChild());
    }
}
