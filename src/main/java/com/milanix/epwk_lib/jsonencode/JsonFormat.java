/*
 * Lenient readers for single JSON fields, used by the parsers in this package, so a missing or
 * oddly typed field yields a default instead of aborting the parse.
 */
package com.milanix.epwk_lib.jsonencode;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one field of a JSON object without throwing: a missing field, a JSON null or a null object
 * gives "", 0, false or null.
 */
public class JsonFormat {

    public static String getJSONString(JSONObject json, String key) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int getJSONInt(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return 0;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Numeric text is parsed as a double and truncated, so "3.7" gives 3, while "abc"
            // gives 0.
            return (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean getJSONBoolean(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return false;
        }
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String s = String.valueOf(value).trim();
        // Only "true" in any case or "1" count as true; the text "yes" or "2" gives false, while
        // the number 2 gives true.
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        // Unlike the other readers, a missing or mistyped field gives null here, so callers must
        // check it.
        return json.optJSONArray(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONObject(key);
    }
}
