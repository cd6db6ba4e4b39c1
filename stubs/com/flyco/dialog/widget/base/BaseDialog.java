// Stands for com.flyco.dialog.widget.base.BaseDialog of FlycoDialog (H07000223/FlycoDialog_Master),
// which no registry serves: a dialog whose subclass builds its view in onCreateView and fills it
// in setUiBeforShow, shown over a dimmed screen at a share of the screen width.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    /** The whole screen; a tap on it outside the content cancels when allowed. */
    protected LinearLayout mLlTop;
    /** Holds the subclass's view at the chosen width. */
    protected LinearLayout mLlControlHeight;
    protected View mOnCreateView;
    protected boolean mIsPopupStyle;
    protected float mWidthScale = 1f;
    protected int mGravity = Gravity.CENTER;
    private boolean mDimEnabled = true;
    private boolean mCancelOnTouchOutside = true;

    public BaseDialog(Context context) {
        this(context, false);
    }

    public BaseDialog(Context context, boolean isPopupStyle) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        mIsPopupStyle = isPopupStyle;
    }

    /** Builds the dialog's view. */
    public abstract View onCreateView();

    /** Fills the view each time before the dialog shows. */
    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        mLlTop = new LinearLayout(mContext);
        mLlTop.setGravity(mGravity);
        mLlControlHeight = new LinearLayout(mContext);
        mLlControlHeight.setOrientation(LinearLayout.VERTICAL);
        mOnCreateView = onCreateView();
        mLlControlHeight.addView(mOnCreateView);
        mLlTop.addView(mLlControlHeight);
        setContentView(mLlTop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelOnTouchOutside) {
                    dismiss();
                }
            }
        });
        mOnCreateView.setClickable(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        int width = mWidthScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (mDisplayMetrics.widthPixels * mWidthScale);
        mLlControlHeight.setLayoutParams(new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        mCancelOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    /** Width as a share of the screen width; 0 wraps the content. */
    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean isDimEnabled) {
        mDimEnabled = isDimEnabled;
        return (T) this;
    }
}
