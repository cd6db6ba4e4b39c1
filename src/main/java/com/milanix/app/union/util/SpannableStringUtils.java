/*
 * Builds one styled text from plain and clickable pieces, then puts it into a TextView. Call
 * append and appendClickableText first, then bindTo, which turns on link handling and sets the
 * accumulated text.
 */
package com.milanix.app.union.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.milanix.app.union.RuleActivity;

public class SpannableStringUtils {
    private SpannableStringBuilder builder;
    private Context context;

    public SpannableStringUtils(Context context) {
        builder = new SpannableStringBuilder();
        this.context = context;
    }

    public void append(String string) {
        builder.append(string);
    }

    public void appendClickableText(String string, String itemValue, int colorId) {


        ClickableLinkSpan clickableSpan = new ClickableLinkSpan(context, itemValue,
                colorId);

        clickableSpan.setOnItemClickListener(new ClickableLinkSpan.OnItemClickListener() {
            @Override
            public void onItemClick(String item) {
                // Only the values 服务 and 隐私 open a rule page; any other itemValue gives a link
                // that does nothing.
                if (item.equals("服务")) {
                    RuleActivity.newInstance(context, "示例平台服务协议", "service");
                } else if (item.equals("隐私")) {
                    RuleActivity.newInstance(context, "隐私政策", "yinsixieyi");
                }
            }
        });


        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        builder.append(string, clickableSpan, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void bindTo(TextView textView) {

        // 设置 TextView可点击

        textView.setLinksClickable(true);
        // Without LinkMovementMethod, the spans' onClick is not called.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // 去掉点击事件后的高亮
        textView.setHighlightColor(Color.TRANSPARENT);
        // 显示内容

        textView.setText(builder);


    }
}
