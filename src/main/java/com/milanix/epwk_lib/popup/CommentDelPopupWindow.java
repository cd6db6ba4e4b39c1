/*
 * Shows a bottom popup with delete, copy and quit actions for a comment, and the caller supplies
 * the labels of the first two buttons. The constructor inflates the layout, obtains the window
 * from PopupWindowUtil and binds the buttons. Every click first dismisses the popup and then
 * forwards delete or copy to the OnDelListener, if one was given.
 */
package com.milanix.epwk_lib.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.listener.OnDelListener;
import com.milanix.epwk_lib.util.PopupWindowUtil;

public class CommentDelPopupWindow implements View.OnClickListener {
    private Activity activity;
    private PopupWindow window;
    private Button btnDel, btnCopy;
    private View view;
    private OnDelListener listener;

    public CommentDelPopupWindow(Activity activity, String delText, String copyText,OnDelListener listener) {
        this.activity = activity;
        this.listener=listener;
        view = LayoutInflater.from(this.activity).inflate(R.layout.layout_lib_commentdel, null);
        window = PopupWindowUtil.getPopupWindow(this.activity, view);
        initView(delText,copyText);
    }

    private void initView(String delText, String copyText) {
        btnDel = view.findViewById(R.id.lib_commentdel_del);
        btnDel.setOnClickListener(this);

        btnCopy = view.findViewById(R.id.lib_comment_copy);
        btnCopy.setOnClickListener(this);

        view.findViewById(R.id.lib_commentdel_quit).setOnClickListener(this);

        btnDel.setText(delText);
        btnCopy.setText(copyText);
    }

    public void dismiss() {
        // The isShowing guard makes dismiss a no-op when the window is already hidden.
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissal runs before the callback, so the popup is gone whatever the listener then
        // does; quit only dismisses.
        dismiss();
        if (id == R.id.lib_commentdel_del) {
            if (listener!=null)
            listener.onDelClick();
        }else if (id == R.id.lib_comment_copy) {
            if (listener!=null)
            listener.onCopyClick();
        }
    }

    public void show() {
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
