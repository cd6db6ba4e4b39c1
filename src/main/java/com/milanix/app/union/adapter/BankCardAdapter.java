/*
 * Binds bank-card rows for a list whose rows have a swipe menu, and hands clicks back through
 * BankCardActionListener. convert fills the card's text fields and picks the status label, its
 * color and the side button's label from the card's auth_plat and status flags. The same
 * "verified" condition appears three times: for the label color, the side button text and the side
 * button's click. The row click instead branches on the label text set earlier in the same bind.
 * toggleFooterView is separate from row binding and only flips the footer's note.
 */
package com.milanix.app.union.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.R;
import com.milanix.app.union.widget.SwipeMenuLayout;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.networklib.bean.BankBean;

import java.util.ArrayList;

public class BankCardAdapter extends BaseQuickAdapter<BankBean, BaseViewHolder> {
    /**
     * Gets each row's view, delete and verify events; the constructor stores it and convert does
     * not check it for null.
     */
    private BankCardActionListener listener;

    public BankCardAdapter(int layoutResId, ArrayList<BankBean> data, BankCardActionListener listener) {
        super(layoutResId);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, BankBean bankCard) {
        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout);
        holder.setText(R.id.tv_bank_name, bankCard.getBank_name_cn());

        // Names longer than three characters are shown unchanged. Names of three characters or
        // fewer go through WKStringUtil.encryptReanName, so a two-character name is shown in that
        // method's output form.
        if (bankCard.getReal_name().length() > 3) {
            holder.setText(R.id.tv_man_name, bankCard.getReal_name());
        } else {
            holder.setText(R.id.tv_man_name, WKStringUtil.encryptReanName(bankCard.getReal_name()));
        }
        holder.setText(R.id.tv_open_bank, bankCard.getDeposit_area());
        holder.setText(R.id.tv_branch_name, bankCard.getDeposit_name());
        holder.setText(R.id.tv_bank_card_num, bankCard.getBank_account());

        // The label is chosen in order. Platform 1 with auth_status 0 and pay_to_user_cash_status
        // 1 gets "待输入金额". Platform 2 with xmgh_added_status 0 gets "待验证". Every other card shows
        // the server-supplied epgh_status_cn.
        if (bankCard.getAuth_plat() == 1 && bankCard.getAuth_status() == 0
                && bankCard.getPay_to_user_cash_status() == 1) {
            holder.setText(R.id.tv_verify_desc, "待输入金额");
        } else if (bankCard.getAuth_plat() == 2 && bankCard.getXmgh_added_status() == 0) {
            holder.setText(R.id.tv_verify_desc, "待验证");
        } else {
            holder.setText(R.id.tv_verify_desc, bankCard.getEpgh_status_cn());
        }


        // && binds tighter than ||, so this reads (plat 1 and auth 1) or (plat 2 and added 1). The
        // same test is repeated in the click handler below, and the two must be changed together
        // or the button text and its action will disagree.
        if (bankCard.getAuth_plat() == 1 && bankCard.getAuth_status() == 1
                || bankCard.getAuth_plat() == 2 && bankCard.getXmgh_added_status() == 1) {
            holder.setTextColor(R.id.tv_verify_desc, getContext().getResources().getColor(R.color.theam_blue));
            holder.setText(R.id.tv_look_view, "查\n看");
        } else {
            holder.setTextColor(R.id.tv_verify_desc, getContext().getResources().getColor(R.color.theam_red));
            holder.setText(R.id.tv_look_view, "删\n除");
        }

        // The listener is set again on every bind and captures this bind's bankCard, so a recycled
        // view always acts on the card it currently shows.
        holder.getView(R.id.tv_look_view).setOnClickListener(v -> {
            if (bankCard.getAuth_plat() == 1 && bankCard.getAuth_status() == 1
                    || bankCard.getAuth_plat() == 2 && bankCard.getXmgh_added_status() == 1) {
                listener.onViewClick(bankCard);
            } else {
                listener.onDeleteClick(bankCard);
            }
        });

        if (bankCard.getXmgh_default_status() == 1) {
            holder.setVisible(R.id.tv_default_bank, true);
        } else {
            holder.setVisible(R.id.tv_default_bank, false);
        }
        // Reads the label after the branches above have set it. Only a label equal to "待验证" routes
        // to onVerifyClick, whether it came from the platform-2 branch or a server status with
        // that exact text; every other row opens the view action.
        TextView verifyView = (TextView) holder.getView(R.id.tv_verify_desc);
        holder.itemView.setOnClickListener(v -> {
            if (verifyView.getText().equals("待验证")) {
                listener.onVerifyClick(bankCard);
            } else {
                listener.onViewClick(bankCard);
            }
        });
    }

    /**
     * Shows or hides the note under the card list (the footer's text), from its arrow.
     */
    public void toggleFooterView(View footer) {
        View note = footer.findViewById(R.id.footerText);
        // Flips between VISIBLE and GONE rather than INVISIBLE, so the footer shrinks when the
        // note is hidden.
        note.setVisibility(note.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public interface BankCardActionListener {
        public void onViewClick(BankBean model);

        public void onDeleteClick(BankBean model);

        public void onVerifyClick(BankBean model);
    }
}
