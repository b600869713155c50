/*
 * Declares a one-method callback that receives a flag saying whether a web view should be
 * refreshed.
 */
package com.v1.toujiang.httpresponse.databean;

public interface EventBusCallBack {

    /** 回调EventBus消息推送后所做的操作 */
    void callBack(boolean isRefreshWebView);
}
