package com.milanix.app.union.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Sample dialog: a title, a message, a sample picture and up to two buttons; a button whose text
 * is empty is left out. A button calls its listener and closes the dialog.
 */
public class Custom2Dialog extends AppCompatDialog {

    public Custom2Dialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private int imageRes;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setImage(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Custom2Dialog create() {
            final Custom2Dialog dialog = new Custom2Dialog(context);
            LinearLayout root = Custom1Dialog.frame(context, title);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(15);
            messageView.setGravity(Gravity.CENTER);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            root.addView(messageView);

            if (imageRes != 0) {
                int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(imageRes);
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(0, pad, 0, pad);
                root.addView(imageView);
            }
            root.addView(Custom1Dialog.buttons(context, dialog, negativeText, negativeListener, positiveText,
                    positiveListener, true));
            dialog.setContentView(root);
            return dialog;
        }
    }
}
