package com.milanix.epwk_lib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.milanix.epwk_lib.myapplication.BaseApplication;

import java.util.UUID;

/**
 * The device: its model and system, screen sizes, an id for the server, the keyboard, the
 * clipboard and the phone.
 */
public class DeviceUtil {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getOsBuildVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The id the server knows this device by. Android no longer lets apps read the IMEI, so this
     * is the app's Android id, or "" before the application has started.
     */
    public static String getIMEI() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A new random id on every call. */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void closeKeyBoard(Activity activity) {
        KeyBoardUtil.closeKeyBoard(activity);
    }

    /** Width of the app's window in pixels. */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Full width of the display, system bars included. */
    public static int getRealWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getWindowWidth(context);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    public static void copyString2Clipbord(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** Calls the number (the caller holds the CALL_PHONE permission); closes the dialog if one is given. */
    public static void callphone(Context context, Dialog dialog, String phone) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
