/*
 * Lists wallet finance records grouped under sticky month headers. setFinances keeps the given
 * list and redraws. getView shows each record's action text, signed cash and day, and getHeaderId
 * maps each record to the start of its month so records in one month share a header. getHeaderView
 * builds that header with the month's income and expense totals and a month label. Record times
 * are in seconds and are multiplied by 1000 before formatting.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.app.union.util.ColorSpanUtil;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersAdapter;
import com.milanix.networklib.bean.Finance;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context context;
    private ArrayList<Finance> finances;
    private LayoutInflater inflater;

    public StickyListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Stores the list reference itself, not a copy; passing null empties the view, since getCount
     * then returns 0.
     */
    public void setFinances(ArrayList<Finance> finances) {
        this.finances = finances;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (finances == null) {
            return 0;
        }
        return finances.size();
    }

    @Override
    public Object getItem(int i) {
        // With no list set, null is returned instead of reading a position.
        if (finances == null) {
            return null;
        }
        return finances.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StickyViewHolder viewHolder;
        if (view == null) {

            viewHolder = new StickyViewHolder();
            view = inflater.inflate(com.milanix.epwk_lib.R.layout.item_sticky_view, viewGroup, false);

            viewHolder.actionView = (TextView) view.findViewById(com.milanix.epwk_lib.R.id.content2_txv);
            viewHolder.cashView = (TextView) view.findViewById(com.milanix.epwk_lib.R.id.cash_txv);
            viewHolder.timeView = (TextView) view.findViewById(io.rong.imkit.R.id.time);
            viewHolder.lineView = view.findViewById(com.milanix.epwk_lib.R.id.grey_line);
            viewHolder.headerLineView = view.findViewById(com.milanix.epwk_lib.R.id.sticky_grey_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (StickyViewHolder) view.getTag();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Log.e("tttttttttt", "getView: " + finances.get(i).getType() + "========" + finances.get(i).getDesc());
        viewHolder.actionView.setText(finances.get(i).getFina_action_cn());
        Log.e("tttttttttt", "getView:222222 " + viewHolder.actionView.getText().toString());
        // Records whose type is "out" get a minus sign; any other type, including unknown ones,
        // gets a plus sign.
        if (finances.get(i).getFina_type().equals("out")) {
            viewHolder.cashView.setText("-" + finances.get(i).getFina_cash());
        } else {
            viewHolder.cashView.setText("+" + finances.get(i).getFina_cash());
        }
        // The seconds value becomes milliseconds before it is formatted as a calendar day in the
        // default locale and time zone.
        viewHolder.timeView.setText(format.format(finances.get(i).getFina_time() * 1000L));

        // The last row has no next row to compare with, so both lines are hidden. When the next entry
        // falls in another month, both lines are hidden. Within the same month, the header-style
        // line is shown.
        if (i != finances.size() - 1) {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            String time1 = format1.format(Long.valueOf(finances.get(i).getFina_time()) * 1000L);
            String time2 = format1.format(Long.valueOf(finances.get(i + 1).getFina_time()) * 1000L);
            Log.i("mylog", "time1:" + time1 + " : time2:" + time2);
            if (!time1.equals(time2)) {
                viewHolder.lineView.setVisibility(View.GONE);
                viewHolder.headerLineView.setVisibility(View.GONE);
            } else {
                viewHolder.lineView.setVisibility(View.GONE);
                viewHolder.headerLineView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.lineView.setVisibility(View.GONE);
            viewHolder.headerLineView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Formats the record's time as a year-month string and parses it back, which gives the first
     * instant of that month. Two records on different days of the same month therefore get the
     * same id and sit under one header.
     */
    @Override
    public long getHeaderId(int i) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Date date = null;
        try {
            date = format.parse(format.format(Long.valueOf(finances.get(i).getFina_time()) * 1000L));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {

        // A new header view is inflated on every call; the view passed in is not reused.
        View header = LayoutInflater.from(context).inflate(com.milanix.epwk_lib.R.layout.wallets_detail_item, null);
        TextView wallet_month = (TextView) header.findViewById(com.milanix.epwk_lib.R.id.wallet_month);
        TextView wallet_in = (TextView) header.findViewById(com.milanix.epwk_lib.R.id.wallet_in);
        TextView wallet_out = (TextView) header.findViewById(com.milanix.epwk_lib.R.id.wallet_out);
        // Missing or empty monthly totals are replaced with "0" on the record itself, so the
        // header always shows a number.
        if (finances.get(i).getIn_month() == null || finances.get(i).getIn_month().isEmpty()) {
            finances.get(i).setIn_month("0");
        }
        if (finances.get(i).getOut_month() == null || finances.get(i).getOut_month().isEmpty()) {
            finances.get(i).setOut_month("0");
        }

        String text = "收入：¥" + finances.get(i).getIn_month();
        // The color range starts at index 3, the currency sign after the three-character label,
        // and runs to the end. For an income of "120" the text has 7 characters, and indices 3 to
        // 7 are colored.
        ColorSpanUtil.setColoredText(wallet_in, text, new ColorSpanUtil.ColorRange(3, text.length(), context.getResources().getColor(com.milanix.epwk_lib.R.color.green_2fb73b)));

        String text1 = "支出：¥" + finances.get(i).getOut_month();
        ColorSpanUtil.setColoredText(wallet_out, text1, new ColorSpanUtil.ColorRange(3, text1.length(), context.getResources().getColor(com.milanix.epwk_lib.R.color.red_ff4040)));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String time1 = format.format(Long.valueOf(finances.get(i).getFina_time()) * 1000L);

        // A record from the current month gets the current-month string resource; records from
        // other months show the year-month text.
        if (time1.equals(format.format(Long.valueOf(System.currentTimeMillis())))) {
            wallet_month.setText(context.getString(R.string.now_month));
        } else {
            wallet_month.setText(time1);
        }
        return header;
    }

    class StickyViewHolder {
        TextView actionView;
        TextView cashView;
        TextView timeView;
        View lineView;
        View headerLineView;
    }
}
