/*
 * Keeps the fixed method, URL and error listener of one request, plus mutable settings: tag, retry
 * policy, cache flag, cancel flag and delivered flag. Headers and body come from overridable
 * hooks. getBody calls getParams and form-encodes any entries using getParamsEncoding, and
 * getBodyContentType names that same encoding. Subclasses must supply parsing and success
 * delivery, while errors go through deliverError.
 */
package com.v1.toujiang.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * 所有网络请求的基类：方法、地址、请求头和请求体，
 * 子类把 NetworkResponse 解析成 T 并把结果交给自己的监听
 *
 * @param <T> 解析后的响应类型
 */
public abstract class Request<T> {

    /**
     * The default encoding drives both the body bytes and the charset in the content type.
     */
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    /** 支持的请求方法 */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private RetryPolicy mRetryPolicy;
    private boolean mShouldCache = true;
    /**
     * Declared volatile so a cancel made on one thread is seen by another thread reading
     * isCanceled; the other flags are plain fields.
     */
    private volatile boolean mCanceled = false;
    private boolean mResponseDelivered = false;
    private Object mTag;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /** 缓存的键，默认是请求地址 */
    public String getCacheKey() {
        return getUrl();
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /** 本次尝试的超时毫秒数，没有重试策略时为 0（不限时） */
    public final int getTimeoutMs() {
        return mRetryPolicy != null ? mRetryPolicy.getCurrentTimeout() : 0;
    }

    public final Request<?> setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return this;
    }

    public final boolean shouldCache() {
        return mShouldCache;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** 额外的请求头，子类可以覆盖 */
    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** POST/PUT 的表单参数，子类可以覆盖 */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    /**
     * With the default encoding this yields "application/x-www-form-urlencoded; charset=UTF-8".
     * Overriding getParamsEncoding changes both this header and the body bytes.
     */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /** 请求体：默认把 getParams() 编码成表单，没有参数时为 null */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // An empty map gives no body at all, the same as null, rather than an empty byte array.
        if (params != null && params.size() > 0) {
            return encodeParameters(params, getParamsEncoding());
        }
        return null;
    }

    /**
     * Joins key=value pairs with '&' in the map's iteration order, URL-encoding each key and
     * value. For example, {a="1 b", c="x&y"} becomes a=1+b&c=x%26y.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encodedParams.length() > 0) {
                    encodedParams.append('&');
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * The flag is never cleared once set; hasHadResponseDelivered is its only reader here.
     */
    public void markDelivered() {
        mResponseDelivered = true;
    }

    public boolean hasHadResponseDelivered() {
        return mResponseDelivered;
    }

    /** 在工作线程中把网络响应解析成结果，失败时返回 Response.error */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** 子类把解析好的结果交给自己的监听 */
    protected abstract void deliverResponse(T response);

    /** 把错误交给错误监听（如果有） */
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    @Override
    public String toString() {
        // A canceled request prints as "[X] " followed by its URL, any other as "[ ] " followed by
        // its URL.
        return (mCanceled ? "[X] " : "[ ] ") + getUrl();
    }
}
