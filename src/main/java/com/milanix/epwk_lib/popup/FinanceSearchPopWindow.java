/*
 * Wraps a FinanceLinearView in a ScrollView inside a PopupWindow whose width the caller gives.
 * initPopuWindow must run first: until then every other method does nothing, and isShowing returns
 * false. Option clicks go to the FinanceLinearView.OnFinanceClick passed to initPopuWindow. Every
 * close, including a touch outside, reaches the current OnDismissListener.
 */
package com.milanix.epwk_lib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.milanix.epwk_lib.model.Finance_Search;
import com.milanix.epwk_lib.widget.FinanceLinearView;

import java.util.List;

/**
 * Drop-down list of filter options below a filter bar. Choosing an option reports it through the
 * FinanceLinearView.OnFinanceClick; the OnDismissListener hears every close.
 */
public class FinanceSearchPopWindow {

    public interface OnDismissListener {
        void dismiss();
    }

    private PopupWindow popupWindow;
    private FinanceLinearView linearView;
    /**
     * Read when the window closes, not when it is built, so a listener set later through
     * setOnDismissListener takes effect.
     */
    private OnDismissListener dismissListener;

    public void initPopuWindow(Activity activity, int width, List<Finance_Search> options,
                               FinanceLinearView.OnFinanceClick click, OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        linearView = new FinanceLinearView(activity);
        linearView.setBackgroundColor(0xFFFFFFFF);
        linearView.setOnFinanceClick(click);
        linearView.setData(options);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(linearView);
        popupWindow = new PopupWindow(scroll, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // Reads the field rather than the parameter so that a replacement listener is used; with
        // null, the close is not reported.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (FinanceSearchPopWindow.this.dismissListener != null) {
                    FinanceSearchPopWindow.this.dismissListener.dismiss();
                }
            }
        });
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Before initPopuWindow the options are dropped, because no view exists yet.
     */
    public void setData(List<Finance_Search> options) {
        if (linearView != null) {
            linearView.setData(options);
        }
    }

    public void checkItem(int position) {
        if (linearView != null) {
            linearView.checkItem(position);
        }
    }

    public void show(View anchor) {
        // A call while the window is already showing leaves it where it is, even if the anchor
        // differs.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }
}
