/*
 * Shows and hides the soft keyboard through InputMethodManager, keeping the last fetched manager
 * in a static field that each method refreshes before use. The open methods call toggleSoftInput,
 * which switches the current state, so calling one while the keyboard is up can hide it. The View
 * variants then call restartInput so the view's input connection is rebuilt.
 */
package com.milanix.epwk_lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {
    private static InputMethodManager imm;

    // 打开软键盘
    public static void openKeyBoard(Context context) {
        imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    // 打开软键盘
    public static void openKeyBoard(View view) {
        imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        imm.restartInput(view);
    }

    // 关闭软键盘
    public static void closeKeyBoard(Activity activity) {
        try {
            imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            // With no focused view getCurrentFocus returns null; the resulting exception is caught
            // and printed, and nothing is hidden.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void closeKeyBoard(Context context, View view) {
        try {
            imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void forceOpen(final View view) {
        // Runs the same open sequence as openKeyBoard(View) 500 ms later on the view's thread.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                imm.restartInput(view);
            }
        }, 500);

    }

}
