/*
 * Wraps one private SharedPreferences file in static methods. Each save opens an editor, writes
 * one key and applies it. Each read returns the stored value, or the caller's default when the key
 * is missing. A key should be read with the same type it was saved with, since SharedPreferences
 * throws ClassCastException on a mismatch.
 */
package com.os11.music.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves and reads single values in the app's preferences file, Constants.PREFERENCES_NAME.
 */
public class PreferencesUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBooleanPreferences(String key, boolean value, Context context) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a save sees the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void saveIntPreferences(String key, int value, Context context) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void saveLongPreferences(String key, long value, Context context) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static boolean getBooleanPreference(String key, Context context, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static int getIntPreference(String key, Context context, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static long getLongPreference(String key, Context context, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }
}
