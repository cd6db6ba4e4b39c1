/*
 * Builds a borderless Android dialog with a transparent background whose layout, texts and button
 * wiring depend on which constructor is used. Each constructor stores one kind of listener and
 * then calls a private init variant that requests no title, inflates a layout, fills its views and
 * registers this dialog as the click handler. onClick and onBackPressed pick the callback by
 * checking, in a fixed order, which listener field is non-null. The chainable setters reach views
 * by id and change position, visibility, texts and cancel behaviour afterwards. Every init variant
 * calls requestWindowFeature before setContentView, which Android requires; otherwise it throws.
 */
package com.milanix.epwk_lib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;

/**
 * @describe 自定义对话框样式封装
 */

public class EpDialog extends Dialog implements View.OnClickListener {

    /**
     * Set by most constructors. onBackPressed checks it first, and onClick checks it first once
     * neither edit listener is set.
     */
    private CommonDialogListener listener;

    private CommonImageDialogListener imagelistener;

    private CommonOneImageDialogListener oneImageDialogListener;

    private CommonDialogIKnowListener commonDialogIKnowListener;

    private CommonReLoginDialogListener reLoginDialogListener;

    private CommonEditDialogListener editlistener;

    private CommonEditThreeDialogListener commonEditThreeDialogListener;

    /**
     * Becomes 1 only when the constructor taking cancel_text gets a non-null value. The
     * three-string init reads it as > 0 and then colours the ok button red and the cancel button
     * gray.
     */
    private int color_2;

    /**
     * Only the constructor with the int update argument sets this, and it does so before init
     * runs, because both title-bearing init variants read it while building views. A value of 1
     * moves the title into dialog_title1 and left-aligns it.
     */
    private int update;

    /**
     * Usually the content TextView, but init(title, okText, flag) points it at the title view.
     * setMsg always writes into whichever view this holds.
     */
    private TextView mText;

    /**
     * Assigned only by the edit-style layouts (initsafe, the five-argument init, initDelBank).
     * onClick reads its text for the two edit listeners.
     */
    private EditText mEdit;

    /**
     * Holds the exclamation_mark view in both layouts that reveal it. Its visibility depends on
     * the flag or mode argument.
     */
    private View mImage;

    /**
     * Used only by setOnButtonsClickListener. Unlike CommonDialogListener, its callbacks get no
     * dialog argument.
     */
    public interface CommonDialogListener1 {
        public void ok();

        public void cancel();
    }

    /**
     * Called when the know button is tapped and also from onBackPressed.
     */
    public interface CommonDialogIKnowListener {
        public void iKnow();
    }

    public interface CommonDialogListener {
        public void ok();

        /**
         * Receives the dialog so the caller can close or inspect it.
         */
        public void cancel(EpDialog dialog);
    }

    public interface CommonReLoginDialogListener {
        public void ok();

        /**
         * Called from the OnDismissListener set in the four-string init, so it runs however the
         * dialog is closed.
         */
        public void dismiss();

        public void cancel(EpDialog dialog);
    }

    public interface CommonEditDialogListener {
        /**
         * s is the EditText content at tap time. onClick does not close the dialog on ok, so the
         * implementer decides when to dismiss.
         */
        public void ok(EpDialog dialog, String s);

        public void cancel(EpDialog dialog);
    }

    public interface CommonEditThreeDialogListener {
        public void ok(EpDialog dialog, String s);

        public void cancel(EpDialog dialog);

        /**
         * Fired by the dialog_to_forget view of the bank-deletion layout, after the dialog is
         * cancelled.
         */
        public void toForget(EpDialog dialog);
    }

