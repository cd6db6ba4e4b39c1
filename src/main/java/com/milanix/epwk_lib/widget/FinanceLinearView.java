/*
 * Builds one row per filter option from a layout, keeps the index of the single checked row, and
 * restyles every row whenever that index changes. setData rebuilds the rows and then reapplies the
 * stored index, so an earlier choice stays shown after new data arrives. A tap calls checkItem
 * first and only then the listener, so the listener runs with the row already marked.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.Finance_Search;

import java.util.List;

/**
 * Vertical list of filter options, one checked at a time; a tap checks the option and reports its
 * position.
 */
public class FinanceLinearView extends LinearLayout {

    public interface OnFinanceClick {
        void onFinanceClick(int position);
    }

    private OnFinanceClick listener;
    /**
     * The value -1 matches no row, so nothing is highlighted until a row is checked; the value is
     * kept across setData calls.
     */
    private int checked = -1;

    public FinanceLinearView(Context context) {
        this(context, null);
    }

    public FinanceLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnFinanceClick(OnFinanceClick listener) {
        this.listener = listener;
    }

    public void setData(List<Finance_Search> options) {
        // Old rows are dropped before the null check, so a null list leaves the view empty.
        removeAllViews();
        if (options == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < options.size(); i++) {
            final int position = i;
            View row = inflater.inflate(R.layout.lib_pop_item, this, false);
            ((TextView) row.findViewById(R.id.pop_item_text)).setText(options.get(i).getFinance_name());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkItem(position);
                    if (listener != null) {
                        listener.onFinanceClick(position);
                    }
                }
            });
            addView(row);
        }
        // If the stored index is past the end of the new list, for example 5 with three rows, no
        // row matches and all stay unchecked, but the index itself is kept.
        checkItem(checked);
    }

    public void checkItem(int position) {
        checked = position;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            TextView text = (TextView) row.findViewById(R.id.pop_item_text);
            ImageView check = (ImageView) row.findViewById(R.id.pop_item_check);
            text.setTextColor(i == position ? 0xFFFF4040 : 0xFF333333);
            // INVISIBLE rather than GONE keeps the check mark's space in the layout, so checking a
            // row does not change its layout.
            check.setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
    }
}
