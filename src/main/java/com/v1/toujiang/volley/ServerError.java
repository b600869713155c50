/*
 * Error for a server-side failure, optionally carrying the NetworkResponse that was received.
 */
package com.v1.toujiang.volley;

/**
 * 当服务器回调错误信息时抛出
 */
public class ServerError extends VolleyError {

    public ServerError(NetworkResponse response) {super(response); }
    
    public ServerError() {
        super();
    }
}
