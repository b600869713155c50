// Stand-in for the ISS HTTP client's HttpResponse: the body of a finished request, decoded with the charset the server named (UTF-8 otherwise).
package com.iss.httpclient.core;

import java.nio.charset.Charset;

public class HttpResponse {

    private final byte[] body;
    private final String charset;

    public HttpResponse(byte[] body, String charset) {
        this.body = body == null ? new byte[0] : body;
        this.charset = charset == null ? "UTF-8" : charset;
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
