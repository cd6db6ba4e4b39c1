/*
 * Handles the all-files storage request chained from CameraPermissionCallback. On grant it opens
 * the activity's photo popup anchored on the tapped view, and the popup's choices go to
 * AlbumCameraCallback.
 */
package com.milanix.app.union;

import com.milanix.epwk_lib.popup.HeadPopWindow;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

class StoragePermissionCallback implements OnPermissionCallback {
    final CameraPermissionCallback cameraCallback;
    final boolean showPopup;

    StoragePermissionCallback(CameraPermissionCallback cameraCallback, boolean showPopup) {
        this.cameraCallback = cameraCallback;
        this.showPopup = showPopup;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // showPopup carries the all flag of the earlier camera request; the popup is the
        // headPopWindow created in BankRZActivity.initView, which runs before any click can start
        // this chain.
        if (showPopup) {
            HeadPopWindow window = cameraCallback.activity.headPopWindow;
            window.initPopuWindow(cameraCallback.view, cameraCallback.activity, new AlbumCameraCallback(this));
        } else {
            cameraCallback.activity.showToast("获取权限成功，部分权限未正常授予");
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // A permanent denial leaves the settings page as the only way to grant access.
        if (never) {
            cameraCallback.activity.showToast("被永久拒绝授权，请手动授予拍照存储权限");
            // 如果是被永久拒绝就跳转到应用权限系统设置页面
            XXPermissions.startPermissionActivity(cameraCallback.activity, permissions);
        } else {
            cameraCallback.activity.showToast("获取所有文件存储权限失败");
        }
    }
}
