/*
 * An error type callers can tell apart from other VolleyErrors; each constructor hands its
 * arguments to the matching VolleyError constructor, and the empty one leaves networkResponse
 * null.
 */
package com.v1.toujiang.volley;

/**
 * 身份验证失败时抛出（取不到令牌，或服务器拒绝了请求）
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(String message, Exception reason) {
        super(message, reason);
    }
}
