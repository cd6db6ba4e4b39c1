// Stands for com.zhy.view.flowlayout.TagFlowLayout of hongyangAndroid's FlowLayout
// (com.zhy:flowlayout-lib), which no registry serves; the code only finds it in its layouts.
// Lays its children out left to right, wrapping to a new row when one is full: the tree's own
// flow layout (epwk_lib's FlowLayout) does that work.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.milanix.epwk_lib.widget.flowlayout.FlowLayout;

public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
