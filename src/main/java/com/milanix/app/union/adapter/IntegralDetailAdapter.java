/*
 * Feeds a list of credit records, and each row shows a remark, a time, the resulting balance and
 * the credit amount coloured by its direction. Records come in through addDetails, which appends,
 * or setDetails, which replaces, and both end with a single notifyDataSetChanged. Rows are
 * recycled through a DetailHolder kept in each view's tag.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.app.union.model.IntegralDetailData;

import java.util.ArrayList;

public class IntegralDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<IntegralDetailData> details;

    public IntegralDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        details = new ArrayList<IntegralDetailData>();
    }

    public void addDetails(ArrayList<IntegralDetailData> moreDetails) {
        details.addAll(moreDetails);
        notifyDataSetChanged();
    }

    /**
     * 覆盖原数据
     */
    public void setDetails(ArrayList<IntegralDetailData> newDetails) {
        details.clear();
        addDetails(newDetails);
    }

    @Override
    public int getCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a record, so callers that need the data cannot
        // get it through getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailHolder holder;
        if (convertView == null) {
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it, because the list view attaches the row itself.
            convertView = inflater.inflate(2131493205, parent, false);
            holder = new DetailHolder(convertView);
        } else {
            holder = (DetailHolder) convertView.getTag();
        }

        IntegralDetailData detail = details.get(position);

        holder.remarkText.setText(detail.getRemark());
        holder.timeText.setText(detail.getOntime());
        // The remaining balance is passed as a format argument into a string resource rather than
        // set as raw text.
        holder.balanceText.setText(context.getString(2131689937, detail.getLeft_credit()));
        holder.creditText.setText(detail.getCredit());
        // The type must be non-null; the exact value "in" selects one colour, and any other value,
        // including a different case, selects the other.
        holder.creditText.setTextColor(detail.getType().equals("in") ?
                context.getResources().getColor(2131099803) : context.getResources().getColor(2131100008));

        return convertView;
    }

    public class DetailHolder {
        TextView remarkText;
        TextView timeText;
        TextView balanceText;
        TextView creditText;

        public DetailHolder(View detailView) {
            remarkText = (TextView) detailView.findViewById(R.id.integral_detail_remark);
            timeText = (TextView) detailView.findViewById(R.id.integral_detail_time);
            balanceText = (TextView) detailView.findViewById(R.id.integral_detail_balance);
            creditText = (TextView) detailView.findViewById(R.id.integral_detail_credit);

            detailView.setTag(this);
        }
    }
}
