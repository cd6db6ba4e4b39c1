/*
 * GridView that measures itself at its full content height instead of scrolling, for use inside
 * another scrolling parent.
 */
package com.milanix.app.union.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure to full content height so every row shows inside a scrolling parent
		int expandSpecs = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size that fits the spec's size bits, because the
		// top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, expandSpecs);
	}

}
