// Stands for com.mcxiaoke.packer.helper.PackerNg of packer-ng-plugin 1.x (mcxiaoke); the served
// 2.x has another API. Reads the market (channel) that the packer wrote at the end of the APK's
// zip comment - the market's UTF-8 bytes, their length as a little-endian short, then the magic
// "!ZXK!" - and gives the default when the APK carries none.
package com.mcxiaoke.packer.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class PackerNg {

    private static final byte[] MAGIC = "!ZXK!".getBytes(StandardCharsets.US_ASCII);
    private static final int SHORT_LENGTH = 2;
    private static String sMarket;

    private PackerNg() {
    }

    public static String getMarket(Context context) {
        return getMarket(context, "");
    }

    public static synchronized String getMarket(Context context, String defaultValue) {
        if (sMarket == null) {
            try {
                sMarket = readMarket(new File(context.getApplicationInfo().sourceDir));
            } catch (IOException | RuntimeException e) {
                sMarket = "";
            }
        }
        return sMarket.isEmpty() ? defaultValue : sMarket;
    }

    private static String readMarket(File apk) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            long length = raf.length();
            if (length < MAGIC.length + SHORT_LENGTH) {
                return "";
            }
            byte[] magic = new byte[MAGIC.length];
            raf.seek(length - MAGIC.length);
            raf.readFully(magic);
            if (!Arrays.equals(magic, MAGIC)) {
                return "";
            }
            raf.seek(length - MAGIC.length - SHORT_LENGTH);
            int contentLength = (raf.read() & 0xff) | ((raf.read() & 0xff) << 8);
            long start = length - MAGIC.length - SHORT_LENGTH - contentLength;
            if (contentLength <= 0 || start < 0) {
                return "";
            }
            byte[] content = new byte[contentLength];
            raf.seek(start);
            raf.readFully(content);
            return new String(content, StandardCharsets.UTF_8).trim();
        }
    }
}
