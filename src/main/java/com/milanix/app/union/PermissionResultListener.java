/*
 * Finishes the file-chooser flow once the permission request returns. On a full grant it stores
 * the callback on the activity and builds the same gallery-or-camera chooser as JfscActivity's
 * ChromeClient, started with request code 100 so onActivityResult answers the page. On denial it
 * answers the page with null.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.io.File;
import java.util.List;

class PermissionResultListener implements OnPermissionCallback {
        final PermissionConfirmListener confirmListener;

        public PermissionResultListener(PermissionConfirmListener confirmListener) {
            this.confirmListener=confirmListener;

        }

        @Override
        public void onDenied(List<String> permission, boolean isDeniedForever) {
            // The page's pending chooser is answered with null first, before the toast; when the
            // denial is permanent, the app's permission settings screen opens so the user can
            // grant it by hand.
            confirmListener.callback.onReceiveValue(null);
            if (isDeniedForever) {
                confirmListener.activity.showToast("被永久拒绝授权，请手动授予录音存储权限");
                XXPermissions.startPermissionActivity(confirmListener.activity, permission);
            } else {
                confirmListener.activity.showToast("获取录音存储权限失败");
            }
        }

        @Override
        public void onGranted(List<String> permission, boolean isGrantedAll) {
            if (isGrantedAll) {
                // Storing these on the activity lets its onActivityResult deliver the chosen or
                // captured image to this callback.
                confirmListener.activity.uploadCallbackAboveL = confirmListener.callback;
                confirmListener.activity.acceptType = confirmListener.params.getAcceptTypes()[0];
                Intent chooser = new Intent(Intent.ACTION_PICK);
                chooser.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Same file naming and FileProvider switch from Android 7 as in onShowFileChooser.
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
                confirmListener.activity.cameraImageUri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    confirmListener.activity.cameraImageUri = FileProvider.getUriForFile(confirmListener.activity, confirmListener.activity.getPackageName() + ".fileprovider", file);
                }
                Intent takePhotoIntent = new Intent();
                if (Build.VERSION.SDK_INT >= 24) {
                    takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                takePhotoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, confirmListener.activity.cameraImageUri);
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择");
                chooserIntent.putExtra(Intent.EXTRA_INTENT, chooser);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhotoIntent});
                confirmListener.activity.startActivityForResult(chooserIntent, 100);
            } else {
                confirmListener.activity.showToast("获取权限成功，部分权限未正常授予");
            }
        }

    }
