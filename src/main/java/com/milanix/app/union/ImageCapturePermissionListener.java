/*
 * Handles the second permission step and then starts a chooser that offers either picking an image
 * from the gallery or taking a photo. Before launching, it stores three values on the activity:
 * the page's file callback, the first accept type and the camera output URI. It starts the chooser
 * with request code 100, so the activity's result handler can hand the picked or captured image
 * back to the page.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

class ImageCapturePermissionListener implements OnPermissionCallback {
    final ChooserPermissionListener listener;
    /**
     * This is the first request's full-grant flag, and onGranted checks it instead of its own all
     * argument.
     */
    final boolean allGranted;

    ImageCapturePermissionListener(ChooserPermissionListener listener, boolean allGranted) {
        this.listener = listener;
        this.allGranted = allGranted;
    }

    @Override
    public void onDenied(List<String> permissions, boolean alwaysDenied) {
        // Completes the pending chooser with null, just as the first step does when it is denied.
        if (listener.callback != null) {
            listener.callback.onReceiveValue(null);
        }
        if (alwaysDenied) {
            listener.client.activity.showToast("被永久拒绝授权，请手动授予拍照存储权限");
            // 跳转到应用设置界面
            XXPermissions.startPermissionActivity(listener.client.activity, permissions);
        } else {
            listener.client.activity.showToast("获取所有文件存储权限失败");
        }
    }

    @Override
    public void onGranted(List<String> granted, boolean all) {
        // Because this tests the earlier flag, the chooser opens whenever this callback fires
        // after a full first grant.
        if (allGranted) {
            listener.client.activity.uploadMessageAboveL = listener.callback;
            // Expects the page's file input to give at least one accept type; an empty array
            // throws here.
            listener.client.activity.acceptType = listener.params.getAcceptTypes()[0];


            Intent i = new Intent(Intent.ACTION_PICK);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");


            File imageStorageDir = new File(Environment.getExternalStorageDirectory().getPath());
            // The photo goes in the external storage root and is named by the current thread's CPU
            // time in milliseconds.
            File file = new File(imageStorageDir, SystemClock.currentThreadTimeMillis() + ".jpg");
            listener.client.activity.cameraImageUri = Uri.fromFile(file);
            //修改uri为content类型
            int currentapiVersion = Build.VERSION.SDK_INT;
            if (currentapiVersion >= Build.VERSION_CODES.N) {

                listener.client.activity.cameraImageUri = FileProvider.getUriForFile(listener.client.activity
                        , listener.client.activity.getPackageName() + ".fileprovider", file);

            }
            Intent captureIntent = new Intent();
            if (currentapiVersion >= Build.VERSION_CODES.N) {
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, listener.client.activity.cameraImageUri);


            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);

            // Set the initial intent to be the gallery button!
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择");
            // The gallery pick is the chooser's main intent, and the camera capture is added as an
            // extra choice.
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);

            // 附加拍照选项
            Intent[] intentArray = {captureIntent};
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);


            // Request code 100 must match the check in the activity's onActivityResult.
            listener.client.activity.startActivityForResult(
                    chooserIntent, 100);
        } else {
            listener.client.activity.showToast("获取权限成功，部分权限未正常授予");
        }

    }
}
