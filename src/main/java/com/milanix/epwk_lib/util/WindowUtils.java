/*
 * Keeps at most one overlay in two static fields: showing first removes any earlier overlay, then
 * inflates the layout and adds it across the top of the activity's window without key focus. Click
 * listeners can only be attached while an overlay is showing, so setViewClickListener must follow
 * showPopupWindow.
 */
package com.milanix.epwk_lib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A small view laid over the top of the current screen (the new-message notice), one at a time.
 */
public class WindowUtils {
    private static WindowManager windowManager;
    private static View view;

    public static void showPopupWindow(Context context, int layoutId) {
        hidePopupWindow();
        // A non-Activity context or a finishing activity shows nothing, and both fields stay null
        // from the hide above.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        windowManager = ((Activity) context).getWindowManager();
        view = LayoutInflater.from(context).inflate(layoutId, null);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        windowManager.addView(view, params);
    }

    public static void setViewClickListener(int id, View.OnClickListener listener) {
        View target = view == null ? null : view.findViewById(id);
        if (target != null) {
            target.setOnClickListener(listener);
        }
    }

    public static void hidePopupWindow() {
        if (windowManager != null && view != null) {
            try {
                // A failed removal is only logged; both fields are cleared anyway, so the next
                // show starts fresh.
                windowManager.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view = null;
        windowManager = null;
    }
}
