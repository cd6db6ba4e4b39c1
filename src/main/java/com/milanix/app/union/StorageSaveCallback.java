/*
 * Receives the storage-permission result started by StoragePermissionConfirmListener and finishes
 * or abandons the image save. It reaches the activity, image data and bridge callback through the
 * listener's fields. A full grant decodes and saves through FwtgActivity. A permanent denial shows
 * a toast and opens the system permission screen for the listed permissions. Any other outcome
 * only shows a toast.
 */
package com.milanix.app.union;

import android.graphics.Bitmap;

import com.milanix.epwk_lib.widget.WKToast;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

class StorageSaveCallback implements OnPermissionCallback {
    final StoragePermissionConfirmListener listener;

    StorageSaveCallback(StoragePermissionConfirmListener confirmListener) {
        this.listener = confirmListener;
    }

    @Override
    public void onDenied(List<String> list, boolean never) {
        if (never) {
            this.listener.activity.showToast("被永久拒绝授权，请手动授予存储权限");
            XXPermissions.startPermissionActivity(this.listener.activity, list);
        } else {
            this.listener.activity.showToast("获取存储权限失败");
        }
    }

    @Override
    public void onGranted(List<String> list, boolean all) {
        if (all) {
            try {
                Bitmap bitmap = this.listener.activity.decodeBase64Image(this.listener.imageData);
                FwtgActivity.saveBitmapToGallery(this.listener.activity, bitmap, this.listener.callback);
            } catch (Exception e) {
                WKToast.show(this.listener.activity, "保存失败");
                e.printStackTrace();
            }
        } else {
            this.listener.activity.showToast("获取权限成功，部分权限未正常授予");
        }
    }
}
