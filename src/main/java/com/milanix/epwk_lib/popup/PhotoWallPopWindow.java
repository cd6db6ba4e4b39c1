/*
 * Shows a full-screen photo wall in a focusable PopupWindow over the activity's decor view and
 * passes the wall's button events on to a single listener set with setOnPhotoWallListener. The
 * constructor registers this object as both listeners of its PhotoWallLayout, so every tap on the
 * wall comes through here first. setDatas refills the layout, moves it to the given position and
 * shows the window if it is not already showing. Delete and ok close the window and then call the
 * listener, download calls it and leaves the window open, and a photo tap only closes the window.
 */
package com.milanix.epwk_lib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.widget.PhotoWallLayout;

import java.util.ArrayList;

/**
 * Full-screen photo wall over an activity. setDatas shows it at the given photo. Delete and ok
 * close it after telling the listener; back or a tap on a photo closes it.
 */
public class PhotoWallPopWindow implements PhotoWallLayout.OnPhotoWallListener, PhotoWallLayout.OnPhotoWallClickListener {

    private final Activity activity;
    private final PhotoWallLayout photoWallLayout;
    private final PopupWindow popupWindow;
    private PhotoWallLayout.OnPhotoWallListener listener;

    public PhotoWallPopWindow(Activity activity) {
        // With this constructor, the delete and download buttons both start hidden.
        this(activity, false, View.GONE, View.GONE);
    }

    public PhotoWallPopWindow(Activity activity, int delVisibility, int downVisibility) {
        this(activity, false, delVisibility, downVisibility);
    }

    public PhotoWallPopWindow(Activity activity, boolean isShow, int delVisibility, int downVisibility) {
        this.activity = activity;
        // false, null and 0 go to PhotoWallLayout unchanged; what they mean is up to that widget.
        photoWallLayout = new PhotoWallLayout(activity, isShow, null, 0);
        photoWallLayout.setDelBtnVisibility(delVisibility);
        photoWallLayout.setDownBtnVisibility(downVisibility);
        photoWallLayout.setOnPhotoWallListener(this);
        photoWallLayout.setOnPhotowallClickListener(this);
        // The last argument, true, makes the window focusable, so the back key closes it.
        popupWindow = new PopupWindow(photoWallLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFF000000));
    }

    public void setOnPhotoWallListener(PhotoWallLayout.OnPhotoWallListener listener) {
        this.listener = listener;
    }

    public void setDatas(ArrayList<PhotoWallModel> datas, int position) {
        photoWallLayout.setDatas(datas);
        photoWallLayout.setCurrentItem(position);
        // When the window is already open, a second call only swaps in the new data and position.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDownClick(View v, int currentPosition) {
        if (listener != null) {
            listener.onDownClick(v, currentPosition);
        }
    }

    @Override
    public void onDelClick(View v, int currentPosition) {
        // The window is closed before the listener runs, so the listener always finds it closed.
        dismiss();
        if (listener != null) {
            listener.onDelClick(v, currentPosition);
        }
    }

    @Override
    public void onOkClick(View v, ArrayList<PhotoWallModel> okDatas) {
        dismiss();
        if (listener != null) {
            listener.onOkClick(v, okDatas);
        }
    }

    @Override
    public void onPohotoClick() {
        // A photo tap closes the wall and tells the listener nothing.
        dismiss();
    }
}
