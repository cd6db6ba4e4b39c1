// Stands for razerdp.basepopup.BasePopupWindow of BasePopup 2.x (razerdp/BasePopup); the served
// 3.x has another API. A popup over the whole window: the subclass's content view (built in
// onCreateContentView while the constructor runs) sits at the chosen gravity on a dimmed
// background; a tap on the background or the back key dismisses it unless turned off.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private static final int BACKGROUND_COLOR = 0x8f000000;

    private final Context mContext;
    private final FrameLayout mRoot;
    private final View mContentView;
    private final PopupWindow mPopupWindow;
    private int mPopupGravity = Gravity.CENTER;
    private boolean mOutSideDismiss = true;
    private boolean mBackPressEnable = true;
    private boolean mDismissing;
    private int mOffset;

    public BasePopupWindow(Context context) {
        mContext = context;
        mRoot = new FrameLayout(context);
        mRoot.setBackgroundColor(BACKGROUND_COLOR);
        mContentView = onCreateContentView();
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        if (lp == null) {
            mContentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (!(lp instanceof FrameLayout.LayoutParams)) {
            mContentView.setLayoutParams(new FrameLayout.LayoutParams(lp));
        }
        mContentView.setClickable(true);
        mRoot.addView(mContentView);
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOutSideDismiss) {
                    dismiss();
                }
            }
        });
        mPopupWindow = new PopupWindow(mRoot, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                // The back key ends up here too; it closes the popup only when allowed.
                if (mDismissing || mBackPressEnable) {
                    super.dismiss();
                }
            }
        };
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Builds the popup's content; runs inside the constructor. */
    public abstract View onCreateContentView();

    /** Inflates a layout keeping its own layout parameters. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, mRoot, false);
    }

    public Context getContext() {
        return mContext;
    }

    public float dipToPx(float dip) {
        return dip * mContext.getResources().getDisplayMetrics().density;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        mPopupGravity = gravity;
        return this;
    }

    /** Whether a tap outside the content dismisses the popup. */
    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        mOutSideDismiss = outSideDismiss;
        return this;
    }

    /** Whether the back key dismisses the popup. */
    public BasePopupWindow setBackPressEnable(boolean backPressEnable) {
        mBackPressEnable = backPressEnable;
        return this;
    }

    /** Moves the content down from where its gravity puts it, by this many pixels. */
    public BasePopupWindow setOffset(int offset) {
        mOffset = offset;
        return this;
    }

    public void showPopupWindow() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        lp.gravity = mPopupGravity;
        lp.topMargin = mOffset;
        mContentView.setLayoutParams(lp);
        Activity activity = findActivity(mContext);
        if (activity == null) {
            throw new IllegalStateException("BasePopupWindow needs an Activity to show");
        }
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismiss() {
        mDismissing = true;
        try {
            mPopupWindow.dismiss();
        } finally {
            mDismissing = false;
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
