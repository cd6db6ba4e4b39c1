/*
 * Handles the confirm button of the storage-permission dialog that FwtgActivity.saveImage shows.
 * It holds the activity, base64 image, bridge callback and dialog. On confirm it requests
 * MANAGE_EXTERNAL_STORAGE and hands itself to StorageSaveCallback, which reads these fields to
 * finish the save.
 */
package com.milanix.app.union;

import com.milanix.epwk_lib.dialog.QxsmDialog;
import com.milanix.epwk_lib.jsbridge.CallBackFunction;
import com.hjq.permissions.XXPermissions;

class StoragePermissionConfirmListener implements QxsmDialog.IOnConfirmBtnClickListener {
    final FwtgActivity activity;
    final String imageData;
    final CallBackFunction callback;
    final QxsmDialog dialog;

    StoragePermissionConfirmListener(FwtgActivity activity, String imageData, CallBackFunction callback, QxsmDialog dialog) {
        this.activity = activity;
        this.imageData = imageData;
        this.callback = callback;
        this.dialog = dialog;
    }

    /**
     * The dialog closes right after the request starts, and StorageSaveCallback continues
     * the save.
     */
    @Override
    public void onConfirm(String str) {
        XXPermissions request = XXPermissions.with(activity);
        request.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
        request.request(new StorageSaveCallback(this));
        dialog.dismiss();
    }
}
