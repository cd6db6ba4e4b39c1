/*
 * Applies several foreground colors to ranges of one string in a TextView.
 */
package com.milanix.app.union.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class ColorSpanUtil {

    public static void setColoredText(TextView textView, String content, ColorRange... colorRanges) {
        // With no ranges, the plain string is set and no spans are created.
        if (colorRanges == null || colorRanges.length == 0) {
            textView.setText(content);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        for (int i = 0; i < colorRanges.length; i++) {
            ColorRange colorRange = colorRanges[i];
            // color is used as a color int, not a resource id. End is exclusive, and
            // EXCLUSIVE_INCLUSIVE lets later text typed at a range's end take its color.
            builder.setSpan(new ForegroundColorSpan(colorRange.color), colorRange.start, colorRange.end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(builder);
    }

    public static class ColorRange {
        int start;
        int end;
        int color;

        public ColorRange(int start, int end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }
    }
}
