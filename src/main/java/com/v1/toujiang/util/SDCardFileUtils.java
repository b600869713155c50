package com.v1.toujiang.util;

import android.os.Environment;

/**
 * External storage paths.
 */
public class SDCardFileUtils {

    private static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The external storage root, or "" when no card is mounted.
     */
    public static String getSDCardPath() {
        if (!isSDCardMounted()) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
