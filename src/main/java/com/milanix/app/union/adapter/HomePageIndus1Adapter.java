/*
 * Binds home-page industry categories into a recycler layout through GenericListAdapter, whose
 * convert is called once per item. Each cell shows the category name and an image: a fixed
 * resource for the "更多分类" entry, otherwise c_pic loaded by Glide. A tap on the cell's clickable
 * view reports position and item to the optional OnIndus1ItemClickListener.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.milanix.epwk_lib.model.HomePageIndusData;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.R;

import java.util.List;

public class HomePageIndus1Adapter extends GenericListAdapter<HomePageIndusData> {

    public interface OnIndus1ItemClickListener {
        void onItemClick(int position, HomePageIndusData data);
    }

    private OnIndus1ItemClickListener listener;

    private Context context;

    public HomePageIndus1Adapter(Context context) {
        super(context, 2131493169);
        this.context = context;
    }

    /**
     * Swaps the contents of mDatas in place and redraws; list must not be null.
     */
    @Override
    public void replaceData(List<HomePageIndusData> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder viewHolder, final HomePageIndusData item, final int position) {
        ImageView image = (ImageView) viewHolder.getView(R.id.image);
        // Matched on exact name text, so getC_name must not be null.
        if (item.getC_name().equals("更多分类"))
            image.setImageResource(2131558942);
        else
            GlideImageLoad.loadFitCenterImage(context, item.getC_pic(), image);
        viewHolder.setText(R.id.text, item.getC_name());

        // The listener field is read at click time, so setItemClickListener also works for cells
        // bound earlier.
        viewHolder.setOnClickListener(2131298583, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(position,item);
            }
        });
    }

    public void setItemClickListener(OnIndus1ItemClickListener listener) {
        this.listener = listener;
    }
}
