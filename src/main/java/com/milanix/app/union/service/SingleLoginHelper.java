package com.milanix.app.union.service;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * Single login: the push alias of this device names the account logged in on it, so the server
 * reaches one device per account. Logging in binds the user id; logging out binds the device id
 * or, with "", nothing; a session ended by a login elsewhere (the screens' singleLogin()) unbinds
 * it. The screens keep and clear the login itself in SharedManager; every name below is this
 * one job as its callers call it.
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
    }

    public static void autoLogin(Context context, String alias) {
        setAlias(context, alias);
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
        setAlias(context, alias);
    }

    public static void handle(Context context, String alias) {
        setAlias(context, alias);
    }

    public static void handleLogin(Context context, String alias) {
        setAlias(context, alias);
    }

    public static void singleLogin(Context context, String alias) {
        setAlias(context, alias);
    }

    public static void onSingleLogin(Context context, String alias) {
        setAlias(context, alias);
    }

    public static void showSingleLogin(Context context, String alias) {
        setAlias(context, alias);
    }

    public static void login(Context context, String alias) {
        setAlias(context, alias);
    }

    public static void startLogin(Context context, String alias) {
        setAlias(context, alias);
    }

    public static void enforce(Context context, String alias) {
        setAlias(context, alias);
    }
}
