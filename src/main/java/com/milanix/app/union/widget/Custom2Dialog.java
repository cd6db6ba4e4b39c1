/*
 * Extends the confirm dialog's builder with a picture. create reuses the shared frame and button
 * row but lays out the message, optional image and buttons itself, so input settings on this
 * builder show no input line and getInputText returns "".
 */
package com.milanix.app.union.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sample dialog: a title, a message, a sample picture and up to two buttons (set as on
 * Custom1Dialog's builder); a button whose text is empty is left out. A button calls its listener
 * and closes the dialog.
 */
public class Custom2Dialog extends Custom1Dialog {

    public Custom2Dialog(Context context) {
        super(context);
    }

    public static class Builder extends Custom1Dialog.Builder {
        private int imageRes;

        public Builder(Context context) {
            super(context);
        }

        public Builder setImage(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        @Override
        public Custom2Dialog create() {
            final Custom2Dialog dialog = new Custom2Dialog(context);
            LinearLayout root = Custom1Dialog.frame(context, title);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(15);
            messageView.setGravity(Gravity.CENTER);
            // Unlike Custom1Dialog, an empty message is hidden instead of being shown as a blank
            // line.
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            root.addView(messageView);

            // 0 is never a valid resource id, so it means no picture.
            if (imageRes != 0) {
                int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(imageRes);
                // Keeps the picture's aspect ratio when the layout scales it.
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(0, pad, 0, pad);
                root.addView(imageView);
            }
            // true: both buttons close the dialog after their listener runs.
            root.addView(Custom1Dialog.buttons(context, dialog, negativeText, negativeListener, positiveText,
                    positiveListener, true));
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
