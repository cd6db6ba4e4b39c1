package com.milanix.epwk_lib.util;

import android.content.Context;

import com.milanix.epwk_lib.uc.UCenter;

/**
 * The authcode cipher (see UCenter) under the key of the API paths: every Retrofit "do=" path is
 * sent encoded with it (UrlConfig.encodeUrl), without expiry.
 */
public class UCenterUtil {
    /** The path key; AuthKeyConfig.switchEnvironment sets it for the environment. */
    public static String authCodeKey = "YOUR_UCENTER_UTIL_KEY_TEST";

    private static UCenterUtil instance;

    public static synchronized UCenterUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UCenterUtil();
        }
        return instance;
    }

    public String encode(String text) {
        return UCenter.authcode(text, false, authCodeKey, 0, System.currentTimeMillis() / 1000L);
    }

    /** What the server does with a path: "" when it was not encoded with this key. */
    public String decode(String text) {
        return UCenter.authcode(text, true, authCodeKey, 0, System.currentTimeMillis() / 1000L);
    }
}
