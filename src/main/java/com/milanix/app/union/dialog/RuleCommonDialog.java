/*
 * Shows a yes/no dialog on BaseDialog that back and outside taps cannot cancel, reports the choice
 * to one RuleChoiceListener and then dismisses. onCreateView wires both buttons to onClick.
 * setUiBeforShow copies any non-empty stored text onto the views and otherwise leaves the layout
 * defaults in place.
 */
package com.milanix.app.union.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import io.rong.imkit.R;

/**
 * 选择弹框
 *
 */
public class RuleCommonDialog extends BaseDialog<RuleCommonDialog> implements View.OnClickListener {

    public interface RuleChoiceListener {

        void onYesClick();

        void onNoClick();

    }

    private TextView titleView;
    private TextView messageView;
    private TextView noButton;
    private TextView yesButton;

    private String title;
    private String message;
    private String noText;
    private String yesText;

    private RuleChoiceListener listener;

    /**
     * With back and outside taps disabled, only the two buttons close this dialog.
     */
    public RuleCommonDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this for chaining; null is allowed, and clicks then only dismiss.
     */
    public RuleCommonDialog setListener(RuleChoiceListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public void onClick(View v) {
        // The listener is called before dismiss, while the dialog is still showing.
        switch (v.getId()) {
            case R.id.tv_no:
                if (listener != null) listener.onNoClick();
                break;
            case R.id.tv_yes:
                if (listener != null) listener.onYesClick();
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.epwk_lib_rule_common_dialog, null);

        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_message);
        noButton = view.findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = view.findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void setUiBeforShow() {

        if (!TextUtils.isEmpty(title)) titleView.setText(title);

        if (!TextUtils.isEmpty(message)) messageView.setText(message);

        if (!TextUtils.isEmpty(noText)) noButton.setText(noText);

        if (!TextUtils.isEmpty(yesText)) yesButton.setText(yesText);
    }
}
