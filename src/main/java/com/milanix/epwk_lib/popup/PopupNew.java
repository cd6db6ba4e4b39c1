/*
 * Builds a title-less Dialog from lib_popup_new with a transparent window background and fills in
 * the title and the HTML content. It routes both buttons to onClick, which closes the dialog and
 * then calls confirmClick or cancelClick. Nothing is shown until show() is called.
 */
package com.milanix.epwk_lib.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.milanix.epwk_lib.R;

/**
 * Notice with a title, a text (HTML) and confirm/cancel (show() shows it). With force > 0 it cannot
 * be dismissed other than by its buttons. type "update" labels the buttons for an app update.
 */
public class PopupNew implements View.OnClickListener {

    public interface PopupOnclickListener {
        void confirmClick();

        void cancelClick();
    }

    private final Dialog dialog;
    private final PopupOnclickListener listener;

    public PopupNew(Activity activity, int force, String title, String content, String type, PopupOnclickListener listener) {
        this.listener = listener;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lib_popup_new);
        // getWindow() can return null, so the background is set only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // For example, force 1 blocks back and outside taps. With force 0 or below, either of
        // these closes the dialog without any listener call.
        boolean forced = force > 0;
        dialog.setCancelable(!forced);
        dialog.setCanceledOnTouchOutside(!forced);
        ((TextView) dialog.findViewById(R.id.popup_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.popup_content)).setText(content == null ? "" : Html.fromHtml(content));
        TextView confirm = (TextView) dialog.findViewById(R.id.popup_confirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.popup_cancel);
        // Any other type keeps the layout's own button labels. A forced update labels cancel as
        // exit instead of later.
        if ("update".equals(type)) {
            confirm.setText(R.string.lib_update_now);
            cancel.setText(forced ? R.string.lib_exit_app : R.string.lib_update_later);
        }
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed even when there is no listener.
        dialog.dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.popup_confirm) {
            listener.confirmClick();
        } else {
            listener.cancelClick();
        }
    }
}
