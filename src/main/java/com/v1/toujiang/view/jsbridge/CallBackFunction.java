/*
 * Single-method callback that receives a string result.
 */
package com.v1.toujiang.view.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
