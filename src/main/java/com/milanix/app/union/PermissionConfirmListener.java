package com.milanix.app.union;

import android.Manifest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.milanix.epwk_lib.dialog.QxsmDialog;

import i.c.a.i0;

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
            i0 permissions = i0.m(activity);
            permissions.h(Manifest.permission.CAMERA);
            permissions.h(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            permissions.i(new PermissionResultListener(this));
            dialog.dismiss();
        }
    }
