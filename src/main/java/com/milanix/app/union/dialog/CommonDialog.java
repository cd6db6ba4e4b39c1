/*
 * Builds a confirm dialog on BaseDialog that back and outside taps cannot cancel. Fluent setters
 * store texts, flags and listeners. onCreateView inflates the layout and routes the close, no, yes
 * and icon views to onClick. setUiBeforShow applies the stored values before the dialog shows. A
 * no or yes click notifies the action listener, then the choice listener, and then dismisses.
 */
package com.milanix.app.union.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import io.rong.imkit.R;

public class CommonDialog extends BaseDialog<CommonDialog> implements View.OnClickListener {

    /**
     * Two-button callback; the close icon is not reported to it.
     */
    public interface ChoiceListener {

        void onYesClick();

        void onNoClick();

    }

    /**
     * Adds the close icon to the two choices; when this listener is set, it takes over dismissal
     * for the close icon.
     */
    public interface DialogActionListener {

        void onYesClick();

        void onNoClick();

        void onCloseClick();

    }

    private RelativeLayout layout;
    private ImageView closeButton;
    private TextView titleView;
    private TextView messageView;
    private TextView noButton;
    private TextView yesButton;
    private ImageView iconView;


    private String title;
    private String message;
    private String noText;
    private String yesText;

    private ChoiceListener choiceListener;
    private DialogActionListener actionListener;

    /**
     * All flags start false, so the title bar, title and icon stay hidden and the no button is
     * drawn in its normal color unless turned on.
     */
    private boolean showTitle = false;
    private boolean showLayout = false;
    private boolean showIcon = false;
    private boolean noEmphasized = false;

    public CommonDialog(Context context) {
        super(context);
        // Back key and outside taps cannot close it, so only the views wired in onCreateView can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public CommonDialog setChoiceListener(ChoiceListener listener) {
        choiceListener = listener;
        return this;
    }

    public CommonDialog setMessage(String msg) {
        message = msg;
        return this;
    }

    public CommonDialog setNoText(String text) {
        noText = text;
        return this;
    }

    public CommonDialog setActionListener(DialogActionListener listener) {
        actionListener = listener;
        return this;
    }

    public CommonDialog setYesText(String text) {
        yesText = text;
        return this;
    }

    public CommonDialog setShowIcon(boolean show) {
        showIcon = show;
        return this;
    }

    /** Draws the "no" button as the dialog's main action (a purchase offered in its place). */
    public CommonDialog setNoEmphasized(boolean emphasized) {
        noEmphasized = emphasized;
        return this;
    }

    public CommonDialog setShowLayout(boolean show) {
        showLayout = show;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // the close listener decides itself whether the dialog is dismissed
                if (actionListener != null) {
                    actionListener.onCloseClick();
                    return;
                }
                // Without an action listener, the close icon falls through to the plain dismiss
                // below.
                break;
            case R.id.tv_no:
                // Both listeners may be set and both are called, action listener first.
                if (actionListener != null) actionListener.onNoClick();
                if (choiceListener != null) choiceListener.onNoClick();
                break;
            case R.id.tv_yes:
                if (actionListener != null) actionListener.onYesClick();
                if (choiceListener != null) choiceListener.onYesClick();
                break;
            // The icon view lands here and only dismisses.
            default:
                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.epwk_lib_common_dialog, null);

        layout = view.findViewById(R.id.layout_title);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_message);
        noButton = view.findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = view.findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);
        iconView = view.findViewById(R.id.iv_icon);
        iconView.setOnClickListener(this);

        return view;
    }

    @Override
    public void setUiBeforShow() {

        // Visibility is set in both branches, so each show reflects the flags as they are now.
        if (showLayout) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        if (showTitle) {
            titleView.setVisibility(View.VISIBLE);
            // An empty or null value keeps whatever text the layout defines, and the message and
            // button texts below follow the same rule.
            if (!TextUtils.isEmpty(title)) titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (showIcon) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) messageView.setText(message);

        if (!TextUtils.isEmpty(noText)) noButton.setText(noText);

        // Applied on every show, so clearing the flag brings back the normal color on the next
        // show.
        noButton.setTextColor(noEmphasized ? 0xFFF74D4D : 0xFF666666);

        if (!TextUtils.isEmpty(yesText)) yesButton.setText(yesText);
    }
}
