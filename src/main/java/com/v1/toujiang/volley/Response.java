/*
 * Holds the outcome of one request: either a parsed result with the cache entry to store, or a
 * VolleyError. The two private constructors are reachable only through success and error, so a
 * success object has no error and an error object has no result or cache entry.
 */
package com.v1.toujiang.volley;

public class Response<T> {

    /** 传递分析操作 */
    public interface Listener<T> {
        /** 调用传递操作 */
        public void onResponse(T response);
    }

    /** 传递错误反馈的回调 */
    public interface ErrorListener {
        /**
         * 传递操作时出现错误调用此回调
         */
        public void onErrorResponse(VolleyError error);
    }

    /** 建立时返回成功的回调 */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /** 建立错误的回调 */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /** 如果是中间响应 */
    public boolean intermediate = false;

    /** 返回解析好后的对象*/
    public final T result;

    /** 放入缓存的数据实体*/
    public final Cache.Entry cacheEntry;

    /** 返回的错误信息*/
    public final VolleyError error;

    /** 如果是成功的或不成功的 */
    public boolean isSuccess() {
        // Only the error field decides: a success built with a null result still counts as
        // success.
        return error == null;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
