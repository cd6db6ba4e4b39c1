/*
 * Stand-in for JPush's JPushInterface (push SDK, not served). No push server can be reached here, so
 * the device is never registered: the registration id stays empty. The alias the app binds is kept on
 * the device (preferences "jpush", key "alias"), as the SDK keeps it until it can register.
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

    /** Binds this device to alias; sequence only tells the app's results apart. */
    public static void setAlias(Context ctx, int sequence, String alias) {
        ctx.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }

    /** Removes the alias this device is bound to. */
    public static void deleteAlias(Context ctx, int sequence) {
        ctx.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().remove("alias").apply();
    }
}