    /**
     * Uses layout_safecode, parsing both title and content as HTML. It is not cancelable by back
     * key or by touching outside, so only the two buttons routed through onClick close it.
     */
    private void initsafe(String title, String content) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_safecode);
        TextView textView = findViewById(R.id.dialog_title);
        textView.setText(Html.fromHtml(title));
        mText = (TextView) findViewById(R.id.dialog_content);
        mText.setText(Html.fromHtml(content));
        Button button = (Button) findViewById(R.id.dialog_ok);
        button.setOnClickListener(this);
        mEdit = (EditText) findViewById(R.id.dialog_edit);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);

    }

    public interface CommonImageDialogListener {
        void ok();

        void cancel(EpDialog dialog);

        /**
         * Triggered by taps on the exclamation_mark view.
         */
        void mark_click();
    }

    public interface CommonOneImageDialogListener {
        void ok();

        /**
         * Triggered by taps on the diaolog_img view in initKnow(context, title, content, mode).
         */
        void mark_click();
    }

    /**
     * No layout is set here, so callers must supply one, e.g. with setRootView, before using the
     * view setters.
     */
    public EpDialog(Context context) {
        super(context);
    }

    public EpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public EpDialog(Context context, String title, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        init(title);
    }

    /**
     * Resolves to the two-string init, which shows its first argument (title here) as content text
     * and its second (content here) as the ok button label.
     */
    public EpDialog(Context context, String title, String content, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        init(title, content);
    }

    public EpDialog(Context context, String title, String content, String okText, int update, CommonDialogListener listener) {
        super(context);
        // Must be assigned before init, since init branches on update == 1.
        this.update = update;
        this.listener = listener;
        init(title, content, okText);
    }

    public EpDialog(Context context, String title, String content, String okText, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        init(title, content, okText);
    }

    public EpDialog(Context context, String title,
                    String content, String okText, String cancel_text,
                    CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        // Only the nullness of cancel_text is used; a non-null value switches on the red and gray
        // button colours.
        if (cancel_text != null) {
            color_2 = 1;
        }
        init(title, content, okText);
    }

    public EpDialog(String title, String content, String cancelBtn, String okText, Activity a, CommonDialogListener listener) {
        super(a);
        this.listener = listener;
        init(title, content, okText);
        // Works only because init has already called setContentView, so dialog_cancel now exists.
        Button button = (Button) findViewById(R.id.dialog_cancel);
        button.setText(cancelBtn);
    }

    public EpDialog(Activity context, String content, String cancel_text, String okText, boolean flag, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        // flag decides whether the content text is made visible with a 20dp top margin.
        init(content, cancel_text, okText, flag, context);
    }

    public EpDialog(String content, String cancelText, String okText, Activity a, CommonDialogListener listener) {
        super(a);
        this.listener = listener;
        // The two-string init leaves the cancel text at the layout default, so it is overwritten
        // here.
        init(content, okText);
        Button button = (Button) findViewById(R.id.dialog_cancel);
        button.setText(cancelText);
    }

    public EpDialog(Context context, String title, String okText, boolean flag, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        // Shows only the title; the content view and dialog_title1 are hidden.
        init(title, okText, flag);
    }


    public EpDialog(Context context, String title, String content, int flag, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        // Both strings are rendered as HTML, and the dialog can be cancelled by back key or
        // outside touch.
        initHtml(title, content);
    }

    public EpDialog(Context context, String title, String content, CommonEditDialogListener listener) {
        super(context);
        this.editlistener = listener;
        // editlistener is set, so onClick hands the typed code to ok instead of auto-closing.
        initsafe(title, content);
    }

    public EpDialog(Context context, String content, String okText, String nometext, String hint, CommonEditDialogListener editlistener) {
        super(context);
        this.editlistener = editlistener;
        // nometext ends up as the initial text of the edit box, and hint as its placeholder.
        init(content, okText, nometext, hint, true);
    }

    public EpDialog(String title, String content, String cancelText, String okText, Activity activity, CommonReLoginDialogListener reLoginDialogListener) {
        super(activity);
        this.reLoginDialogListener = reLoginDialogListener;
        // No update argument here, so update stays at its default and the title goes into
        // dialog_title.
        init(title, content, okText, cancelText);
    }


    public EpDialog(Context context, String content, String okText, int flag, CommonImageDialogListener imagelistener) {
        super(context);
        this.imagelistener = imagelistener;
        // flag == 1 reveals the exclamation mark, whose taps reach imagelistener.mark_click.
        init(content, okText, flag);
    }


    public EpDialog(Context context, String content, int flag, CommonImageDialogListener imagelistener) {
        super(context);
        this.imagelistener = imagelistener;
        // Same as the previous constructor, but the ok label comes from the btn_text_confirm
        // string resource.
        init(content, context.getString(R.string.btn_text_confirm), flag);
    }

    public EpDialog(Context context, String title, String content, String okText) {
        super(context);
        // No listener is stored, so a know tap goes through the else branch of onClick, which only
        // cancels the dialog, and back press falls through to cancel().
        initKnow(title, content, okText);
    }

    public EpDialog(Context context, String title, String content, int flag, CommonOneImageDialogListener oneImageDialogListener) {
        super(context);
        this.oneImageDialogListener = oneImageDialogListener;
        // mode selects the variant inside initKnow; title becomes the message and content the know
        // button label.
        initKnow(context, title, content, flag);
    }

    public EpDialog(Context context, String content, String okText, CommonDialogIKnowListener commonDialogIKnowListener) {
        super(context);
        this.commonDialogIKnowListener = commonDialogIKnowListener;
        initKnow(content, okText);
    }

    public EpDialog(Context context, String content, boolean flag, CommonEditThreeDialogListener listener) {
        super(context);
        this.commonEditThreeDialogListener = listener;
        // context must be an Activity: the dismiss handler set by initDelBank casts it to close
        // the soft keyboard.
        initDelBank(context, content);
    }

    private void init(String title, String content, String okText) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Every variant below except initsafe, initDelBank and setRootView inflates this same
        // layout and then toggles which of its sections are shown.
        setContentView(R.layout.layout_epdialog);
        mText = (TextView) findViewById(R.id.dialog_content);
        mText.setVisibility(View.VISIBLE);
        TextView tv;
        // With update 1 the regular dialog_title is hidden, so only the left-aligned dialog_title1
        // shows the title.
        if (update == 1) {
            tv = (TextView) findViewById(R.id.dialog_title1);
            mText.setGravity(Gravity.LEFT);
            tv.setGravity(Gravity.LEFT);
            findViewById(R.id.dialog_title).setVisibility(View.GONE);
        } else {
            tv = (TextView) findViewById(R.id.dialog_title);
        }
        tv.setText(title);
        tv.setVisibility(View.VISIBLE);
        mText.setText(Html.fromHtml(content));
        Button button = (Button) findViewById(R.id.dialog_ok);
        button.setText(okText);
        button.setOnClickListener(this);
        Button cancelbutton = (Button) findViewById(R.id.dialog_cancel);
        // color_2 stays 0 unless the cancel_text constructor ran, so the other callers keep the
        // layout's colours.
        if (color_2 > 0) {
            // 确认按钮红色，取消按钮灰色
            button.setTextColor(getContext().getResources().getColor(R.color.kuang_red));
            cancelbutton.setTextColor(getContext().getResources().getColor(R.color.gray));
        }
        cancelbutton.setOnClickListener(this);
    }

    private void init(String content, String okText) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_epdialog);
        mText = (TextView) findViewById(R.id.dialog_content);
        // Plain text, unlike the three-string variant, which parses HTML.
        mText.setText(content);
        mText.setVisibility(View.VISIBLE);
        Button button = (Button) findViewById(R.id.dialog_ok);
        button.setText(okText);
        button.setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    private void init(String title, String content, String okText, String cancel_text) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // This re-login variant is the only layout_epdialog one that is closable by back key and
        // outside touch.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_epdialog);
        mText = (TextView) findViewById(R.id.dialog_content);
        TextView tv;
        if (update == 1) {
            tv = (TextView) findViewById(R.id.dialog_title1);
            // Unlike the three-string variant, this does not hide dialog_title, so with update 1
            // both title views may stay visible according to layout defaults.
            mText.setGravity(Gravity.LEFT);
            tv.setGravity(Gravity.LEFT);
        } else {
            tv = (TextView) findViewById(R.id.dialog_title);
        }
        tv.setText(title);
        tv.setVisibility(View.VISIBLE);
        mText.setText(Html.fromHtml(content));
        Button button = (Button) findViewById(R.id.dialog_ok);
        button.setText(okText);

        button.setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        Button button1 = ((Button) findViewById(R.id.dialog_cancel));
        button1.setText(cancel_text);
        // A dismiss from any source (button, back key, outside touch) notifies
        // reLoginDialogListener.dismiss, in addition to ok or cancel from onClick.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (reLoginDialogListener != null) {
                    reLoginDialogListener.dismiss();
                }
            }
        });
    }

    private void init(String title, String okText, boolean flag) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_epdialog);
        // mText points at the title view here, so a later setMsg replaces the title, not the
        // content.
        mText = (TextView) findViewById(R.id.dialog_title);
        mText.setText(title);
        mText.setVisibility(View.VISIBLE);
        View tv = findViewById(R.id.dialog_title1);
        tv.setVisibility(View.GONE);
        View contentView = findViewById(R.id.dialog_content);
        contentView.setVisibility(View.GONE);
        Button button = (Button) findViewById(R.id.dialog_ok);
        button.setText(okText);
        button.setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    private void init(String content, String cancelText,
                      String okText, boolean scancelflag, Activity activity) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_epdialog);
        mText = (TextView) findViewById(R.id.dialog_content);
        mText.setText(content);
        // When false, the content keeps whatever visibility the layout gives it, and no margin is
        // applied.
        if (scancelflag) {
            mText.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // dp2px turns 20dp into pixels for the activity's screen density.
            margin.topMargin = DensityUtil.dp2px(activity, 20);
            mText.setLayoutParams(margin);
        }

        Button button = (Button) findViewById(R.id.dialog_ok);
        button.setText(okText);
        button.setOnClickListener(this);
        Button cancelbutton = (Button) findViewById(R.id.dialog_cancel);
        cancelbutton.setText(cancelText);
        cancelbutton.setOnClickListener(this);
    }

    private void init(String content, String okText, String cancelText, String hint, boolean flag) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_epdialog);
        // Reveals layout_main, which hosts the edit box used by this variant.
        View mainView = findViewById(R.id.layout_main);
        mainView.setVisibility(View.VISIBLE);
        View line = findViewById(R.id.line);
        mText = (TextView) findViewById(R.id.dialog_content);
        Button button = (Button) findViewById(R.id.dialog_ok);
        button.setText(okText);
        button.setOnClickListener(this);
        mEdit = (EditText) findViewById(R.id.dialog_edit);
        mEdit.setVisibility(View.VISIBLE);
        // The line view is optional in the layout; when present, its margin is reset to a 0dp top
        // margin.
        if (line != null){
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            margin.topMargin = DensityUtil.dp2px(mText.getContext(), 0);
            line.setLayoutParams(margin);}

        // A null hint is replaced by an empty one, so no stale hint is shown.
        if (hint != null) {
            mEdit.setHint(hint);
        } else {
            mEdit.setHint("");
        }
        // A null or empty content hides the message entirely rather than leaving an empty gap.
        if (content != null && !content.equals("")) {
            mText.setText(content);
        } else {
            mText.setVisibility(View.GONE);
        }
        // The prefilled text gets the cursor at its end, e.g. "abc" puts the selection at index 3.
        if (cancelText != null) {
            mEdit.setText(cancelText);
            mEdit.setSelection(cancelText.length());
        }
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    private void init(String content, String okText, int flag) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_epdialog);
        mText = (TextView) findViewById(R.id.dialog_content);
        mText.setText(content);
        Button button = (Button) findViewById(R.id.dialog_ok);
        button.setText(okText);
        button.setOnClickListener(this);
        mImage = findViewById(R.id.exclamation_mark);
        // The listener is attached even while the mark stays hidden; it only becomes tappable when
        // flag == 1 makes it visible.
        mImage.setOnClickListener(this);
        if (flag == 1) {
            mImage.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    private void init(String title) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_epdialog);
        // The single string is shown as content, and both buttons keep the layout's default
        // labels.
        mText = (TextView) findViewById(R.id.dialog_content);
        mText.setVisibility(View.VISIBLE);
        mText.setText(title);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    private void initKnow(String title, String content, String okText) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_epdialog);
        mText = (TextView) findViewById(R.id.dialog_content);
        // The two-button row is swapped for the single know button row.
        View birthdayView = findViewById(R.id.layout_twobtn);
        TextView title_text = (TextView) findViewById(R.id.dialog_title);
        title_text.setText(title);
        title_text.setVisibility(View.VISIBLE);
        View birthdayView2 = findViewById(R.id.layout_know);
        birthdayView.setVisibility(View.GONE);
        birthdayView2.setVisibility(View.VISIBLE);
        mText.setText(content);
        Button button2 = (Button) findViewById(R.id.know);
        // A null or empty okText keeps the know button's default label.
        if (okText != null && !okText.isEmpty()) {
            button2.setText(okText);
        }
        button2.setOnClickListener(this);
    }

    private void initKnow(Context context, String title, String content, int mode) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_epdialog);
        mText = (TextView) findViewById(R.id.dialog_content);
        View birthdayView = findViewById(R.id.layout_twobtn);
        View birthdayView2 = findViewById(R.id.layout_know);
        // The field holds exclamation_mark, while the local variable on the next line shadows it
        // with diaolog_img; this.mImage below refers to the field.
        mImage = findViewById(R.id.exclamation_mark);
        ImageView mImage = findViewById(R.id.diaolog_img);
        mImage.setOnClickListener(this);
        // Mode 1 shows the exclamation mark and sets image_explain on diaolog_img; mode 0 hides
        // both title views; mode 5 shows the reLogin_title string as the title. Other values
        // change nothing here.
        if (mode == 1) {
            this.mImage.setVisibility(View.VISIBLE);
            mText.setVisibility(View.VISIBLE);
            mImage.setImageResource(R.drawable.image_explain);
        }
        if (mode == 0) {
            mText.setVisibility(View.VISIBLE);
            findViewById(R.id.dialog_title).setVisibility(View.GONE);
            findViewById(R.id.dialog_title1).setVisibility(View.GONE);
        }
        if (mode == 5) {
            TextView title_text = findViewById(R.id.dialog_title);
            mText.setVisibility(View.VISIBLE);
            title_text.setText(context.getString(R.string.reLogin_title));
            title_text.setVisibility(View.VISIBLE);
        }
        birthdayView.setVisibility(View.GONE);
        birthdayView2.setVisibility(View.VISIBLE);
        // The title argument is the message body, and content is the know button's label.
        mText.setText(title);
        Button button2 = (Button) findViewById(R.id.know);
        if (content != null && !content.isEmpty()) {
            button2.setText(content);
        }
        button2.setOnClickListener(this);
    }

    private void initKnow(String content, String okText) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_epdialog);
        mText = (TextView) findViewById(R.id.dialog_content);
        // Same swap to the single know button as the other initKnow variants, but with no title
        // and no image.
        View birthdayView = findViewById(R.id.layout_twobtn);
        View birthdayView2 = findViewById(R.id.layout_know);
        birthdayView.setVisibility(View.GONE);
        birthdayView2.setVisibility(View.VISIBLE);
        mText.setText(content);
        mText.setVisibility(View.VISIBLE);
        Button button2 = (Button) findViewById(R.id.know);
        if (okText != null && !okText.isEmpty()) {
            button2.setText(okText);
        }
        button2.setOnClickListener(this);
    }

    private void initDelBank(final Context context, String content) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Cancelable, so back key or outside touch closes it and triggers the keyboard-closing
        // dismiss handler.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_del_bank_dialog);
        mEdit = (EditText) findViewById(R.id.dialog_edit);
        mText = (TextView) findViewById(R.id.dialog_content);
        mText.setText(content);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_to_forget).setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closes the soft keyboard opened for the edit box. The cast throws if the dialog
                // was built with a non-Activity context.
                KeyBoardUtil.closeKeyBoard((Activity) context);
            }
        });
    }

    private void initHtml(String title, String content) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_epdialog);
        TextView tv = (TextView) findViewById(R.id.dialog_title);
        tv.setText(Html.fromHtml(title));
        tv.setVisibility(View.VISIBLE);
        mText = (TextView) findViewById(R.id.dialog_content);
        mText.setText(Html.fromHtml(content));
        mText.setVisibility(View.VISIBLE);
        // The ok label is left as the layout default; only the click handler is attached.
        Button button = (Button) findViewById(R.id.dialog_ok);

        button.setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Dialog.onBackPressed cancels only when cancelable, and most variants are not. So for
        // those, whether the dialog closes depends on the branch below.
        super.onBackPressed();
        // The checks run in this order, so with several listeners set only the first one is
        // notified. Dialogs with edit, re-login or one-image listeners fall to the last branch and
        // are cancelled directly.
        if (listener != null) {
            listener.cancel(this);
        } else if (imagelistener != null) {
            imagelistener.cancel(this);
        } else if (commonDialogIKnowListener != null) {
            commonDialogIKnowListener.iKnow();
        } else {
            cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Edit-style dialogs are checked first: ok leaves the dialog open with the typed text
        // passed on, while cancel closes it before notifying.
        if (editlistener != null) {
            if (v.getId() == R.id.dialog_ok) {
                editlistener.ok(this, mEdit.getText().toString());
            } else if (v.getId() == R.id.dialog_cancel) {
                cancel();
                editlistener.cancel(this);
            }
        } else if (commonEditThreeDialogListener != null) {
            if (v.getId() == R.id.dialog_ok) {
                commonEditThreeDialogListener.ok(this, mEdit.getText().toString());
            } else if (v.getId() == R.id.dialog_cancel) {
                cancel();
                commonEditThreeDialogListener.cancel(this);
            } else if (v.getId() == R.id.dialog_to_forget) {
                cancel();
                commonEditThreeDialogListener.toForget(this);
            }
        } else {
            // Every other dialog is cancelled on any tap before its listener runs. For example,
            // tapping the exclamation mark in an image dialog closes it and then calls mark_click.
            cancel();
            if (listener != null) {
                if (v.getId() == R.id.dialog_ok) {
                    listener.ok();
                } else if (v.getId() == R.id.dialog_cancel) {
                    listener.cancel(this);
                }
                // Runs after the listener callback; for a dialog already closed by cancel() above,
                // this second close request has no visible effect.
                dismiss();
            } else if (imagelistener != null) {
                if (v.getId() == R.id.dialog_ok) {
                    imagelistener.ok();
                } else if (v.getId() == R.id.dialog_cancel) {
                    imagelistener.cancel(this);
                } else if (v.getId() == R.id.exclamation_mark) {
                    imagelistener.mark_click();
                }
            } else if (oneImageDialogListener != null) {
                if (v.getId() == R.id.know) {
                    oneImageDialogListener.ok();
                } else if (v.getId() == R.id.diaolog_img) {
                    oneImageDialogListener.mark_click();
                }
            } else if (null != reLoginDialogListener) {
                if (v.getId() == R.id.dialog_ok) {
                    reLoginDialogListener.ok();
                } else if (v.getId() == R.id.dialog_cancel) {
                    reLoginDialogListener.cancel(this);
                }
            } else if (commonDialogIKnowListener != null) {
                // Views other than know only close the dialog here, since the cancel() above
                // already ran.
                if (v.getId() == R.id.know) {
                    commonDialogIKnowListener.iKnow();
                }
            }
        }
    }

