package com.milanix.app.union.service;

import android.content.Context;
import android.text.TextUtils;

import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.cache.SharedManager;

import cn.jpush.android.api.JPushInterface;

/**
 * Single login: the push alias of this device names the account logged in on it, so the server
 * reaches one device per account. Logging in binds the user id and connects to the IM server with
 * the stored IM token (start, autoLogin), where a login on another device is told; the push
 * switch and the device binding set it too (updatePushUser, updateDevice, setAlias); a logout
 * binds the device id or, with "", nothing (logout, exitLogin, notifyLogin: their callers clear
 * the stored login themselves).
 * When the server answers that the login is no longer valid (the screens' singleLogin()), the
 * session is over: handleSingleLogin unbinds the alias and, when a login is stored, clears it
 * (SharedManager.clean, which tells the screens with event 118) and opens the login screen.
 */
public class SingleLoginHelper {
    private static int sequence;

    public static void setAlias(Context context, String alias) {
        sequence++;
        if (TextUtils.isEmpty(alias)) {
            JPushInterface.deleteAlias(context, sequence);
        } else {
            JPushInterface.setAlias(context, sequence, alias);
        }
    }

    public static void start(Context context, String alias) {
        setAlias(context, alias);
        RongManager.getInstance().connect(null);
    }

    public static void autoLogin(Context context, String alias) {
        setAlias(context, alias);
        RongManager.getInstance().connect(null);
    }

    public static void updatePushUser(Context context, String alias) {
        setAlias(context, alias);
    }

    public static void updateDevice(Context context, String alias) {
        setAlias(context, alias);
    }

    public static void notifyLogin(Context context, String alias) {
        setAlias(context, alias);
    }

    public static void logout(Context context, String alias) {
        setAlias(context, alias);
    }

    public static void exitLogin(Context context, String alias) {
        setAlias(context, alias);
    }

    public static void handleSingleLogin(Context context, String alias) {
        endSession(context, alias);
    }

    private static void endSession(Context context, String alias) {
        setAlias(context, "");
        SharedManager manager = SharedManager.getInstance(context);
        if (!TextUtils.isEmpty(manager.getUser_Access_Token())) {
            manager.clean();
            JumpHelper.startPhoneLogin(context);
        }
    }
}
