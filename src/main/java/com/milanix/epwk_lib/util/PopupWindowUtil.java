package com.milanix.epwk_lib.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupWindowUtil {

    /** A full-width popup of the view that closes on a touch outside or back. */
    public static PopupWindow getPopupWindow(Context context, View contentView) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /** The same, heightDp tall. */
    public static PopupWindow getPopupWindow(Context context, View contentView, int heightDp) {
        PopupWindow popupWindow = getPopupWindow(context, contentView);
        popupWindow.setHeight(DensityUtil.dp2px(context, heightDp));
        return popupWindow;
    }

    /** Shows the popup at the bottom of the window that holds the view. */
    public static void showPopBottom(PopupWindow popupWindow, View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