/**
 * dialogPotion is a Gravity value, e.g. Gravity.BOTTOM. Removing the decor padding and using
 * MATCH_PARENT width lets the dialog span the full screen width at that edge.
 */
public EpDialog setLocation(int dialogPotion) {
    Window une = this.getWindow();
    une.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = une.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.gravity = dialogPotion;//设置对话框位置
    une.setAttributes(lp);
    return this;
}

    /**
     * The id must exist in the current content view and be an ImageView; otherwise findViewById
     * returns null or the cast fails and the call throws.
     */
    public EpDialog setImageSrc(int id, int resID) {
        ((ImageView) findViewById(id)).setImageResource(resID);
        return this;
    }

    /**
     * false uses GONE, so the hidden view also gives up its layout space.
     */
    public EpDialog setViewVisiable(int id, boolean visialbe) {
        findViewById(id).setVisibility(visialbe ? View.VISIBLE : View.GONE);
        return this;
    }


    public EpDialog setText(int id, String content) {
        // Forces the view visible first, since many layout sections start hidden.
        findViewById(id).setVisibility(View.VISIBLE);
        ((TextView) findViewById(id)).setText(content);
        return this;
    }

    public EpDialog setOnButtonsClickListener(int cancelId, int okId, final CommonDialogListener1 listener) {
        // These handlers replace the dialog's own onClick for the two ids, so the constructor
        // listener is no longer called for them; the dialog is dismissed before the callback runs.
        findViewById(cancelId).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                listener.cancel();
            }
        });

        findViewById(okId).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                listener.ok();
            }
        });
        return this;
    }

    public EpDialog setOnClickListener(int id, final View.OnClickListener listener) {
        // Wraps the given listener so the dialog always closes before it runs, replacing any
        // earlier handler on that view.
        findViewById(id).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * 设置自定义布局文件
     *
     * @param layout
     * @return EpDialog
     */
    public EpDialog setRootView(int layout) {
        // requestWindowFeature throws once content is set, so this only works on dialogs built
        // with the two plain constructors. Unlike most init variants, it makes the dialog closable
        // by back key and outside touch.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(layout);
        return this;
    }

    public void setMsg(String msg) {
        // mText is null when no init variant ran (e.g. after setRootView), so the call is then
        // ignored.
        if (mText != null) {
            mText.setText(msg);
        }
    }

    public EpDialog setOntsideCanclable(boolean yes) {
        // Sets both flags together, so back key and outside touch are both allowed or both
        // blocked.
        setCanceledOnTouchOutside(yes);
        setCancelable(yes);
        return this;
    }
}
