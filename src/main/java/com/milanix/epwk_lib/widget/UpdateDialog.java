package com.milanix.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milanix.epwk_lib.R;

/**
 * Progress of an app download that the user has to wait for (forced update): a bar and the
 * percentage. It cannot be cancelled.
 */
public class UpdateDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView tvProgress;

    public UpdateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib_update_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        progressBar = (ProgressBar) findViewById(R.id.update_progress);
        tvProgress = (TextView) findViewById(R.id.update_progress_text);
    }

    /** progress: 0 to 100. */
    public void updateView(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
    }
}
