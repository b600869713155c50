package com.v1.toujiang.view.jsbridge;

/**
 * Answers a message from the page that names no handler, so a page waiting for a reply gets one.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
