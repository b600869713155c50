/*
 * Builds GET requests by folding params into the URL's query string before handing everything to
 * GetRequest.
 */
package com.common.http.basecore.builder;

import com.common.http.basecore.request.GetRequest;
import com.common.http.basecore.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * GET: the params are added to the URL's query (null values are left out).
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new GetRequest(appendParams(url, params), tag, params, headers, id).build();
    }

    protected String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
