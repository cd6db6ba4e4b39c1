package com.milanix.epwk_lib.util;

import android.os.Environment;

/**
 * The app's folders on external storage (each ends with "/").
 */
public class SDCardPaths {
    public static final String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/epwk/";
    /** Downloaded attachments. */
    public static final String FILEPATH = root + "file/";
    /** Photos taken and cropped. */
    public static final String FOLDERNAME = root + "image/";
    /** Temporary copies (compressed uploads). */
    public static final String CACHE = root + "cache/";
}
