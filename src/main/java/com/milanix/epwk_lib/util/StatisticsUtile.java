package com.milanix.epwk_lib.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page statistics: each screen reports when it shows and hides, under its name.
 */
public class StatisticsUtile {

    public static void onResume(Context context, String pageName) {
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }
}
