/*
 * Checked exception for service failures; each constructor passes its message and cause straight
 * to Exception.
 */
package com.v1.toujiang.exception;

public class ServicesException  extends Exception {
	public ServicesException() {
	}
	
	public ServicesException(String detailMessage) {
		super(detailMessage);
	}
	
	public ServicesException(Throwable throwable) {
		super(throwable);
	}
	
	public ServicesException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
