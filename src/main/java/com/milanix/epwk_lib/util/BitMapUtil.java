package com.milanix.epwk_lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loading pictures without running out of memory.
 */
public class BitMapUtil {
    private static final int MAX_SIDE = 1280;

    /** The picture in the file, scaled down by powers of two until its longer side is at most 1280 px. */
    public static Bitmap getBitmapCompressFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
