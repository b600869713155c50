/*
 * Holds one HTTP result in final fields. The shorter constructors assume status 200 and
 * notModified false, and any null header map, including one passed to the two-argument form,
 * becomes an empty map.
 */
package com.v1.toujiang.volley;

import java.util.Collections;
import java.util.Map;

/**
 * Network.performRequest 返回的数据：状态码、响应体和响应头
 */
public class NetworkResponse {

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this.statusCode = statusCode;
        // The body array is stored as passed, not copied, so later changes to it by the caller
        // show through.
        this.data = data;
        this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
        this.notModified = notModified;
    }

    public NetworkResponse(byte[] data) {
        this(200, data, Collections.<String, String>emptyMap(), false);
    }

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this(200, data, headers, false);
    }

    /** HTTP 状态码 */
    public final int statusCode;

    /** 响应体 */
    public final byte[] data;

    /** 响应头，不为 null */
    public final Map<String, String> headers;

    /** 服务器返回 304（未修改）时为 true */
    public final boolean notModified;
}
