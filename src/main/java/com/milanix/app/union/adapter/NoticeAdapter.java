/*
 * Puts each item's getNoticeStr text into the one text view of every row; the constructor's list
 * becomes the adapter's data.
 */
package com.milanix.app.union.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.WdgjListBean;

import java.util.ArrayList;

public class NoticeAdapter extends BaseQuickAdapter<WdgjListBean.ItemsDTO, BaseViewHolder> {
    public NoticeAdapter(int layoutResId, ArrayList<WdgjListBean.ItemsDTO> itemsDTOS) {
        super(layoutResId, itemsDTOS);
    }

    @Override
    protected void convert(BaseViewHolder helper, WdgjListBean.ItemsDTO item) {
        helper.setText(2131299479,item.getNoticeStr());
    }
}
