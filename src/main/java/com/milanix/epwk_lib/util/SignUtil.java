/*
 * Each getSignature form collects pairs into a TreeMap, starting from the headers minus any
 * Signature header, adds the body fields and joins them. The TreeMap gives ascending,
 * case-sensitive name order and keeps one value per name, so a body field replaces a header of the
 * same name.
 */
package com.milanix.epwk_lib.util;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okio.Buffer;

/**
 * The text a request's Signature is made from: its headers and form fields as name=value pairs,
 * sorted by name and joined with "&" (ApiClient then takes its MD5 and encrypts that with AESCrypt).
 * File parts of a multipart body are not signed.
 */
public class SignUtil {

    public static String getSignature(Headers headers) {
        return join(headerMap(headers));
    }

    public static String getSignature(Headers headers, FormBody body) {
        TreeMap<String, String> map = headerMap(headers);
        for (int i = 0; i < body.size(); i++) {
            map.put(body.name(i), body.value(i));
        }
        return join(map);
    }

    public static String getSignature(Headers headers, MultipartBody body) {
        TreeMap<String, String> map = headerMap(headers);
        for (MultipartBody.Part part : body.parts()) {
            String disposition = part.headers() == null ? null : part.headers().get("Content-Disposition");
            // Parts with a filename are files and are skipped; so are parts without a
            // Content-Disposition header.
            if (disposition == null || disposition.contains("filename=")) {
                continue;
            }
            int at = disposition.indexOf("name=\"");
            if (at < 0) {
                continue;
            }
            // Six is the length of name=", so the name is the text up to the next quote:
            // form-data; name="uid" gives uid.
            String name = disposition.substring(at + 6, disposition.indexOf('"', at + 6));
            try {
                Buffer buffer = new Buffer();
                // The part's body is written into a buffer so its value can be read as UTF-8 text;
                // a failure here skips only this field.
                part.body().writeTo(buffer);
                map.put(name, buffer.readUtf8());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return join(map);
    }

    private static TreeMap<String, String> headerMap(Headers headers) {
        TreeMap<String, String> map = new TreeMap<>();
        for (int i = 0; i < headers.size(); i++) {
            // The existing Signature header is left out, in any letter case, so a signature is
            // never part of its own input.
            if (!"Signature".equalsIgnoreCase(headers.name(i))) {
                map.put(headers.name(i), headers.value(i));
            }
        }
        return map;
    }

    private static String join(TreeMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            // "&" goes only between pairs: {b=2, a=1} joins as a=1&b=2, and an empty map gives "".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
