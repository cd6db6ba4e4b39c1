/*
 * Binds the user's services to recycled rows that keep their views in a ViewHolder tag, and
 * refills every field on each getView call. The sale-record area is rebuilt from scratch on each
 * bind: its old child views are dropped and, when the row is unfolded, one TextView per sale is
 * added. The switch's click flips isShowRecord on the data item and redraws the whole list, so the
 * unfolded state follows the item rather than the recycled view.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.R;
import com.milanix.app.union.model.MyServiceListData;
import com.milanix.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's own services: picture, title, price, sales and followers. With showRecord a
 * service that has sales gets a switch that unfolds its sale records (buyer, count, time); the
 * unfolded state is kept on the item (isShowRecord).
 */
public class MyServiceListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set once in the constructor. When false, no row shows the record switch, whatever its sales.
     */
    private boolean showRecord;
    private ArrayList<MyServiceListData> dataList = new ArrayList<MyServiceListData>();

    public MyServiceListAdapter(Context context, boolean showRecord) {
        this.context = context;
        this.showRecord = showRecord;
    }

    public void setDataList(List<MyServiceListData> data) {
        dataList.clear();
        // Replaces the rows by clearing first and then reusing addDataList, which does the one
        // notify.
        addDataList(data);
    }

    public void addDataList(List<MyServiceListData> data) {
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public MyServiceListData getServiceData(int position) {
        return dataList.get(position);
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException from the ArrayList. There is no
     * range check here.
     */
    public void removeData(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored as the view's tag, so a recycled view skips the findViewById
        // lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_service_list, null);
            holder = new ViewHolder();
            holder.picImage = convertView.findViewById(R.id.iv_service_pic);
            holder.titleText = convertView.findViewById(R.id.tv_service_title);
            holder.priceText = convertView.findViewById(R.id.tv_service_price);
            holder.numText = convertView.findViewById(R.id.tv_service_num);
            holder.recordSwitch = convertView.findViewById(R.id.tv_sale_record);
            holder.recordLayout = convertView.findViewById(R.id.layout_sale_record);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyServiceListData data = dataList.get(position);
        GlideImageLoad.loadDefault(context, data.getPic(), holder.picImage);
        holder.titleText.setText(data.getTitle());
        holder.priceText.setText("￥" + data.getPrice());
        holder.numText.setText("已售" + data.getSale_num() + "  关注" + data.getFocus_num());
        // A recycled row still holds the previous item's record lines, so they are removed before
        // anything else. Without this, records would pile up or show under the wrong service.
        holder.recordLayout.removeAllViews();
        List<MyServiceListData.SalItem> sales = data.getSale_list();
        // The switch appears only when records are enabled and the item has at least one sale
        // record. A null or empty sale_list takes the else branch.
        if (showRecord && sales != null && !sales.isEmpty()) {
            holder.recordSwitch.setVisibility(View.VISIBLE);
            holder.recordSwitch.setText(data.isShowRecord() ? "收起交易记录" : "查看交易记录");
            // A new listener is set on each bind because the view may now show a different item.
            // The listener captures this row's data object.
            holder.recordSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the flag and notifying redraws the row, which then adds the record
                    // lines or leaves them out.
                    data.setShowRecord(!data.isShowRecord());
                    notifyDataSetChanged();
                }
            });
            if (data.isShowRecord()) {
                for (MyServiceListData.SalItem sale : sales) {
                    TextView saleText = new TextView(context);
                    saleText.setText(sale.getUsername() + " 购买" + sale.getNum() + "次  " + sale.getPub_time());
                    holder.recordLayout.addView(saleText);
                }
            }
        } else {
            // In this branch recordLayout stays empty, since it was cleared above.
            holder.recordSwitch.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView picImage;
        TextView titleText;
        TextView priceText;
        TextView numText;
        TextView recordSwitch;
        LinearLayout recordLayout;
    }
}
