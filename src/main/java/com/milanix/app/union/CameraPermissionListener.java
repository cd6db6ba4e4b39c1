/*
 * First stage of the avatar permission chain, created by the activity's camera-row click after it
 * asks for camera and media-read permissions. Only when every requested permission is granted does
 * it start the second stage: a MANAGE_EXTERNAL_STORAGE request answered by a
 * StoragePermissionListener that holds this object for the activity and anchor view. A partial
 * grant or a denial ends the chain with a toast, and a permanent denial also opens the permission
 * settings.
 */
package com.milanix.app.union;

import android.view.View;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

class CameraPermissionListener implements OnPermissionCallback {
    final ModifInfomationActivity activity;
    final View view;

    CameraPermissionListener(ModifInfomationActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        if (all) {
                XXPermissions storagePermissions = XXPermissions.with(activity);
                storagePermissions.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                storagePermissions.request(new StoragePermissionListener(this, all));
            } else {
                activity.showToast("获取权限成功，部分权限未正常授予");
            }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        if (never) {
                activity.showToast("被永久拒绝授权，请手动授予拍照存储权限");
                XXPermissions.startPermissionActivity(activity, permissions);
            } else {
                activity.showToast("获取拍照存储权限失败");
            }
    }
}
