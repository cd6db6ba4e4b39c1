package com.milanix.app.union.fragment;

import android.Manifest;

import com.milanix.epwk_lib.dialog.QxsmDialog;

import i.c.a.i0;

/**
 * Carries the chat target and name through the permission flow so the chat can open once the
 * permissions are granted.
 */
class PermissionDialogConfirmListener implements QxsmDialog.IOnConfirmBtnClickListener {
    final RecordPermissionListener listener;
    final String userId, userName;
    final QxsmDialog dialog;

    PermissionDialogConfirmListener(RecordPermissionListener l, String targetId, String userName, QxsmDialog dialog) {
        this.listener = l;
        this.userId = targetId;
        this.userName = userName;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(String confirm) {
        i0 permissionHelper = i0.m(listener.fragment.getActivity());
        // Camera, audio and external storage are passed to i0 together, and the result goes to
        // PermissionRequestListener.
        permissionHelper.h(Manifest.permission.CAMERA);
        permissionHelper.h(Manifest.permission.RECORD_AUDIO);
        permissionHelper.h(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        permissionHelper.i(new PermissionRequestListener(this));
        // The dialog closes as soon as the request starts, whatever the outcome.
        dialog.dismiss();
    }
}
