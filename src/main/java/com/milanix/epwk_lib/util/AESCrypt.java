/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding. Each instance builds its key and IV
 * once by taking the MD5 of the fixed strings. encrypt turns UTF-8 bytes into Base64 cipher text
 * without line breaks, and decrypt does the reverse. Key and IV are fixed, so the same text always
 * encrypts to the same output. A new Cipher is made on each call, so calls do not share cipher
 * state.
 */
package com.milanix.epwk_lib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the key and IV that app and server share (placeholders here, each
 * taken through MD5 to 16 bytes); cipher text in Base64. ApiClient signs requests with it.
 */
public class AESCrypt {
    private static final String KEY = "YOUR_AES_KEY";
    private static final String IV = "YOUR_AES_IV";

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public AESCrypt() {
        try {
            // An MD5 digest is 16 bytes, which gives a 128-bit AES key and the 16-byte IV that CBC
            // needs.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            key = new SecretKeySpec(md5.digest(KEY.getBytes(StandardCharsets.UTF_8)), "AES");
            iv = new IvParameterSpec(md5.digest(IV.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Turns the checked digest exception into an unchecked one, so the final fields are
            // always set or the constructor throws.
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // NO_WRAP keeps the result on one line with no newline.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // Bad Base64 or a wrong key or padding throws, and the exception goes to the caller.
        return new String(cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
