// Stands for org.litepal.util.LogUtil of LitePal (guolindev/LitePal): debug logging.
package org.litepal.util;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tagName, String message) {
        Log.d(tagName, String.valueOf(message));
    }
}
