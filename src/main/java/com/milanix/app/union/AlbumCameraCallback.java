/*
 * Answers the photo popup's two choices from the BankRZActivity reached through the permission
 * callbacks: album opens the grid picker, and camera opens the camera.
 */
package com.milanix.app.union;

import android.content.Intent;

import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.util.OpenCamera;

class AlbumCameraCallback implements HeadPopWindow.HeadPopCallBack {
    final StoragePermissionCallback storageCallback;

    AlbumCameraCallback(StoragePermissionCallback storageCallback) {
        this.storageCallback = storageCallback;
    }

    @Override
    public void album() {
        Intent mIntent = new Intent();
        mIntent.setClass(storageCallback.cameraCallback.activity, AlbumGridActivity.class);
        mIntent.putExtra("size", 1);
        // Request code 1000 is the one BankRZActivity.onActivityResult checks before uploading the
        // first picked photo.
        storageCallback.cameraCallback.activity.startActivityForResult(mIntent, 1000);
    }

    @Override
    public void camera() {
        OpenCamera.getInstance().openCamera(storageCallback.cameraCallback.activity);
    }

}
