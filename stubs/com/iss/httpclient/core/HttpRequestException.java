// Stand-in for the ISS HTTP client's HttpRequestException: a request that could not be sent or whose answer could not be read.
package com.iss.httpclient.core;

public class HttpRequestException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
