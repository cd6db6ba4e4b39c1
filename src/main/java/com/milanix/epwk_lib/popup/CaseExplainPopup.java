/*
 * Shows a full-screen, focusable popup that either shows HTML text under a title or shows two
 * formatted money amounts. The constructor inflates the layout, looks up the views and wires
 * dismissal: tapping the tv_know view, tapping the content view itself, or pressing Back dismisses
 * the window and sets mPopupWindow to null. Both show methods return early when mPopupWindow is
 * null. So an instance can be shown until its first dismissal and never again, and a new instance
 * is needed for the next display.
 */
package com.milanix.epwk_lib.popup;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.epwk_lib.R;

public class CaseExplainPopup implements View.OnClickListener {
    private View contentView;
    private PopupWindow mPopupWindow;
    private TextView textView;
    private Context mContext;
    private TextView tv_title;
    private WebView mWebView;
    private RelativeLayout rl_web;
    private LinearLayout mPaylayout;
    private TextView mPayText;
    private TextView mUnPayText;

    public CaseExplainPopup(Context context) {
        mContext = context;
        if (mPopupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_task_caseexplain_popup, null);
            // MATCH_PARENT in both directions makes the popup cover the window, so a tap on the
            // content that no child consumes reaches the click listener set below and closes it.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setFocusable(true);
            // The focusable window and the touch-mode-focusable content together let the content
            // view receive the Back key handled by the key listener below.
            contentView.setFocusableInTouchMode(true);
            tv_title = contentView.findViewById(R.id.tv_title);
            textView = contentView.findViewById(R.id.tv_case_explain);
            mWebView = contentView.findViewById(R.id.web_case_explain);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            rl_web = contentView.findViewById(R.id.rl_web);
            TextView textViewKnow = contentView.findViewById(R.id.tv_know);
            mPaylayout = contentView.findViewById(R.id.paylayout);
            mPayText = contentView.findViewById(R.id.paytext);
            mUnPayText = contentView.findViewById(R.id.unpaytext);
            textViewKnow.setOnClickListener(this);
            contentView.setOnClickListener(this);
        }

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed by returning true, and the window reference is dropped just as
                // a click drops it, so later show calls do nothing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        mPopupWindow.dismiss();
        mPopupWindow = null;
    }


    /**
     * @param parent     弹框的位置
     */
    public void showFenqi(View parent, String paymoney, String unpaymoney) {
        if (mPopupWindow == null)
            return;
        // The pay layout is shown and the plain text is hidden, while the title keeps whatever it
        // had before. Each amount is passed as the format argument of R.string.monye.
        mPaylayout.setVisibility(View.VISIBLE);
        mPayText.setText(mContext.getString(R.string.monye, paymoney));
        mUnPayText.setText(mContext.getString(R.string.monye, unpaymoney));
        textView.setVisibility(View.GONE);
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * @param parent     弹框的位置
     * @param title     标题
     * @param message   内容
     */
    public void showPopup(View parent, String title, String message) {
        if (mPopupWindow == null)
            return;
        tv_title.setText(title);
        // The message is parsed as HTML, so markup in it renders as formatting rather than as
        // literal text.
        textView.setText(Html.fromHtml(message));
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    }
}
