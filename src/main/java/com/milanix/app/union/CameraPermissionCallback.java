/*
 * Handles the result of the camera and media permission request made by BankRZActivity. When all
 * are granted, it asks for all-files storage access and passes itself to
 * StoragePermissionCallback, which later reads its activity and anchor view to show the photo
 * popup.
 */
package com.milanix.app.union;

import android.view.View;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

class CameraPermissionCallback implements OnPermissionCallback {
    final BankRZActivity activity;
    final View view;

    CameraPermissionCallback(BankRZActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        if (all) {
            XXPermissions helper = XXPermissions.with(activity);
            helper.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
            helper.request(new StoragePermissionCallback(this, all));
        } else {
            activity.showToast("获取权限成功，部分权限未正常授予");
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // never means the user blocked the prompt, so only the settings page can grant it.
        if (never) {
            activity.showToast("被永久拒绝授权，请手动授予拍照存储权限");
            // 如果是被永久拒绝就跳转到应用权限系统设置页面
            XXPermissions.startPermissionActivity(activity, permissions);
        } else {
            activity.showToast("获取拍照存储权限失败");
        }
    }
}
