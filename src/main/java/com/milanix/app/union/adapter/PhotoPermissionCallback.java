/*
 * Runs after the storage permission request made by an image tap, and opens a photo wall popup
 * with the task's type 1 images, starting at the tapped one. It counts with the click handler's
 * image list size but reads entries from the task data's image array, which the parent adapter
 * copies one-to-one into that list.
 */
package com.milanix.app.union.adapter;

import android.app.Activity;

import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;

import java.util.ArrayList;
import java.util.List;

class PhotoPermissionCallback implements com.hjq.permissions.OnPermissionCallback {
    /**
     * Handler that made the request; it supplies the task data, the image count, the adapter
     * context and cunnarFlag.
     */
    final TaskDetailWorkFileClick fileClick;
    /**
     * Index of the tapped image within the image array.
     */
    final int position;

    PhotoPermissionCallback(TaskDetailWorkFileClick handler, int index) {
        this.fileClick = handler;
        this.position = index;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // A partial grant only shows a toast; the popup opens only when every requested permission
        // is granted.
        if (!all) {
            com.blankj.utilcode.util.ToastUtils.showShort("获取权限成功，部分权限未正常授予");
            return;
        }
        ArrayList<PhotoWallModel> list = this.fileClick.data.getImgArray();
        PhotoWallModel photo = list.get(this.position);
        int total = this.fileClick.imageList.size();
        int startIndex = 0;
        int mainIndex = 0;
        ArrayList<PhotoWallModel> preview = new ArrayList<>();
        // Only type 1 entries go to the preview, and startIndex counts the others before position. Types [2,1,1]
        // with position 2 give a two-item preview and index 2 - 1 = 1, the tapped photo.
        while (mainIndex < total) {
            PhotoWallModel item = list.get(mainIndex);
            if (item.getType() == 1) {
                preview.add(item);
            } else if (mainIndex < this.position) {
                startIndex++;
            }
            mainIndex++;
        }
        PhotoWallPopWindow popup;
        // cunnarFlag 1, set when the row's work has work_cunnar 1, picks the four-argument popup
        // constructor.
        if (this.fileClick.cunnarFlag == 1) {
            popup = new PhotoWallPopWindow((Activity) this.fileClick.adapter.getContext(), true, 8, 0);
        } else {
            popup = new PhotoWallPopWindow((Activity) this.fileClick.adapter.getContext());
        }
        popup.setDatas(preview, this.position - startIndex);
    }

    @Override
    public void onDenied(List list, boolean never) {
        com.hjq.permissions.OnPermissionCallback.super.onDenied(list, never);
    }
}
