/*
 * Shows feedback categories as a single-choice list: each TypeBean carries an isSelected flag of 1
 * or 0, a tap rewrites those flags across the whole list and redraws, and each bind draws the
 * check icon from the flag. Rows reuse a TypeViewHolder kept as the view's tag.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.model.FeedbackNewData;
import com.milanix.epwk_lib.qrcode.TextUtil;

import io.rong.imkit.R;

import java.util.List;

public class FeedbackTypeAdapter extends BaseAdapter {
    private List<FeedbackNewData.TypeBean> types;
    private LayoutInflater inflater;

    public FeedbackTypeAdapter(Context context, List<FeedbackNewData.TypeBean> types) {
        this.types = types;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the TypeBean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        TypeViewHolder holder;
        FeedbackNewData.TypeBean bean = types.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.feedback_type_item, viewGroup, false);
            holder = new TypeViewHolder(view);
        } else {
            holder = (TypeViewHolder) view.getTag();
        }
        if (bean != null) {
            // Clearing every other entry leaves exactly one selected after a tap; for example,
            // tapping row 2 of four sets the flags to 0,0,1,0 and notifyDataSetChanged redraws
            // every icon. Because the flags live in the beans of the caller's list, the caller can
            // read the choice back from that list.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < types.size(); i++) {
                        if (i == position) {
                            types.get(i).setIsSelected(1);
                        } else {
                            types.get(i).setIsSelected(0);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // With a description the title reads name, a full-width colon, then the description;
            // otherwise it is just the name.
            if (!TextUtil.isEmpty(bean.getCate_desc())) {
                holder.titleText.setText(bean.getCate_name() + "：" + bean.getCate_desc());
            } else {
                holder.titleText.setText(bean.getCate_name());
            }
            if (bean.getIsSelected() == 1) {
                holder.checkIcon.setImageResource(R.drawable.icon_pitch_yes);
            } else {
                holder.checkIcon.setImageResource(R.drawable.icon_pitch_no);
            }
            // The last row hides its divider so the list ends without a trailing line.
            if (position == types.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    public class TypeViewHolder {
        private LinearLayout contentLayout;
        private TextView titleText;
        private ImageView checkIcon;
        private View divider;

        public TypeViewHolder(View view) {
            contentLayout = view.findViewById(R.id.ll_content);
            titleText = view.findViewById(2131299465);
            checkIcon = view.findViewById(R.id.iv_check);
            divider = view.findViewById(R.id.view_divider);
            view.setTag(this);
        }
    }
}
