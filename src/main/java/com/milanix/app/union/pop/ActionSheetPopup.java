/*
 * Bottom-anchored popup with two action buttons and two dismiss targets. It is shown as soon as it
 * is constructed. Any click first dismisses it, and its dismiss listener is where close() is
 * called, so the listener hears close() on every dismissal. A click on either action button then
 * also triggers onPrimaryClick or onSecondaryClick.
 */
package com.milanix.app.union.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.milanix.app.union.R;
import com.milanix.epwk_lib.util.PopupWindowUtil;

public class ActionSheetPopup implements View.OnClickListener {

    private Activity activity;
    private View contentView;
    private PopupWindow popupWindow;
    private ActionSheetListener listener;

    /**
     * Construction inflates, wires and shows the sheet at once. The activity's decor view must
     * already exist, because show() anchors to it.
     */
    public ActionSheetPopup(Activity context, final ActionSheetListener listener) {
        this.listener = listener;
        this.activity = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_action_sheet, null);
        popupWindow = PopupWindowUtil.getPopupWindow(context, contentView);
        // Routing close() through the dismiss listener means it also fires for dismissals that do
        // not come from this class's buttons.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.close();
                }
            }
        });
        bindClicks();
        show();
    }

    /**
     * Every clickable target goes through onClick, which dismisses before acting.
     */
    private void bindClicks() {
        contentView.findViewById(R.id.action_sheet_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.action_sheet_bottom).setOnClickListener(this);
        contentView.findViewById(R.id.action_sheet_first).setOnClickListener(this);
        contentView.findViewById(R.id.action_sheet_second).setOnClickListener(this);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void show() {
        if (popupWindow != null) {
            // Anchors to the decor view, so the sheet sits at the bottom of the whole window.
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing first triggers the dismiss listener, so close() runs before
        // onPrimaryClick/onSecondaryClick and is the only close() for the cancel targets.
        dismiss();
        switch (v.getId()) {
            case R.id.action_sheet_first:
                if (listener != null) {
                    listener.onPrimaryClick();
                }
                break;

            case R.id.action_sheet_second:
                if (listener != null) {
                    listener.onSecondaryClick();
                }
                break;
            // These targets need no action of their own; the dismiss above already reported
            // close().
            case R.id.action_sheet_cancel:
            case R.id.action_sheet_bottom:
                break;
        }
    }

    public interface ActionSheetListener {

        void onPrimaryClick();

        void onSecondaryClick();

        void close();

    }
}
