/*
 * Computes MD5 digests of strings, byte arrays and files, and renders each as lower-case hex. The
 * string and byte forms share digest and hex, while the file form streams the file in 8 KB chunks
 * through one MessageDigest, so the file is never held whole in memory.
 */
package com.milanix.epwk_lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Util {

    /** MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String MD5(String text) {
        // A null string is hashed as empty input.
        return hex(digest(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8)));
    }

    /** MD5 of bytes, as 32 lower-case hex digits. */
    public static String MD5(byte[] bytes) {
        return hex(digest(bytes));
    }

    /** MD5 of a file's content, or "" when it can't be read. */
    public static String fileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            // Any failure, a missing file included, yields "" instead of an exception.
            return "";
        }
    }

    private static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (Exception e) {
            // MD5 is a required Java algorithm, so this is not expected; wrapping it keeps callers
            // free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high nibble, then the low one; the & 0xf drops the sign extension from
            // >>, so byte -1 becomes "ff" and 0x0a becomes "0a", keeping 32 digits.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
