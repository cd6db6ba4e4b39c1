/*
 * Stand-in for UMeng analytics (MobclickAgent), an outside service that can't be had here: the served
 * jar fails the JVM's bytecode verifier. It keeps the pages shown and the events reported in memory
 * and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    /** What was reported, in order: "page:<name>", "event:<id>", "signin:<user>". */
    public static final List<String> reported = new CopyOnWriteArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onPageStart(String page) {
        reported.add("page:" + page);
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        reported.add("event:" + eventId);
    }

    public static void onProfileSignIn(String userId) {
        reported.add("signin:" + userId);
    }
}
