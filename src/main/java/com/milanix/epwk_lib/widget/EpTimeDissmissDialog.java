/*
 * Each show resets the remaining count to the configured seconds, shows it, calls onStart and
 * posts a tick to the main looper one second later. Each tick lowers the count and re-posts itself
 * until the count reaches zero; it then dismisses the dialog and calls onStop. The builder-style
 * setters return the dialog, so they can be chained before show.
 */
package com.milanix.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.milanix.epwk_lib.R;

/**
 * Notice that closes itself: shown for the given seconds, counting down, then dismissed. The
 * listener hears onStart when it shows and onStop when it has closed itself.
 */
public class EpTimeDissmissDialog extends Dialog {

    public interface OnTimeDownListener {
        void onStart();

        void onStop();
    }

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Used when setTimeDownSeconds is never called.
     */
    private int seconds = 3;
    /**
     * Seconds still to go; show sets it, and only the tick lowers it.
     */
    private int left;
    private OnTimeDownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            // Zero or a negative setting also closes on the first tick, one second after show.
            if (left <= 0) {
                // The dialog is dismissed before onStop runs, so the listener sees it already
                // closed.
                dismiss();
                if (listener != null) {
                    listener.onStop();
                }
                return;
            }
            showLeft();
            handler.postDelayed(this, 1000);
        }
    };

    public EpTimeDissmissDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib_time_dismiss_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The back key and touches outside the dialog do not close it; only the count or its host
        // can.
        setCancelable(false);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvTime = (TextView) findViewById(R.id.tv_time);
    }

    public EpTimeDissmissDialog setTitleText(String title) {
        tvTitle.setText(title);
        return this;
    }

    public EpTimeDissmissDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public EpTimeDissmissDialog setTimeDownSeconds(int seconds) {
        this.seconds = seconds;
        return this;
    }

    public EpTimeDissmissDialog setOnTimeDownListener(OnTimeDownListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        left = seconds;
        showLeft();
        if (listener != null) {
            listener.onStart();
        }
        // Clearing any pending tick first means calling show again restarts the count rather than
        // running two ticks at once.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    /** Closed before the count ends (by its host, or with the host screen): the count stops, no onStop. */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    private void showLeft() {
        // The string resource is formatted with the remaining seconds as its argument.
        tvTime.setText(getContext().getString(R.string.lib_time_dismiss, left));
    }
}
