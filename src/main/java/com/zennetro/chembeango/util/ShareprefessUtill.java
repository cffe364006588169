/*
 * Thin static wrappers that read and write typed values in one private preferences file, resolved
 * again from the given Context on every call. Each put writes with commit, which blocks the
 * calling thread until the value is stored. Each get returns a fixed or caller-given default when
 * the key is absent.
 */
package com.zennetro.chembeango.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ShareprefessUtill {
    /**
     * Every method uses this name, so all keys share one namespace. Writing the same key with a
     * second type replaces the earlier value.
     */
    private static final String FILE_NAME = "cbg";
    /**
     * Gson instance that leaves characters such as < and > unescaped when serializing.
     */
    private static Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .create();

    /**
     * Passing a null str removes the key, so a later getString returns null.
     */
    public static void putString(Context context, String key, String str) {
        context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).edit().putString(key, str).commit();
    }

    /**
     * Returns null for a missing key. Like every getter here, it throws ClassCastException if the
     * key holds a value of another type.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * A missing key yields 0, so a stored 0 and an absent key look the same. The three-argument
     * form with a distinct default tells them apart.
     */
    public static int getInt(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    /**
     * As with getInt, a missing key and a stored 0 both return 0.
     */
    public static long getLong(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static long getLong(Context context, String key, long defValue) {
        return context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).edit().putFloat(key, value).commit();

    }

    /**
     * A missing key and a stored 0f both return 0f.
     */
    public static float getFloat(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).getFloat(key, 0);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).getFloat(key, defValue);
    }
}
