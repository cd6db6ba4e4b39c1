/*
 * Shows a centred, dimmed popup in which the user edits the text of a Weibo share before sending
 * it. The constructor inflates lib_sina_share, fills in the text, loads the picture with Glide or
 * hides it when there is no URL, and shows the popup straight away. Send and cancel both close it.
 * Only send calls onShareSpeak, passing the text as it reads at that moment.
 */
package com.milanix.epwk_lib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.milanix.epwk_lib.R;

/**
 * Popup to edit the text of a Weibo share (with its picture) before it is sent; shown at once.
 * Send hands the edited text to the listener.
 */
public class SinaShareView implements View.OnClickListener {

    public interface OnSinaShareListener {
        void onShareSpeak(String str);
    }

    private final PopupWindow popupWindow;
    private final EditText editText;
    private final OnSinaShareListener listener;

    public SinaShareView(Activity activity, View parent, String text, String imageUrl, OnSinaShareListener listener) {
        this.listener = listener;
        View root = LayoutInflater.from(activity).inflate(R.layout.lib_sina_share, null);
        editText = (EditText) root.findViewById(R.id.sina_share_text);
        editText.setText(text);
        ImageView image = (ImageView) root.findViewById(R.id.sina_share_image);
        // A null or empty imageUrl hides the image view completely instead of loading.
        if (imageUrl != null && imageUrl.length() > 0) {
            Glide.with(activity).load(imageUrl).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        root.findViewById(R.id.sina_share_send).setOnClickListener(this);
        root.findViewById(R.id.sina_share_cancel).setOnClickListener(this);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        // Because the constructor shows the popup, creating the object is enough to display it.
        showAtLocation(parent);
    }

    /**
     * The popup can be shown again after it closes, and the edited text is still there.
     */
    public void showAtLocation(View parent) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The popup closes on either button before the listener is called.
        popupWindow.dismiss();
        if (v.getId() == R.id.sina_share_send && listener != null) {
            // The text is read when send is tapped, so it includes the user's edits.
            listener.onShareSpeak(editText.getText().toString());
        }
    }
}
