// Stand-in for the UTDID SDK's StringUtils: string emptiness check.
package com.ta.utdid2.android.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
