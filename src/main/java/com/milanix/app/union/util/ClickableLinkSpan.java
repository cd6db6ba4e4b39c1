/*
 * Span that draws its text in a color resource, without underline or shadow, and passes its
 * itemValue to the listener when tapped. setOnItemClickListener must be called before any tap,
 * since onClick calls the listener directly.
 */
package com.milanix.app.union.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableLinkSpan extends ClickableSpan {
    private Context context;
    private String itemValue;
    /**
     * A color resource id, resolved through context in updateDrawState.
     */
    private int colorRes;
    OnItemClickListener listener;

    public ClickableLinkSpan(Context context, String itemValue, int colorRes) {
        this.context = context;
        this.itemValue = itemValue;
        this.colorRes = colorRes;
    }

    // 点击事件回调
    interface OnItemClickListener {
        void onItemClick(String item);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }


    @Override
    public void onClick(View widget) {
        listener.onItemClick(itemValue);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(colorRes));
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
