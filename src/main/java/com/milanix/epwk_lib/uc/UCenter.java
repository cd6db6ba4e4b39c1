package com.milanix.epwk_lib.uc;

import android.content.Context;
import android.util.Base64;

import com.milanix.epwk_lib.util.Md5Util;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * The authcode cipher that app and server share (UCenter style): a stream cipher keyed by
 * MD5s of the shared key and of 4 random characters sent in front, over the text prefixed with an
 * expiry time (10 digits, 0 = none) and 16 digits of a checksum; Base64 without padding.
 * decode gives "" for text that is expired, altered or made with another key.
 * Used on passwords and login payloads sent to the server, and on values SharedManager stores.
 */
public class UCenter {
    /** The shared key; AuthKeyConfig.switchEnvironment sets it for the environment. */
    public static String authCodeKey = "YOUR_UCENTER_KEY_TEST";

    private static UCenter instance;
    private static final SecureRandom random = new SecureRandom();

    public static synchronized UCenter getInstance(Context context) {
        if (instance == null) {
            instance = new UCenter();
        }
        return instance;
    }

    /** Encodes without expiry. */
    public String encode(String text) {
        return authcode(text, false, authCodeKey, 0, now());
    }

    /** Encodes text that expires `expiry` seconds after serverTime (seconds, the server's clock). */
    public String encode(String text, int expiry, long serverTime) {
        return authcode(text, false, authCodeKey, expiry, serverTime);
    }

    public String decode(String text) {
        return authcode(text, true, authCodeKey, 0, now());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * The cipher itself. Encoding: expiry > 0 stamps time + expiry. Decoding: time is now, and
     * text stamped with a time not after it decodes to "".
     */
    public static String authcode(String text, boolean decode, String key, int expiry, long time) {
        if (text == null) {
            return "";
        }
        final int ckeyLength = 4;
        String k = Md5Util.MD5(key == null ? "" : key);
        String keya = Md5Util.MD5(k.substring(0, 16));
        String keyb = Md5Util.MD5(k.substring(16, 32));
        String keyc;
        byte[] input;
        if (decode) {
            if (text.length() < ckeyLength) {
                return "";
            }
            keyc = text.substring(0, ckeyLength);
            try {
                input = Base64.decode(text.substring(ckeyLength), Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                return "";
            }
        } else {
            keyc = Md5Util.MD5(System.nanoTime() + ":" + random.nextLong()).substring(32 - ckeyLength);
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            String head = String.format(Locale.US, "%010d", expiry > 0 ? expiry + time : 0)
                    + Md5Util.MD5(concat(plain, keyb.getBytes(StandardCharsets.US_ASCII))).substring(0, 16);
            input = concat(head.getBytes(StandardCharsets.US_ASCII), plain);
        }
        byte[] cryptkey = (keya + Md5Util.MD5(keya + keyc)).getBytes(StandardCharsets.US_ASCII);
        byte[] result = crypt(input, cryptkey);
        if (decode) {
            if (result.length < 26) {
                return "";
            }
            long stamp;
            try {
                stamp = Long.parseLong(new String(result, 0, 10, StandardCharsets.US_ASCII));
            } catch (NumberFormatException e) {
                return "";
            }
            byte[] plain = new byte[result.length - 26];
            System.arraycopy(result, 26, plain, 0, plain.length);
            String check = new String(result, 10, 16, StandardCharsets.US_ASCII);
            String expected = Md5Util.MD5(concat(plain, keyb.getBytes(StandardCharsets.US_ASCII))).substring(0, 16);
            if ((stamp == 0 || stamp - time > 0) && check.equals(expected)) {
                return new String(plain, StandardCharsets.UTF_8);
            }
            return "";
        }
        return keyc + Base64.encodeToString(result, Base64.NO_WRAP).replace("=", "");
    }

    private static byte[] crypt(byte[] input, byte[] cryptkey) {
        int[] box = new int[256];
        int[] rndkey = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
            rndkey[i] = cryptkey[i % cryptkey.length] & 0xff;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + rndkey[i]) % 256;
            int tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
        }
        byte[] out = new byte[input.length];
        for (int a = 0, j = 0, i = 0; i < input.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int tmp = box[a];
            box[a] = box[j];
            box[j] = tmp;
            out[i] = (byte) ((input[i] & 0xff) ^ box[(box[a] + box[j]) % 256]);
        }
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
