/*
 * Stand-in for JPush's JPushInterface (push SDK, not served). No push server can be reached here, so
 * the device is never registered: the registration id stays empty.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context ctx) {
        if (debugMode) {
            Log.d("JPush", "init: no push server reachable, device not registered");
        }
    }

    /** The id the push server gives this device; empty until it has registered, which never happens here. */
    public static String getRegistrationID(Context ctx) {
        return "";
    }
}
