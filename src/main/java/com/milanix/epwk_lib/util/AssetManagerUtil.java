/*
 * Reads a whole asset into one string by copying it in 4 KB chunks into a memory buffer, then
 * decoding all the bytes as UTF-8 at once.
 */
package com.milanix.epwk_lib.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the text files the app ships in assets/.
 */
public class AssetManagerUtil {
    private final Context context;

    private AssetManagerUtil(Context context) {
        this.context = context;
    }

    public static AssetManagerUtil getInstance(Context context) {
        // Each call builds a new object around the given context; nothing is shared between
        // callers.
        return new AssetManagerUtil(context);
    }

    /** The asset's text (UTF-8), or "" when it can't be read. */
    public String openFile(String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding only after every chunk has been read keeps a multi-byte character from
            // being split across two reads.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing asset and a read error both give "", so callers cannot tell them apart
            // from an empty file.
            return "";
        }
    }
}
