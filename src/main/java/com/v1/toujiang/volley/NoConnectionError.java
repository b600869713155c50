/*
 * Network error for a missing connection, built with or without the Throwable that caused it.
 */
package com.v1.toujiang.volley;

/**
 * 当网络发生错误时抛出异常
 */
public class NoConnectionError extends NetworkError {

    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
