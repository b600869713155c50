package com.v1.toujiang.volley;

/**
 *
 *
 * 在请求过程中RetryPolicy定义尝试的策略
 * （如请求超时，请求缓存失效，应该用多长时间间隔去重新尝试发出一个新的请求）
 */
public interface RetryPolicy {

    /** 此策略当前请求的超时时间 */
    public int getCurrentTimeout();

    //在访问请求的线程中的当前的重试次数
    public int getCurrentRetryCount();

    //当请求出错时，挑选一个是否改变这一请求的超时时间
    public void retry(VolleyError error) throws VolleyError;
}
