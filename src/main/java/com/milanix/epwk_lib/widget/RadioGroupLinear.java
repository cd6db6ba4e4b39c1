/*
 * Rebuilds a horizontal row of equal-width text tabs on each setTextArray, and keeps one tab
 * selected by recolouring every tab whenever the selection changes. A tap updates the selection
 * first and then tells the listener.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs from an array of texts, one selected at a time; a tap selects the tab and reports
 * its position.
 */
public class RadioGroupLinear extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;
    private int selected;
    /**
     * Colour of the selected tab; every other tab uses a fixed dark grey.
     */
    private int selectedColor = 0xFFFF4040;
    private float textSize = 15;

    public RadioGroupLinear(Context context) {
        this(context, null);
    }

    public RadioGroupLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Tabs in textSize sp; the selected one takes the colour resource selectedColorRes. */
    public void setTextArray(String[] texts, int select, int selectedColorRes, float textSize) {
        // Colour and size are stored before the rebuild so that the new tabs pick them up.
        this.selectedColor = getResources().getColor(selectedColorRes);
        this.textSize = textSize;
        setTextArray(texts, select);
    }

    public void setTextArray(String[] texts, int select) {
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(texts[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(textSize);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes before the listener hears of it, so the listener
                    // already sees the new tab marked.
                    select(position);
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // An index outside the array leaves every tab unselected.
        select(select);
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // The selected state also lets state-list backgrounds on a tab follow the selection.
            tab.setSelected(i == selected);
            tab.setTextColor(i == selected ? selectedColor : 0xFF333333);
        }
    }
}
