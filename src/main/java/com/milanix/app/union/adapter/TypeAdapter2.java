/*
 * A single-choice list of MsgType entries. convert shows each name and turns its isSelect flag
 * into the view's selected state. A tap sets the flag only on the tapped position in the
 * constructor's list, clears all the others, redraws every row and then passes the item to the
 * listener.
 */
package com.milanix.app.union.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.MsgType;

import java.util.ArrayList;

public class TypeAdapter2 extends BaseQuickAdapter<MsgType, BaseViewHolder> {
    ArrayList<MsgType> types=new ArrayList<>();
    private OnTypeSelectedListener listener;

    public TypeAdapter2(int layoutResId, ArrayList<MsgType> msgTypes,OnTypeSelectedListener listener) {
        super(layoutResId);
        this.listener=listener;
        types=msgTypes;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgType item) {
        helper.setText(2131299086,item.getName());
        TextView tv_ware = helper.getView(2131299086);
        // The selected state is set in both branches, so a reused row never keeps the highlight
        // from another item.
        if (item.isSelect()){
            tv_ware.setSelected(true);
        }else {
            tv_ware.setSelected(false);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int actPosition=helper.getPosition();
                // Example: with three types, tapping row 1 leaves the flags as false, true, false
                // before the redraw.
                for (int i = 0; i < types.size(); i++) {
                    if (i==actPosition){
                        types.get(i).setSelect(true);
                    }else {
                        types.get(i).setSelect(false);
                    }
                }
                notifyDataSetChanged();
                listener.onTypeSelected(item);
            }
        });
    }
    public interface OnTypeSelectedListener {
        void onTypeSelected(MsgType msgType);
    }
}
