/*
 * A bottom sheet that lists CommonTypeEntity names and reports the tapped row's position to an
 * optional TypeSelectListener. A row tap clears every isSelect flag, sets the tapped one, and
 * dismisses. The caller's list is stored without copying, so these flag changes show up in the
 * caller's objects. If highlightSelected is enabled before the rows are bound, the selected entry
 * is drawn in red and the others in black. The cancel view only dismisses and does not tell the
 * listener.
 */
package com.milanix.app.union.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.model.CommonTypeEntity;
import com.milanix.epwk_lib.util.DensityUtil;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.R;

import java.util.List;

public class CommonTypeDialog extends BottomBaseDialog<CommonTypeDialog> implements View.OnClickListener {

    private List<CommonTypeEntity> types;
    private CommonAdapter<CommonTypeEntity> adapter;
    private RecyclerView recyclerView;
    private TextView cancelView;
    private Context context;
    /**
     * False by default, which leaves text colors as the item layout defines them.
     */
    private boolean highlightSelected = false;
    private TypeSelectListener listener;

    public CommonTypeDialog(Context context, List<CommonTypeEntity> inType) {
        super(context);
        this.context = context;
        types = inType;
    }


    public CommonTypeDialog setListener(TypeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Takes effect only for rows bound after the call, so call it before the dialog is shown.
     */
    public CommonTypeDialog setHighlightSelected(boolean highlight) {
        this.highlightSelected = highlight;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The cancel case does nothing special. Every click reaching here just falls through to
        // dismiss, and no listener is told.
        switch (v.getId()) {
            case R.id.cancel_view:
                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_common_type_layout, null);
        cancelView = inflate.findViewById(R.id.cancel_view);
        recyclerView = inflate.findViewById(R.id.rv);


        cancelView.setOnClickListener(this);

        // With more than 5 types, the list is fixed at 250dp and scrolls. With 5 or fewer, it
        // keeps the layout height. The cast assumes the RecyclerView sits in a LinearLayout.
        if (types.size() > 5) {
            LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = DensityUtil.dp2px(context, 250);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<CommonTypeEntity>(
            context, R.layout.item_common_type_select, types) {
            @Override
            protected void convert(ViewHolder holder, final CommonTypeEntity s, final int position) {
                holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is called before the flags change, so it sees the old
                        // selection state.
                        if (listener != null) {
                            listener.onTypeSelected(position);
                        }
                        // Leaves exactly one entry flagged. For example, tapping position 0 of 4
                        // gives flags 1,0,0,0.
                        for (CommonTypeEntity type : types) {
                            type.setIsSelect(0);
                        }
                        types.get(position).setIsSelect(1);
                        notifyDataSetChanged();
                        dismiss();
                    }
                });
                holder.setText(R.id.tv_content, s.getName());
                // The color is set only in highlight mode. Otherwise the row keeps whatever color
                // the layout gives it.
                if (highlightSelected) {
                    if (s.getIsSelect() == 1) {
                        holder.setTextColor(R.id.tv_content, Color.parseColor("#f74d4d"));
                    } else {
                        holder.setTextColor(R.id.tv_content, Color.parseColor("#000000"));
                    }
                }
                // Hides the divider only on the last row. With 4 types, position 3 hides it.
                if (position == types.size() - 1) {
                    holder.getView(com.milanix.epwk_lib.R.id.line_v).setVisibility(View.GONE);
                } else {
                    holder.getView(com.milanix.epwk_lib.R.id.line_v).setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    public interface TypeSelectListener {
        void onTypeSelected(int position);
    }
}
