/*
 * Handles the confirm tap on the explanation dialog that RecordPermissionListener shows while
 * recording is not granted. It keeps the chat target's id and name so PermissionRequestListener
 * can read them back and open the private chat once the request finishes.
 */
package com.milanix.app.union.fragment;

import android.Manifest;

import com.milanix.epwk_lib.dialog.QxsmDialog;

import com.hjq.permissions.XXPermissions;

class PermissionDialogConfirmListener implements QxsmDialog.IOnConfirmBtnClickListener {
    final RecordPermissionListener listener;
    /**
     * userId holds the targetId passed in. PermissionRequestListener is the only reader of these
     * two fields.
     */
    final String userId, userName;
    final QxsmDialog dialog;

    PermissionDialogConfirmListener(RecordPermissionListener listener, String targetId, String userName, QxsmDialog dialog) {
        this.listener = listener;
        this.userId = targetId;
        this.userName = userName;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(String confirm) {
        XXPermissions permissionHelper = XXPermissions.with(listener.fragment.getActivity());
        // Camera, audio and external storage are passed to XXPermissions together, and the result goes to
        // PermissionRequestListener.
        permissionHelper.permission(Manifest.permission.CAMERA);
        permissionHelper.permission(Manifest.permission.RECORD_AUDIO);
        permissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        permissionHelper.request(new PermissionRequestListener(this));
        // The dialog closes as soon as the request is issued; the outcome is handled later in the
        // callback.
        dialog.dismiss();
    }
}
