// Stand-in for the ISS HTTP client: form GET and POST requests on HttpURLConnection.
package com.iss.httpclient;

import com.iss.httpclient.core.HttpRequestException;
import com.iss.httpclient.core.HttpResponse;
import com.iss.httpclient.core.ParameterList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class NormalHttpClient {

    private static final int TIMEOUT_MS = 15000;

    public HttpResponse get(String url, ParameterList params) throws HttpRequestException {
        String query = params == null ? "" : params.urlEncode();
        String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        return execute("GET", fullUrl, null);
    }

    public HttpResponse post(String url, ParameterList params) throws HttpRequestException {
        String form = params == null ? "" : params.urlEncode();
        return execute("POST", url, form.getBytes(java.nio.charset.Charset.forName("UTF-8")));
    }

    private HttpResponse execute(String method, String url, byte[] body) throws HttpRequestException {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod(method);
            con.setConnectTimeout(TIMEOUT_MS);
            con.setReadTimeout(TIMEOUT_MS);
            con.setUseCaches(false);
            con.setRequestProperty("Accept-Charset", "UTF-8");
            if (body != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                con.setFixedLengthStreamingMode(body.length);
                OutputStream out = con.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = con.getResponseCode();
            InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
            byte[] data = readAll(in);
            return new HttpResponse(data, charsetOf(con.getContentType()));
        } catch (IOException e) {
            throw new HttpRequestException(method + " " + url + " failed: " + e.getMessage(), e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                    return p.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }
}
