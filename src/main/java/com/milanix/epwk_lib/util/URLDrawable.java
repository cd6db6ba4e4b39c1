/*
 * A BitmapDrawable that draws its own protected bitmap at the top-left with the drawable's paint,
 * and draws nothing while that field is null.
 */
package com.milanix.epwk_lib.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class URLDrawable extends BitmapDrawable {

    protected Bitmap bitmap;

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, getPaint());
        }
    }


}
