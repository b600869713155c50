package com.v1.toujiang.volley;

/**
 * 当socket发生超时导致请求失败时抛出
 */
public class TimeoutError extends VolleyError {
}
