/*
 * Writes debug logs only while DEBUG is true, replacing a null tag or message so Log.d always gets
 * text.
 */
package com.common.http.basecore.utils;

import android.util.Log;

public class LogInfo {

    public static boolean DEBUG = true;

    public static void log(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag == null ? "LogInfo" : tag, msg == null ? "null" : msg);
        }
    }
}
