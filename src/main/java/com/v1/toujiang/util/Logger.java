/*
 * Forwards to android.util.Log only while the static DEBUG flag is true. String.valueOf turns a
 * null tag or message into the text "null".
 */
package com.v1.toujiang.util;

import android.util.Log;

/**
 * Log wrapper. Output can be switched off as a whole with {@link #DEBUG}.
 */
public class Logger {

    /**
     * The flag is public and mutable, so any code can silence or resume all four log levels at run
     * time.
     */
    public static boolean DEBUG = true;

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }
}
