/*
 * Wraps android.util.Log at the error, debug and info levels; the one-argument forms use the fixed
 * tag, and the two-argument forms use the caller's tag.
 */
package com.milanix.epwk_lib.util;

import android.util.Log;

/**
 * Log helper: one-argument calls log under the tag "epwk".
 */
public class L {
    private static final String TAG = "epwk";

    public static void e(String msg) {
        // String.valueOf makes a null message log as the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
