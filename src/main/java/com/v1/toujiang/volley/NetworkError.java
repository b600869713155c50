/*
 * Each constructor forwards to VolleyError, so only the NetworkResponse form carries a response;
 * the other two leave it null.
 */
package com.v1.toujiang.volley;

/**
 * 网络请求过程中发生错误时抛出
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {
    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }

    public NetworkError(NetworkResponse networkResponse) {
        super(networkResponse);
    }
}
