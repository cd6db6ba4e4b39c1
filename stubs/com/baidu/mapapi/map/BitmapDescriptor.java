/*
 * Stand-in for Baidu Map's BitmapDescriptor (map SDK, not served): an icon for the map, from a
 * drawable resource; loaded when first drawn.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class BitmapDescriptor {
    private final int resId;
    private Drawable drawable;
    private boolean unavailable;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    /** The icon, or null when the resource can't be had. */
    Drawable getDrawable(Context context) {
        if (drawable == null && !unavailable) {
            try {
                drawable = ContextCompat.getDrawable(context, resId);
            } catch (Resources.NotFoundException e) {
                unavailable = true;
            }
        }
        return drawable;
    }
}
