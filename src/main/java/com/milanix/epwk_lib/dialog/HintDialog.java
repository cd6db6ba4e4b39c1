/*
 * Shows a non-cancelable privacy notice whose text comes from YSPUtils preferences, with decline
 * and accept buttons and link clicks that are forwarded to an OnClickListener. onCreateView reads
 * txt1 to txt3, web_url and is_force, builds an HTML string, turns its anchors into
 * ClickableSpans, and wires the content view and both buttons to onClick. setUiBeforShow then
 * applies any button texts given earlier through the fluent setters. Clicks on a link span call
 * the listener directly, so a listener has to be set before the dialog is shown.
 */
package com.milanix.epwk_lib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.util.YSPUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class HintDialog extends BaseDialog<HintDialog> implements View.OnClickListener {
    private String title;
    private String type;
    private String content;
    private String yesTxt;
    private String noTxt;
    private TextView tv_title, tv_content, tv_no, tv_yes;
    private HintDialog.OnClickListener clickListener;

    private Context context;
    /**
     * The value "0" means no external page. In that case the content shows two inline policy
     * links, and a click on the content opens the in-app rule screen.
     */
    String web_url = "0";

    /**
     * Kept as a field because onClick passes it to listener.web as the page title.
     */
    String txt2 = "";

    /**
     * Both the back key and outside touches are disabled, so only the buttons or code can close
     * the dialog.
     */
    public HintDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;


    }


    /**
     * Parses the HTML, copies it into a mutable builder, and replaces every URLSpan with a
     * ClickableSpan over the same range. Text without anchors comes back with only its HTML
     * styling.
     */
    private CharSequence getClickableHtml(String color) {//html转可点击的富文本
        Spanned spannedHtml = Html.fromHtml(color);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanEnd(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // Routing is decided by the span's URL alone: a URL containing "agreement.html"
                // fires onNoClick, and any other URL fires onYesClick.
                if (urlSpan.getURL().contains("agreement.html")) {
                    clickListener.onNoClick();
                } else {
                    clickListener.onYesClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws link text in the fixed color without an underline, overriding the default
                // link look.
                ds.setColor(Color.parseColor("#008bcb"));
                ds.setUnderlineText(false);
            }
        };
        // Removing the URLSpan leaves the custom span as the only clickable span on that range, so
        // it is the one LinkMovementMethod triggers.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_hint, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        web_url = YSPUtils.getString("web_url", "0");
        String is_force = YSPUtils.getString("is_force", "");
        // The "[换行]" markers in the stored text become <br> before parsing. A missing key yields
        // an empty string.
        String wenzi1 = YSPUtils.getString("txt1", "").replace("[换行]", "<br>");
        txt2 = YSPUtils.getString("txt2", "").replace("[换行]", "<br>");
        String wenzi3 = YSPUtils.getString("txt3", "").replace("[换行]", "<br>");

        String hintinfo;
        // With web_url "0", the text reads txt1, a policy link, txt2, a second policy link, then
        // txt3. Otherwise, txt2 itself becomes the link text between txt1 and txt3.
        if (web_url.equals("0")) {
            hintinfo = "<font color=\"#222222\" style=\"white-space:pre\">" +
                    "    " +
                    wenzi1 +
                    "<font color=\"#008bcb\"><a href= \"\" color=\"#008bcb\">《隐私政策》</a ></font>" +
                    txt2 +
                    "<font color=\"#008bcb\"><a href=\"\" color=\"#008bcb\">《隐私政策》</a ></font>" +
                    wenzi3 +
                    "</font>";
        } else {
            hintinfo = "<font color=\"#222222\" style=\"white-space:pre\">" +
                    "    " +
                    wenzi1 +
                    "<font color=\"#008bcb\"><a href= color=\"#008bcb\">" + txt2 + "</a ></font>" +
                    wenzi3 +
                    "</font>";
        }

        tv_content.setText(getClickableHtml(hintinfo));
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setOnClickListener(this);


        tv_no = (TextView) view.findViewById(R.id.tv_no1);
        tv_no.setOnClickListener(this);
        // When is_force is "1", the decline button is hidden and only accept remains.
        if (is_force.equals("1")) {
            tv_no.setVisibility(View.GONE);
        }
        tv_yes = (TextView) view.findViewById(R.id.tv_yes1);
        tv_yes.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button notifies the listener, if one is set, and then dismisses the dialog. The
        // content branch below never dismisses.
        if (id == R.id.tv_no1) {
            if (null != clickListener) {
                clickListener.onNoClick();
            }
            this.dismiss();

        } else if (id == R.id.tv_yes1) {
            if (null != clickListener) {
                clickListener.onYesClick();
            }
            this.dismiss();

        } else if (id == R.id.tv_content) {
            if (null != clickListener) {
                // Nothing happens here without a listener. With a web_url, the listener gets txt2
                // as the title plus the URL. Otherwise, ARouter opens "/app/RuleActivity" with the
                // title and type extras.
                if (!web_url.equals("0")) {
                    clickListener.web(txt2, web_url);
                } else {
                    ARouter.getInstance().build("/app/RuleActivity").withString("title", "隐私政策")
                            .withString("type", "yinsixieyi").navigation();
                }
            }


        }

    }

    public HintDialog setNoTxt(String noTxt) {
        this.noTxt = noTxt;
        return this;
    }

    public HintDialog setYesTxt(String yesTxt) {
        this.yesTxt = yesTxt;
        return this;
    }

    public HintDialog setClickListener(HintDialog.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    //主要显示操作
    @Override
    public void setUiBeforShow() {
        // This reads the views found in onCreateView, so it must run after that method. A null or
        // empty text keeps the layout's default.
        if (!TextUtils.isEmpty(noTxt)) {
            tv_no.setText(noTxt);
        }
        if (!TextUtils.isEmpty(yesTxt)) {
            tv_yes.setText(yesTxt);
        }
        if (TextUtils.isEmpty(content)) {
            getData();

        }
    }


    public interface OnClickListener {
        void onNoClick();

        void onYesClick();

        void web(String title, String url);
    }

    public HintDialog setTitle(String tilte) {
        this.title = tilte;
        return this;
    }

    public HintDialog setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Shows the dialog without dimming the window behind it.
     */
    public void showDimBehindDisable() {
        this.dimEnabled(false);
        super.show();
    }

    private void getData() {
    }
}
