/*
 * Lists upgrade options, each with a tier logo, a name-and-price label and the price difference,
 * and lets the user pick one. The logo depends on both the saleType given at construction and the
 * item's level name, and displayMode decides whether an extra image is shown. Selection lives in
 * the items' isSelect flags: tapping an unselected title marks that integId selected, clears the
 * rest, refreshes the whole list and reports the item to the listener.
 */
package com.milanix.app.union.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.CxwsUpItem;

import java.util.ArrayList;

public class CxwsUpAdapter extends BaseQuickAdapter<CxwsUpItem, BaseViewHolder> {
    private CxwsUpItemSelectListener listener;
    /**
     * The click handler sets selection flags on the entries of this list before refreshing.
     */
    ArrayList<CxwsUpItem> items = new ArrayList<>();
    /**
     * A value of 1 shows the extra image in every row; any other value hides it.
     */
    int displayMode=0;
    /**
     * Chooses the logo set: "aftermarket", "carry_out" or "original". Switching on a null value
     * throws NullPointerException.
     */
    String saleType = "";

    public CxwsUpAdapter(int layoutResId, ArrayList<CxwsUpItem> data, int displayMode, String saleType, CxwsUpItemSelectListener listener) {
        super(layoutResId);
        this.listener = listener;
        items=data;
    this.displayMode = displayMode;
    this.saleType=saleType;
    }

    @Override
    protected void convert(BaseViewHolder helper, CxwsUpItem item) {
        ImageView logo = helper.findView(2131298666);
        // The three level names "铜版", "银版" and "金版" each have their own logo within each sale
        // type; any other sale type or level name leaves the logo untouched.
        switch (saleType){

            case "aftermarket":
                switch (item.getLevelName()) {
                    case "铜版":
                        logo.setImageResource(2131559611);
                        break;
                    case "银版":
                        logo.setImageResource(2131559612);
                        break;
                    case "金版":
                        logo.setImageResource(2131559613);
                        break;
                }
                break;

            case "carry_out":
                switch (item.getLevelName()) {
                    case "铜版":
                        logo.setImageResource(2131559824);
                        break;
                    case "银版":
                        logo.setImageResource(2131559825);
                        break;
                    case "金版":
                        logo.setImageResource(2131559826);
                        break;
                }
                break;
            case "original":
                switch (item.getLevelName()) {
                    case "铜版":
                        logo.setImageResource(2131559901);
                        break;
                    case "银版":
                        logo.setImageResource(2131559902);
                        break;
                    case "金版":
                        logo.setImageResource(2131559903);
                        break;
                }
                break;

        }


        // Level name and price share one label, e.g. "铜版" priced 99 reads "铜版 ￥99".
        helper.setText(2131299409,item.getLevelName()+" ￥"+item.getPrice());
        helper.setText(2131299414,"￥"+item.getDiffPrice());
        final TextView title = helper.findView(2131299087);

        // Selection is shown through the title's selected state, set both ways for recycled rows.
        if (item.isSelect()){
            title.setSelected(true);
        }else{
            title.setSelected(false);
        }

        ImageView imageView = helper.getView(2131297347);

        if (displayMode==1){
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
        }

        ConstraintLayout cl_total = helper.findView(2131296726);

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unselected title acts; tapping the current choice does nothing, so a
                // choice cannot be cleared by tapping.
                if (!title.isSelected()){
                    for (int i = 0; i < items.size(); i++) {
                        if (item.getIntegId()==items.get(i).getIntegId()){
                            items.get(i).setSelect(true);
                        }else{
                            items.get(i).setSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                    listener.onItemSelected(item);
                }
            }
        });

    }

    public interface CxwsUpItemSelectListener{
        void onItemSelected(CxwsUpItem item);
    }

}
