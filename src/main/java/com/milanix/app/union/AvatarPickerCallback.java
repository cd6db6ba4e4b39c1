/*
 * Handles the user's choice in the avatar pop-up, which appears once both permission steps
 * succeed. The album choice fills the activity's shared intent field, which the camera-row click
 * has just replaced, and opens the photo picker for a REQUEST_SELECT_PIC result. The camera choice
 * hands the activity to OpenCamera.
 */
package com.milanix.app.union;

import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.util.OpenCamera;

class AvatarPickerCallback implements HeadPopWindow.HeadPopCallBack {
    final StoragePermissionListener storageListener;

    AvatarPickerCallback(StoragePermissionListener storageListener) {
        this.storageListener = storageListener;
    }

    @Override
    public void album() {
        storageListener.cameraListener.activity.intent.setClass(
                storageListener.cameraListener.activity, AlbumGridActivity.class);
            storageListener.cameraListener.activity.intent.putExtra("size", 1);
            storageListener.cameraListener.activity.startActivityForResult(
                    storageListener.cameraListener.activity.intent, ModifInfomationActivity.REQUEST_SELECT_PIC);
    }

    @Override
    public void camera() {
        OpenCamera.getInstance().openCamera(storageListener.cameraListener.activity);
    }
}
