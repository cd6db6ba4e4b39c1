package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.myapplication.BaseApplication;

/**
 * Short toast used across the app; shown on the main thread also when called from another one
 * (networklib's response converter toasts the server's message on OkHttp's thread).
 */
public class WKToast {

    public static void show(Context context, CharSequence msg) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(context, msg));
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Tells the user a report was received. */
    public static void showReportSuccessToast() {
        Context context = BaseApplication.getContext();
        show(context, context.getString(R.string.lib_report_success));
    }
}
