package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast used across the app.
 */
public class WKToast {

    public static void show(Context context, CharSequence msg) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
