/*
 * Handles the result of the first permission request made when the web page opens a file input. If
 * permission is denied, it cancels the page's pending request. If every permission is granted, it
 * asks for all-files storage access next and passes itself to ImageCapturePermissionListener so
 * the client, callback and chooser params carry through.
 */
package com.milanix.app.union;

import android.Manifest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

class ChooserPermissionListener implements OnPermissionCallback {
    final NewBankRzActivity.BankWebChromeClient client;
    final ValueCallback callback;
    final WebChromeClient.FileChooserParams params;

    ChooserPermissionListener(NewBankRzActivity.BankWebChromeClient client, ValueCallback callback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.client = client;
        this.callback = callback;
        this.params = fileChooserParams;
    }

    @Override
    public void onDenied(List<String> permissions, boolean alwaysDenied) {
        // Answering null closes the page's pending file request so the page is not left waiting
        // for a file.
        if (callback != null) {
            callback.onReceiveValue(null);
        }
        if (alwaysDenied) {
            client.activity.showToast("被永久拒绝授权，请手动授予拍照存储权限");
            // 跳转到应用设置界面
            XXPermissions.startPermissionActivity(client.activity, permissions);
        } else {
            client.activity.showToast("获取拍照存储权限失败");
        }
    }

    @Override
    public void onGranted(List<String> granted, boolean all) {
        // Only a full grant moves on; a partial grant just shows a toast.
        if (all) {
            XXPermissions permissionHelper = XXPermissions.with(client.activity);

            permissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            permissionHelper.request(new ImageCapturePermissionListener(this,all));
        }else {
            client.activity.showToast("获取权限成功，部分权限未正常授予");
        }



    }
}
