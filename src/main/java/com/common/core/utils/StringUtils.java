package com.common.core.utils;

import java.math.BigDecimal;

/**
 * Text forms of numbers shown in lists.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * Counts below 10000 are shown as they are; larger ones in 万 (10^4) or 亿 (10^8) with one
     * decimal, e.g. 12345 gives "1.2万".
     */
    public static String getMillNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        if (num < 100000000L) {
            return scale(num, 10000) + "万";
        }
        return scale(num, 100000000L) + "亿";
    }

    private static String scale(long num, long unit) {
        BigDecimal value = new BigDecimal(num).divide(new BigDecimal(unit), 1, BigDecimal.ROUND_DOWN);
        String text = value.toPlainString();
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
