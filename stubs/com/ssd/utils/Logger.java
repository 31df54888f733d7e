/*
 * Each method passes its tag and message to the android.util.Log call of the same level.
 */
package com.ssd.utils;

import android.util.Log;

/**
 * Stand-in for the maker's logging utility (outside code): writes through android.util.Log.
 */
public final class Logger {

    private Logger() {
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, Throwable throwable) {
        Log.d(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
