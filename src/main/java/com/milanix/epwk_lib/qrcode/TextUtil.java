package com.milanix.epwk_lib.qrcode;

/**
 * Text checks used on scan results and on values from the server.
 */
public class TextUtil {

    /** Null, empty, blank or the text "null" (as servers send for missing values). */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    /** An http or https address. */
    public static boolean isUrl(String text) {
        if (isEmpty(text)) {
            return false;
        }
        String t = text.trim().toLowerCase();
        return t.startsWith("http://") || t.startsWith("https://");
    }
}
