/*
 * Binds each promotion record to a row showing a user name, a time, a two-state relation status
 * and four verification check boxes. Rows are recycled: a holder is stored as the view's tag, so
 * getView inflates the layout only when no old row is passed in. The items, inflater and context
 * come from the base class, and getItem reads from it.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milanix.app.union.model.PromoteModel;

public class PromoAdapter extends WKBaseAdapter<PromoteModel> {

    public PromoAdapter(Context context) {
        super(context);
    }

    /**
     * Each bind overwrites every field the holder exposes, so a recycled row never keeps a value
     * from its previous item.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PromoViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(com.milanix.epwk_lib.R.layout.item_prompt, null);
            viewHolder = new PromoViewHolder(view);
        } else {
            viewHolder = (PromoViewHolder) view.getTag();
        }
        PromoteModel model = getItem(i);
        viewHolder.userNameView.setText(model.getUsername());
        viewHolder.timeView.setText(model.getOn_time());
        // A status of exactly 1 selects the first label and the green color below; any other
        // value, including 0 or an unknown code, gets the second label and the other color.
        viewHolder.statusView.setText(model.getRelation_status()==1?"已生效":"未生效");

        viewHolder.statusView.setTextColor(context.getResources().getColor(model.getRelation_status()==1?com.milanix.epwk_lib.R.color.green_1db252:com.milanix.epwk_lib.R.color.task_type_dialog_titlecolor));
        // Each auth flag checks its box only when it equals 1; every other value leaves the box
        // unchecked.
        viewHolder.realnameCheck.setChecked(model.getAuth_realname()==1);
        viewHolder.mobileCheck.setChecked(model.getAuth_mobile()==1);
        viewHolder.emailCheck.setChecked(model.getAuth_email()==1);
        viewHolder.bankCheck.setChecked(model.getAuth_bank()==1);
        return view;
    }

    /**
     * Created once per inflated row; its constructor registers it as the row's tag, which is how
     * the else branch above gets it back.
     */
    class PromoViewHolder {
        TextView userNameView;
        TextView timeView;
        TextView statusView;
        CheckBox realnameCheck;
        CheckBox mobileCheck;
        CheckBox emailCheck;
        CheckBox bankCheck;
        public PromoViewHolder(View view) {
            view.setTag(this);
            userNameView = (TextView) view.findViewById(com.milanix.epwk_lib.R.id.tv_username);
            statusView = (TextView) view.findViewById(com.milanix.epwk_lib.R.id.tv_status);
            timeView = (TextView) view.findViewById(com.milanix.epwk_lib.R.id.tv_time);
            realnameCheck = (CheckBox) view.findViewById(com.milanix.epwk_lib.R.id.isrealname_check);
            mobileCheck = (CheckBox) view.findViewById(com.milanix.epwk_lib.R.id.ismobile_check);
            emailCheck = (CheckBox) view.findViewById(com.milanix.epwk_lib.R.id.isemail_check);
            bankCheck = (CheckBox) view.findViewById(com.milanix.epwk_lib.R.id.isbank_check);
        }
    }

}
