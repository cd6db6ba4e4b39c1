/*
 * Adapter for gdtj items that inflates the given row layout and binds no data, so each row shows
 * the layout as inflated.
 */
package com.milanix.app.union.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.gdtj;

import java.util.ArrayList;

public class PlaceholderAdapter extends BaseQuickAdapter<gdtj, BaseViewHolder> {

    public PlaceholderAdapter(int res, ArrayList<gdtj> data, PlaceholderListener
            listener) {
        super(res);
    }

    @Override
    protected void convert(BaseViewHolder holder, gdtj item) {
    }

    public interface PlaceholderListener {


    }
}
