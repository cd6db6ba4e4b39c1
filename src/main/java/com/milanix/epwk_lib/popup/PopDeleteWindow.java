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
 * Bottom popup asking to confirm a delete; shown at once. Confirm calls check_ok.
 */
public class PopDeleteWindow {

    public interface HeadPopCallBack {
        void check_ok();
    }

    public PopDeleteWindow(View view, Activity activity, HeadPopCallBack callBack) {
        show(view, LayoutInflater.from(activity).inflate(R.layout.lib_pop_delete, null), callBack);
    }

    /**
     * The content needs a view with id check_ok (confirms) and may have check_cancel; a tap
     * anywhere else closes the popup.
     */
    static void show(View anchor, View content, final HeadPopCallBack callBack) {
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (v.getId() == R.id.check_ok && callBack != null) {
                    callBack.check_ok();
                }
            }
        };
        content.setOnClickListener(click);
        content.findViewById(R.id.check_ok).setOnClickListener(click);
        View cancel = content.findViewById(R.id.check_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(click);
        }
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
