/*
 * Base exception that can carry the NetworkResponse behind a failure. Only the constructor taking
 * a response sets that field; every other constructor stores null, so readers must check it before
 * use.
 */
package com.v1.toujiang.volley;

/**
 * 所有请求错误的基类，带着服务器的响应（如果有）
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
