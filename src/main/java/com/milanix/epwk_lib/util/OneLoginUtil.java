package com.milanix.epwk_lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * The notice that the login is no longer valid (answers with status -10084 to -10087). A screen
 * shows it once however many of its answers say so; the screen then starts the login itself.
 */
public class OneLoginUtil {
    private static OneLoginUtil instance;
    private AlertDialog dialog;
    private Activity owner;

    public static synchronized OneLoginUtil getInstance() {
        if (instance == null) {
            instance = new OneLoginUtil();
        }
        return instance;
    }

    public void showLoginDilog(Context context, String msg) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing() && owner == context) {
            return;
        }
        owner = (Activity) context;
        dialog = new AlertDialog.Builder(context)
                .setTitle("登录失效")
                .setMessage(msg == null || msg.length() == 0 ? "登录已失效，请重新登录" : msg)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
    }
}
