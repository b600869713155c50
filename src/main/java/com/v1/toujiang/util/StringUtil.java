/*
 * Null-tolerant string helpers: StrTrim turns null into "", and each check returns false for null
 * and otherwise looks for a single character from its precompiled pattern.
 */
package com.v1.toujiang.util;

import java.util.regex.Pattern;

/**
 * String checks.
 */
public class StringUtil {

    /**
     * Compiled once and used with find(), so one matching character anywhere in the string is
     * enough.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
    private static final Pattern LETTERS = Pattern.compile("[a-zA-Z]");

    /**
     * Trims the string; null gives "".
     */
    public static String StrTrim(String str) {
        if (str == null) {
            return "";
        }
        return str.trim();
    }

    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    public static boolean isContainLetters(String str) {
        return str != null && LETTERS.matcher(str).find();
    }
}
