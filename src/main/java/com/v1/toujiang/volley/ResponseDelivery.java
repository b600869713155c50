package com.v1.toujiang.volley;

/**
 * ResponseDelivery在得到response后
 * 执行postResponse()去通知主进程
 * 或执行postError()去通知发生错误了
 */
public interface ResponseDelivery {

    //在得到成功的请求响应后调用
    void postResponse(Request<?> request, Response<?> response);


    //在得到成功的请求响应后调用，同时执行一个回调到主线程
    void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    
    //在请求过程给发生错误时调用
    void postError(Request<?> request, VolleyError error);
}
