/*
 * Fills a row for each Payjg item with its name, its type and its price. The title view id comes
 * from the imported R class, and the price gets a full-width yuan sign in front.
 */
package com.milanix.app.union.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.Payjg;

import io.rong.imkit.R;

import java.util.ArrayList;

public class PayjgAdapter extends BaseQuickAdapter<Payjg, BaseViewHolder> {

    public PayjgAdapter(int layoutResId, ArrayList<Payjg> data) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Payjg item) {
        helper.setText(R.id.tv_title,item.getName());
        helper.setText(2131299682,item.getType());
        // getJiage is joined to the currency sign by string concatenation; a null value would show
        // as the text null.
        helper.setText(2131299413,"￥"+item.getJiage());
    }
}
