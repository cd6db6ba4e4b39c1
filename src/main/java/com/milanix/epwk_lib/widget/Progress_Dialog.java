/*
 * A dialog with no title, a transparent window background and the lib_progress_dialog layout,
 * whose message text can be changed while it is shown.
 */
package com.milanix.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.milanix.epwk_lib.R;

/**
 * Loading dialog: a spinner with a message.
 */
public class Progress_Dialog extends Dialog {

    private TextView tvMessage;

    public Progress_Dialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib_progress_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A touch outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
        tvMessage = (TextView) findViewById(R.id.tv_progress_message);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
