/*
 * Contract for handling a string payload and replying through the supplied callback.
 */
package com.v1.toujiang.view.jsbridge;

public interface BridgeHandler {

	void handler(String data, CallBackFunction function);

}
