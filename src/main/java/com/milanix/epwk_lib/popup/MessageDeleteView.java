package com.milanix.epwk_lib.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Delete confirmation like PopDeleteWindow, in the caller's layout (which has a check_ok view and
 * may have check_cancel); shown at once.
 */
public class MessageDeleteView {

    public interface HeadPopCallBack {
        void check_ok();
    }

    public MessageDeleteView(View view, int layoutId, Activity activity, final HeadPopCallBack callBack) {
        PopDeleteWindow.show(view, LayoutInflater.from(activity).inflate(layoutId, null),
                new PopDeleteWindow.HeadPopCallBack() {
                    @Override
                    public void check_ok() {
                        if (callBack != null) {
                            callBack.check_ok();
                        }
                    }
                });
    }
}
