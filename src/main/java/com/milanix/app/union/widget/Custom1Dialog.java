/*
 * Builds confirm dialogs in code: Builder gathers texts, listeners and an optional input type,
 * then create lays out a frame with a title, either a message or an input line, and a button row.
 * frame and buttons are shared with Custom2Dialog's builder. An input dialog's caller reads the
 * typed text with getInputText on the same builder that made the dialog.
 */
package com.milanix.app.union.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Confirm dialog: a title, a message or (after setInputType) an input line, and up to two
 * buttons. A button calls its listener and closes the dialog, except the confirm button of an
 * input dialog, whose listener checks the input and closes the dialog itself.
 */
public class Custom1Dialog extends AppCompatDialog {

    public Custom1Dialog(Context context) {
        super(context);
    }

    public static class Builder {
        final Context context;
        String title;
        String message;
        /**
         * −1 means no input line; any value of 0 or above goes to EditText.setInputType and
         * replaces the message with an input line.
         */
        private int inputType = -1;
        /**
         * 0, the default, or any negative value puts no length limit on the input.
         */
        private int maxLength;
        boolean cancelable = true;
        String positiveText;
        String negativeText;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        /**
         * Set by create, so getInputText reads the line of the dialog this builder made last.
         */
        private EditText inputView;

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

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * textId is a string resource, resolved at once with the builder's context.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        /** The text typed into the input line, "" when the dialog has none. */
        public String getInputText() {
            // Trimmed, so an input of only spaces reads as "".
            return inputView == null ? "" : inputView.getText().toString().trim();
        }

        public Custom1Dialog create() {
            // A new dialog on each call; the builder's fields stay as they are, so create can be
            // called again.
            final Custom1Dialog dialog = new Custom1Dialog(context);
            LinearLayout root = frame(context, title);
            // Input and message exclude each other: with an input type set, the message text is
            // not shown.
            if (inputType >= 0) {
                inputView = new EditText(context);
                inputView.setInputType(inputType);
                if (maxLength > 0) {
                    inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }
                root.addView(inputView);
            } else {
                // 16 dp in pixels: at density 3 this is 48.
                int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(15);
                messageView.setTextColor(Color.parseColor("#666666"));
                messageView.setPadding(0, pad, 0, pad);
                messageView.setGravity(Gravity.CENTER);
                root.addView(messageView);
            }
            // positiveDismisses is false for an input dialog, so its confirm button leaves closing
            // to its listener.
            root.addView(buttons(context, dialog, negativeText, negativeListener, positiveText, positiveListener,
                    inputView == null));
            dialog.setContentView(root);
            // false keeps the back key and taps outside from closing the dialog.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    /** The white frame of a confirm or sample dialog with its title (left out when empty). */
    static LinearLayout frame(Context context, String title) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        // A 280 dp minimum width keeps a short message from shrinking the dialog.
        root.setMinimumWidth((int) (280 * density));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        // GONE rather than INVISIBLE, so an empty title takes no space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(titleView);
        return root;
    }

    /**
     * The row of the negative and the positive button, each left out when its text is empty. A
     * button calls its listener and closes the dialog (the positive one only if positiveDismisses).
     */
    static LinearLayout buttons(Context context, AppCompatDialog dialog, String negativeText,
                                DialogInterface.OnClickListener negativeListener, String positiveText,
                                DialogInterface.OnClickListener positiveListener, boolean positiveDismisses) {
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Negative is added first, so it sits on the left; with only one text set, the single
        // button fills the row.
        if (!TextUtils.isEmpty(negativeText)) {
            buttons.addView(button(context, dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE, true));
        }
        if (!TextUtils.isEmpty(positiveText)) {
            buttons.addView(button(context, dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE,
                    positiveDismisses));
        }
        return buttons;
    }

    private static TextView button(Context context, final AppCompatDialog dialog, String text,
                                   final DialogInterface.OnClickListener listener, final int which,
                                   final boolean dismiss) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(which == DialogInterface.BUTTON_POSITIVE
                ? Color.parseColor("#f74d4d") : Color.parseColor("#666666"));
        button.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        // Padding only on top spaces the buttons from the content above.
        button.setPadding(0, pad, 0, 0);
        // Width 0 with weight 1 splits the row evenly between the buttons shown.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, with the dialog and BUTTON_POSITIVE or
                // BUTTON_NEGATIVE as which, so it can still read the input line.
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                if (dismiss) {
                    dialog.dismiss();
                }
            }
        });
        return button;
    }
}
