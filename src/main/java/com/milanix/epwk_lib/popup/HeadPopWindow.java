/*
 * initPopuWindow builds a full-screen, focusable popup with a half-transparent dark backdrop and
 * shows it at the bottom of the given view's window straight away. Any click, on camera, album,
 * cancel or the backdrop, closes it first; only camera and album then call back. Each call builds
 * a new window.
 */
package com.milanix.epwk_lib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.milanix.epwk_lib.R;

/**
 * Bottom popup for a picture: take one with the camera or choose from the album.
 */
public class HeadPopWindow implements View.OnClickListener {

    public interface HeadPopCallBack {
        void camera();

        void album();
    }

    private PopupWindow popupWindow;
    private HeadPopCallBack callBack;

    public void initPopuWindow(View view, Activity activity, HeadPopCallBack callBack) {
        this.callBack = callBack;
        View root = LayoutInflater.from(activity).inflate(R.layout.lib_head_pop, null);
        root.findViewById(R.id.head_pop_camera).setOnClickListener(this);
        root.findViewById(R.id.head_pop_album).setOnClickListener(this);
        root.findViewById(R.id.head_pop_cancel).setOnClickListener(this);
        // A tap on the backdrop closes the popup like cancel and calls back nothing.
        root.setOnClickListener(this);
        // Focusable, so the popup takes key input and the back key can close it without any
        // callback.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback runs, so the callback can open the camera or album over a
        // closed popup.
        popupWindow.dismiss();
        if (callBack == null) {
            return;
        }
        if (v.getId() == R.id.head_pop_camera) {
            callBack.camera();
        } else if (v.getId() == R.id.head_pop_album) {
            callBack.album();
        }
    }
}
