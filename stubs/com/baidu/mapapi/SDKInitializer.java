/*
 * Stand-in for Baidu Map's SDKInitializer (map SDK, not served): the real one checks the app's key
 * with Baidu's server; there is none here and the map needs no key, so there is nothing to set up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
