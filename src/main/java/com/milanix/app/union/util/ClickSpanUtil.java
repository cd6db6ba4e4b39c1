/*
 * Makes one range of a TextView clickable and colored, and forwards clicks to a caller-supplied
 * listener. It also tests text for three fixed substrings.
 */
package com.milanix.app.union.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.milanix.app.union.myapplication.WkApplication;

public class ClickSpanUtil {
    public interface OnSpanClickListener {
        void onClick(View view);
    }

    /**
     * The span covers [offset, offset + count); for example, offset 3 and count 4 mark characters
     * 3 to 6. color is a color resource id, resolved through the application's resources.
     * LinkMovementMethod must be set for the TextView to deliver taps to the span.
     */
    public static void setLinkText(TextView mTextView, String text, int offset, int count, int color, final OnSpanClickListener onSpanClickListener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        NoUnderlineClickSpan spanAgreementListener = new NoUnderlineClickSpan() {
            @Override
            public void onClick(View widget) {
                if (onSpanClickListener != null) {
                    onSpanClickListener.onClick(widget);
                }
            }
        };
        builder.setSpan(spanAgreementListener, offset, offset + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(WkApplication.getInstance2().getResources().getColor(color));
        builder.setSpan(foregroundColorSpan, offset, offset + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setText(builder);
    }

    /**
     * Returns true only when none of the three fixed substrings appears in text.
     */
    public static boolean isSafeText(String text) {
        boolean notContainsChinese = !text.contains("艾克美");
        boolean notContainsEpwk = !text.contains("aikemei");
        boolean notContainsEpwkEng = !text.contains("acme");
        return notContainsChinese && notContainsEpwk && notContainsEpwkEng;
    }


    /**
     * Paints clickable text in the paint's link color and turns off the underline.
     */
    abstract static class NoUnderlineClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            //下划线
            ds.setUnderlineText(false);
        }
    }
}
