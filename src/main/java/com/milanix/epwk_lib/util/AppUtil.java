/*
 * Reads the app's version name, version code and label from the PackageManager, and hands a
 * downloaded apk to the system installer. The version lookups catch any failure and return "" or
 * 0. installApk builds an ACTION_VIEW intent with the apk MIME type and chooses a content Uri or a
 * file Uri depending on the Android version. The two download flags are public static fields, set
 * and read by code outside this class.
 */
package com.milanix.epwk_lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's own name and version, and installing a downloaded update.
 */
public class AppUtil {
    /** True while the app's update apk is downloading. */
    public static boolean isDownLoadApp = false;
    /** True while the employer app's apk is downloading. */
    public static boolean isDownLoadGuzhuApp = false;

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A manifest without a versionName returns "" rather than null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns the int versionCode from the PackageInfo.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /** Opens the system installer on the apk, through the app's FileProvider on Android 7+. */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider", and it must match a provider
            // declared by the app that exposes this file's folder.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // Lets the installer read the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before Android 7 a plain file Uri is used.
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
