/*
 * Throws IllegalArgumentException with msg formatted by String.format from params; it never
 * returns.
 */
package com.common.http.basecore.utils;

public class Exceptions {

    public static void illegalArgument(String msg, Object... params) {
        throw new IllegalArgumentException(String.format(msg, params));
    }
}
