/*
 * Holds what a builder collected for one HTTP call and turns it into an okhttp Request on demand,
 * while subclasses pick the body and method through two hooks. generateRequest sets url, tag and
 * headers, then calls buildRequestBody and passes its result to buildRequest, so the body is built
 * before the method is set. build wraps this object in a RequestCall, which calls generateRequest
 * when executed.
 */
package com.common.http.basecore.request;

import com.common.http.basecore.utils.Exceptions;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * What a builder collected; generateRequest turns it into an okhttp Request.
 */
public abstract class BaseRequest {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    /**
     * RequestCall passes this id to the callbacks along with onBefore and failure results.
     */
    protected int id;

    protected BaseRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(Request.Builder builder, RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        // A null url throws IllegalArgumentException before anything is built.
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    headerBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        // Replaces the builder's headers with this set, which is empty when headers is null;
        // entries with a null key or value were skipped above.
        builder.headers(headerBuilder.build());
        return buildRequest(builder, buildRequestBody());
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }
}
