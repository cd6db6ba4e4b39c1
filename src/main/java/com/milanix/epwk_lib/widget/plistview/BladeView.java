/*
 * Draws index letters spaced evenly down the view and turns a touch's height into a letter.
 * initQuickBarIndex sets the letters and redraws; down and move events pick a slot, report each
 * newly entered letter to the listener and highlight it, and up or cancel clears the highlight.
 */
package com.milanix.epwk_lib.widget.plistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical bar of index letters beside a list; touching or sliding over a letter reports it.
 */
public class BladeView extends View {

    public interface OnCharItemClickListener {
        void onItemClick(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] letters = new String[0];
    private OnCharItemClickListener listener;
    private int chosen = -1;

    public BladeView(Context context) {
        this(context, null);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCharItemClickListener(OnCharItemClickListener listener) {
        this.listener = listener;
    }

    public void initQuickBarIndex(String[] letters) {
        // A null array becomes empty, so onDraw and onTouchEvent need no null check; an empty bar
        // draws nothing and takes no touches.
        this.letters = letters == null ? new String[0] : letters;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == chosen ? 0xFFFF4040 : 0xFF666666);
            // Baseline at 70% of the slot: with 26 letters on a 520 px bar each slot is 20 px, so
            // letter 3 sits at y 74.
            canvas.drawText(letters[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.7f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return false;
        }
        // y 55 on a 260 px bar of 26 letters gives 5.5, cut to slot 5; the cast cuts toward zero,
        // so a touch slightly above the top still maps to 0.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reports only on entering a new slot, so sliding within one letter fires the
                // listener once.
                if (index >= 0 && index < letters.length && index != chosen) {
                    chosen = index;
                    if (listener != null) {
                        listener.onItemClick(letters[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
