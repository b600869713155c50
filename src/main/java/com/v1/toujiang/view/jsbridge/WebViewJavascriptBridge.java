/*
 * Contract for sending a string, with an optional callback for the reply.
 */
package com.v1.toujiang.view.jsbridge;

public interface WebViewJavascriptBridge {

    void send(String data);

    void send(String data, CallBackFunction responseCallback);
}
