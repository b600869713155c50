/*
 * Generic JSON envelope that the serializer fills with a header and a payload of type T. Header
 * carries status, message and markid. HttpBaseResponseUtils.checkResponse reads the header to
 * decide between success and failure.
 */
package com.common.http.basecore.bean.response;

import java.io.Serializable;

/**
 * The server's envelope: {"header":{"status":1,"message":"...","markid":"..."},"body":{...}}.
 * A header status of 1 is success; the body holds the payload (usually under "data").
 */
public class AbsBaseReponse<T> implements Serializable {

    /**
     * May be null when the server sends no header, which checkResponse treats as broken data.
     */
    private Header header;

    /**
     * The payload, whose type is the T chosen by the caller's callback.
     */
    private T body;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public static class Header implements Serializable {

        /**
         * Compared against the status constants in HttpBaseResponseUtils.
         */
        private int status;

        /**
         * Text passed as the exception message when the status is not success.
         */
        private String message;

        private String markid;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMarkid() {
            return markid;
        }

        public void setMarkid(String markid) {
            this.markid = markid;
        }
    }
}
