/*
 * Helpers and exception types for request failures. checkResponse validates a parsed envelope.
 * httpCodeException wraps a bad HTTP code. networkException maps okhttp IO failures to user-facing
 * messages. All custom exceptions extend BaseTipException, which carries a status: the server's
 * status, the HTTP code, or 0.
 */
package com.common.http.basecore.bean.response;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Checks the envelope header and names the failures that reach Callback.onError: TipException (the
 * server refused, with its message), TokenInvalidException (status STATUS_TOKEN_INVALID),
 * NoneTipException (a broken answer: bad HTTP code, no header) and NetWorkTipException (no
 * connection, time-out).
 */
public class HttpBaseResponseUtils {

    public static final int STATUS_SUCCESS = 1;

    public static final int STATUS_TOKEN_INVALID = -1;

    /**
     * Objects that are not envelopes pass without checks. Otherwise a null header throws
     * NoneTipException, status 1 returns, status -1 throws TokenInvalidException, and any other
     * status throws TipException with the server's message.
     */
    public static void checkResponse(Object response) throws Exception {
        if (!(response instanceof AbsBaseReponse)) {
            return;
        }
        AbsBaseReponse.Header header = ((AbsBaseReponse) response).getHeader();
        if (header == null) {
            throw new NoneTipException("服务器数据异常");
        }
        if (header.getStatus() == STATUS_SUCCESS) {
            return;
        }
        if (header.getStatus() == STATUS_TOKEN_INVALID) {
            throw new TokenInvalidException(header.getStatus(), header.getMessage());
        }
        throw new TipException(header.getStatus(), header.getMessage());
    }

    /**
     * The HTTP code is kept as the status and shown in the message; for example, 404 gives status
     * 404.
     */
    public static Exception httpCodeException(int code) {
        return new NoneTipException(code, "服务器异常(" + code + ")，请稍后重试");
    }

    public static Exception networkException(IOException e) {
        // SocketTimeoutException is a subclass of InterruptedIOException, so this branch covers
        // every interrupted or timed-out read.
        if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return new NetWorkTipException("网络连接超时，请稍后重试", e);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new NetWorkTipException("网络连接失败，请检查网络", e);
        }
        // Any other IOException is passed on unchanged.
        return e;
    }

    public static class BaseTipException extends Exception {

        /**
         * Server status, HTTP code, or 0 when there is neither.
         */
        private final int status;

        public BaseTipException(int status, String message, Throwable cause) {
            super(message, cause);
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class TipException extends BaseTipException {
        public TipException(int status, String message) {
            super(status, message, null);
        }
    }

    public static class TokenInvalidException extends BaseTipException {
        public TokenInvalidException(int status, String message) {
            super(status, message, null);
        }
    }

    public static class NoneTipException extends BaseTipException {
        public NoneTipException(String message) {
            super(0, message, null);
        }

        public NoneTipException(int code, String message) {
            super(code, message, null);
        }
    }

    public static class NetWorkTipException extends BaseTipException {
        public NetWorkTipException(String message, Throwable cause) {
            super(0, message, cause);
        }
    }
}
