/*
 * Shows a one-button acknowledgment dialog that back and outside taps cannot cancel; setMessage
 * stores the text, setUiBeforShow copies it onto the layout before showing, and the button
 * dismisses the dialog.
 */
package com.milanix.app.union.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milanix.epwk_lib.qrcode.TextUtil;
import com.flyco.dialog.widget.base.BaseDialog;

import io.rong.imkit.R;

/**
 * 我知道了确认弹框
 *
 */
public class IKnowDialog extends BaseDialog<IKnowDialog> implements View.OnClickListener {


    private TextView messageView;
    private TextView confirmButton;

    private String message;
    private String buttonText;

    public IKnowDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public IKnowDialog setMessage(String msg) {
        message = msg;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses, and the switch adds no extra action for the button.
        switch (v.getId()) {
            case R.id.tv_button:
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.epwk_lib_iknow_dialog, null);

        messageView = view.findViewById(R.id.tv_message);
        confirmButton = view.findViewById(R.id.tv_button);
        confirmButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void setUiBeforShow() {

        // Empty text keeps the layout's default, for both the message and the button label.
        if (!TextUtil.isEmpty(message)) messageView.setText(message);

        if (!TextUtil.isEmpty(buttonText)) confirmButton.setText(buttonText);
    }


}
