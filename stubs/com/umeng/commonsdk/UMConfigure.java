/*
 * Stand-in for UMeng's SDK set-up (UMConfigure), an outside service that can't be had here: the served
 * jar fails the JVM's bytecode verifier. Nothing to set up.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
