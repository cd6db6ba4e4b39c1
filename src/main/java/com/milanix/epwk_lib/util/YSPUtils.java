/*
 * Stores and reads simple values in one private SharedPreferences file used across the app. Each
 * call looks the file up again through BaseApplication.getInstance(), so callers pass no Context,
 * but the application instance must already exist. Getters without a default return false, 0, 0f,
 * 0L or an empty string for a missing key, and the two-argument overloads let the caller choose
 * that fallback. Each writer opens a new editor, changes one key and commits it at once.
 */
package com.milanix.epwk_lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.milanix.epwk_lib.myapplication.BaseApplication;

public class YSPUtils {
    private final static String FILE_NAME = "yipinjiedan";
    /**
     * Replaced by every writer call, so nothing carries over from one write to the next.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Removes every key in this one file; other preference files are untouched.
     */
    public static void clearAll() {
        editor = getSharedPreferences().edit();
        editor.clear();
        // commit writes synchronously and blocks the calling thread until the file is saved, so a
        // read right after it sees the change.
        editor.commit();
    }

    /**
     * Reading a key stored under a different type throws ClassCastException instead of returning
     * the default, so each key must keep one type.
     */
    public static boolean getBoolean(String Key) {
        return getSharedPreferences().getBoolean(Key, false);
    }

    public static Float getFloat(String Key) {
        return getSharedPreferences().getFloat(Key, 0f);
    }

    public static int getInt(String Key) {
        return getSharedPreferences().getInt(Key, 0);
    }

    public static Long getLong(String Key) {
        return getSharedPreferences().getLong(Key, 0);
    }

    private static SharedPreferences getSharedPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String Key) {
        return getSharedPreferences().getString(Key, "");
    }

    public static void putBoolean(String Key, boolean Value) {
        editor = getSharedPreferences().edit();
        editor.putBoolean(Key, Value);
        editor.commit();
    }

    /**
     * Value is unboxed for the editor, so a null Float throws NullPointerException before anything
     * is written.
     */
    public static void putFloat(String Key, Float Value) {
        editor = getSharedPreferences().edit();
        editor.putFloat(Key, Value);
        editor.commit();
    }

    public static void putInt(String Key, int Value) {
        editor = getSharedPreferences().edit();
        editor.putInt(Key, Value);
        editor.commit();
    }

    public static void putLong(String Key, long Value) {
        editor = getSharedPreferences().edit();
        editor.putLong(Key, Value);
        editor.commit();
    }

    public static void putString(String Key, String Value) {
        editor = getSharedPreferences().edit();
        editor.putString(Key, Value);
        editor.commit();
    }

    public static boolean getBoolean(String Key, boolean Value) {
        return getSharedPreferences().getBoolean(Key, Value);
    }

    public static Float getFloat(String Key, float Value) {
        return getSharedPreferences().getFloat(Key, Value);
    }

    public static int getInt(String Key, int Value) {
        return getSharedPreferences().getInt(Key, Value);
    }

    public static Long getLong(String Key, long Value) {
        return getSharedPreferences().getLong(Key, Value);
    }

    public static String getString(String Key, String Value) {
        return getSharedPreferences().getString(Key, Value);
    }
}
