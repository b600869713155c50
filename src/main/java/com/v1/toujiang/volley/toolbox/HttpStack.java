/*
 * Contract for the layer that runs a Request over HTTP with extra headers and returns the raw
 * Apache HttpResponse; I/O and auth failures surface as checked exceptions.
 */
package com.v1.toujiang.volley.toolbox;

import com.v1.toujiang.volley.AuthFailureError;
import com.v1.toujiang.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 定义了一个网络请求的请求方式和返回格式的接口
 *
 */
public interface HttpStack {

    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
