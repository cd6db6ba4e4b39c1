/*
 * Assembles a Dialog through a Builder that collects a title, a message and up to two buttons with
 * their listeners. create inflates the base layout under the dialog style and fills each view that
 * has a value. It hides the title and either button when its text is null. A button with a
 * listener calls it with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE and then dismisses.
 * create shows nothing; callers call show on the returned dialog.
 */
package com.milanix.app.union.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;

public class Custom3Dialog extends Dialog {
    public Custom3Dialog(Context context) {
        super(context);
    }

    public Custom3Dialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds values only; each create call builds a new dialog from the current fields, so one
     * builder can produce several dialogs.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private Spanned spannedMessage;
        private String positiveText;
        private String negativeText;
        /**
         * A color of 0 counts as unset and keeps the layout's color, so a fully transparent 0 can
         * never be applied.
         */
        private int positiveColor;
        private int negativeColor;
        private int titleColor;
        private int messageColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Used only when the plain message is null, so a plain message wins when both are set.
         */
        public Builder setSpannedMessage(Spanned message) {
            this.spannedMessage = message;
            return this;
        }

        /**
         * A null listener still shows the button with its text but attaches no click handler to
         * it.
         */
        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Custom3Dialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // custom dialog
            final Custom3Dialog dialog = new Custom3Dialog(context, R.style.epwk_lib_dialog3);
            View layout = inflater.inflate(R.layout.epwk_lib_dialog_base, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the confirm button
            TextView positiveTv = (TextView) layout.findViewById(R.id.positive_btn);
            // Checks for null, not emptiness, so an empty string still shows a blank button.
            if (positiveText != null) {
                if (positiveColor != 0) positiveTv.setTextColor(positiveColor);
                positiveTv.setText(positiveText);
                if (positiveListener != null) {
                    positiveTv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The listener runs before dismiss, so it can still read the dialog's
                            // views.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                positiveTv.setVisibility(View.GONE);
            }
            // set the cancel button
            TextView negativeTv = (TextView) layout.findViewById(R.id.negative_btn);
            if (negativeText != null) {
                if (negativeColor != 0) negativeTv.setTextColor(negativeColor);
                negativeTv.setText(negativeText);
                if (negativeListener != null) {
                    negativeTv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                negativeTv.setVisibility(View.GONE);
            }
            // set the tv_title
            TextView titleTv = (TextView) layout.findViewById(R.id.title);
            if (title != null) {
                if (titleColor != 0) titleTv.setTextColor(titleColor);
                titleTv.setText(title);
            } else {
                // if no tv_title just set the visibility to GONE
                titleTv.setVisibility(View.GONE);
            }
            // set the content message
            TextView msgTv = (TextView) layout.findViewById(R.id.msg);
            // If neither message is set, the message view stays visible with the layout's own
            // text, whereas the title and buttons are hidden.
            if (message != null) {
                if (messageColor != 0) msgTv.setTextColor(messageColor);
                msgTv.setText(message);
            } else if (spannedMessage != null) {
                msgTv.setText(spannedMessage);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
