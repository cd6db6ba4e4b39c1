/*
 * Supplies Child items to a list through the quick-adapter base class, which inflates each row
 * from the layout resource id passed to the constructor.
 */
package com.milanix.app.union.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.Child;

import java.util.ArrayList;

/**
 * 类：子任务列表适配器
 */

public class ChildAdapter extends BaseQuickAdapter<Child, BaseViewHolder> {

    public ChildAdapter(int layResId, ArrayList<Child> data, ChildActionListener hmActionListener) {
        super(layResId);

    }

    @Override
    protected void convert(BaseViewHolder helper, Child item) {
    }

    public interface ChildActionListener {

    }


}
