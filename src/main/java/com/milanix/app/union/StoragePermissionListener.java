/*
 * Second stage of the avatar permission chain: it receives the result of the
 * MANAGE_EXTERNAL_STORAGE request made by CameraPermissionListener. A full grant shows the avatar
 * pop-up anchored on the clicked row. The pop-up is wired to an AvatarPickerCallback that reaches
 * the activity through this object's cameraListener. A partial grant or a denial ends the chain
 * with a toast, and a permanent denial also opens the permission settings for the denied
 * permissions.
 */
package com.milanix.app.union;

import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.widget.WKToast;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

class StoragePermissionListener implements OnPermissionCallback {
    final CameraPermissionListener cameraListener;
    final boolean cameraGrantedAll;

    StoragePermissionListener(CameraPermissionListener cameraListener, boolean cameraGrantedAll) {
        this.cameraListener = cameraListener;
        this.cameraGrantedAll = cameraGrantedAll;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        if (all) {
                HeadPopWindow headPopWindow = new HeadPopWindow();
                headPopWindow.initPopuWindow(
                        cameraListener.view,
                        cameraListener.activity,
                        new AvatarPickerCallback(this));
            } else {
                WKToast.show(cameraListener.activity, "获取权限成功，部分权限未正常授予");
            }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        if (never) {
                WKToast.show(cameraListener.activity, "被永久拒绝授权，请手动授予拍照存储权限");
                XXPermissions.startPermissionActivity(cameraListener.activity, permissions);
            } else {
                WKToast.show(cameraListener.activity, "获取所有文件存储权限失败");
            }
    }
}
