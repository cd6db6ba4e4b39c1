// Stands for com.hjq.permissions.XXPermissions (getActivity/XXPermissions), which no registry
// serves: asks Android for runtime permissions (and for all-files access through its settings
// page) and reports grants and denials to an OnPermissionCallback.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();
    private IPermissionInterceptor mInterceptor;

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(mContext);
        if (activity == null) {
            throw new IllegalArgumentException("XXPermissions needs an Activity to request permissions");
        }
        if (mPermissions.isEmpty()) {
            throw new IllegalArgumentException("no permission to request");
        }
        IPermissionInterceptor interceptor = mInterceptor != null ? mInterceptor : new IPermissionInterceptor() {
        };
        List<String> permissions = new ArrayList<>(mPermissions);
        if (isGranted(activity, permissions)) {
            interceptor.grantedPermissionRequest(activity, permissions, permissions, true, callback);
            interceptor.finishPermissionRequest(activity, permissions, true, callback);
            return;
        }
        interceptor.launchPermissionRequest(activity, permissions, callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return isGranted(context, Arrays.asList(permissions));
    }

    static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    static boolean isGranted(Context context, String permission) {
        if (isSpecial(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Permissions granted on a settings page, not by the runtime dialog. */
    static boolean isSpecial(String permission) {
        // Only all-files access counts as special in this stub, while the library also sends other
        // permissions to their own settings pages, such as drawing over other apps, writing system
        // settings and installing packages.
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission);
    }

    /** Opens the settings page where the user can grant the given permissions by hand. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Intent intent = settingsIntent(context, permissions);
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static Intent settingsIntent(Context context, List<String> permissions) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions != null && permissions.size() == 1
                && isSpecial(permissions.get(0))) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
