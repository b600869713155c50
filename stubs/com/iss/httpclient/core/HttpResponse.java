// Stand-in for the ISS HTTP client's HttpResponse: status, URL and body of a finished request.
package com.iss.httpclient.core;

import java.nio.charset.Charset;

public class HttpResponse {

    private final int status;
    private final String url;
    private final byte[] body;
    private final String charset;

    public HttpResponse(String url, int status, byte[] body, String charset) {
        this.url = url;
        this.status = status;
        this.body = body == null ? new byte[0] : body;
        this.charset = charset == null ? "UTF-8" : charset;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBody() {
        return body;
    }

    public String getBodyAsString() {
        Charset cs;
        try {
            cs = Charset.forName(charset);
        } catch (RuntimeException e) {
            cs = Charset.forName("UTF-8");
        }
        return new String(body, cs);
    }
}
