package com.v1.toujiang.exception;

/**
 * A request could not reach the server or got no usable answer.
 */
public class NetException extends Exception {
	public NetException() {
	}

	public NetException(String detailMessage) {
		super(detailMessage);
	}

	public NetException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
