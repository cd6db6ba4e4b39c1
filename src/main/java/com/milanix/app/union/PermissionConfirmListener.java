/*
 * Confirm listener for the permission explanation dialog: it holds the activity, the page's
 * file-chooser callback, its params and the dialog, then requests the permissions and passes
 * itself to PermissionResultListener, which reads these fields.
 */
package com.milanix.app.union;

import android.Manifest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.milanix.epwk_lib.dialog.QxsmDialog;

import com.hjq.permissions.XXPermissions;

class PermissionConfirmListener implements QxsmDialog.IOnConfirmBtnClickListener {
        final JfscActivity activity;
        final ValueCallback callback;
        final WebChromeClient.FileChooserParams params;
        final QxsmDialog dialog;

    public PermissionConfirmListener(JfscActivity jfscActivity, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams, QxsmDialog qxsmDialog) {
        this.activity=jfscActivity;
            this.callback=valueCallback;
            this.params=fileChooserParams;
            this.dialog=qxsmDialog;
        }

        @Override
        public void onConfirm(String content) {
            XXPermissions permissions = XXPermissions.with(activity);
            permissions.permission(Manifest.permission.CAMERA);
            // All-files storage access is requested along with the camera, so isGrantedAll in
            // onGranted needs both.
            permissions.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            permissions.request(new PermissionResultListener(this));
            // The dialog closes right after the request starts; the outcome arrives later in
            // PermissionResultListener.
            dialog.dismiss();
        }
    }
