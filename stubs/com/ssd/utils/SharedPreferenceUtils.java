/*
 * Stores booleans in private preferences files; keys that were never set read as false unless a
 * default is given.
 */
package com.ssd.utils;

import android.content.Context;

/**
 * Stand-in for the maker's preferences utility (outside code): booleans in a named preferences
 * file.
 */
public final class SharedPreferenceUtils {

    private SharedPreferenceUtils() {
    }

    public static boolean getBoolean(Context context, String file, String key) {
        return getBoolean(context, file, key, false);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
