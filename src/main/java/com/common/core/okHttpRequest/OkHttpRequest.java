/*
 * Builds and starts HTTP requests through OkHttpClientManager builders, adding a fixed set of
 * public parameters to every call except downloadFile: version, pcode and devid from
 * CoreConfiguration, plus plat. Most POST helpers append these parameters to the URL as a query
 * string. GET helpers and the header-taking multiFileUpload instead merge them into the parameter
 * map through a cached static map. Each request method builds a RequestCall, calls execute with
 * the caller's callback and returns the call; the upload methods return null instead when the file
 * or file list cannot be used.
 */
package com.common.core.okHttpRequest;

import com.common.core.CoreConfiguration;
import com.common.http.basecore.builder.PostFormBuilder;
import com.common.http.basecore.callback.Callback;
import com.common.http.basecore.callback.FileCallBack;
import com.common.http.basecore.manager.OkHttpClientManager;
import com.common.http.basecore.request.RequestCall;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OkHttpRequest {

    /**
     * Lazily filled cache of the public parameters, shared by all static calls. It holds the
     * values read from CoreConfiguration when it was built, so later configuration changes show up
     * only after resetHeaderMap.
     */
    private static Map<String, String> publicParams = null;

    public OkHttpRequest() {
    }

    /**
     * Clears and drops the cache so that the next createPublicParams call reads fresh values from
     * CoreConfiguration.
     */
    public static void resetHeaderMap() {
        if (publicParams != null) {
            publicParams.clear();
        }
        publicParams = null;
    }

    private static Map<String, String> createPublicParams() {
        // An empty map is treated like a missing one and rebuilt, so a cache that has been emptied
        // is refilled rather than sent without parameters.
        if (publicParams == null || publicParams.size() <= 0) {
            publicParams = new HashMap<>();
            publicParams.put("version", CoreConfiguration.getHeadParamsInfo().getVersion());
            publicParams.put("pcode", CoreConfiguration.getHeadParamsInfo().getPcode());
            publicParams.put("devid", CoreConfiguration.getHeadParamsInfo().getDevid());
            publicParams.put("plat", "1001");
        }
        return publicParams;
    }

    /**
     * @param httpParamsBeans
     * @return 合并公共参数后的请求参数
     */
    private static Map<String, String> getDynamicParams(Map<String, String> httpParamsBeans) {
        // When the caller's map has entries, the public values are copied into that same map,
        // overwriting keys of the same name, so the caller's map is changed. When it is null or
        // empty, the shared cached map itself is returned. Example: {page=2, version=old} becomes
        // page=2, version from CoreConfiguration, pcode, devid and plat=1001.
        Map<String, String> targetMap = createPublicParams();
        if (httpParamsBeans != null && httpParamsBeans.size() > 0) {
            httpParamsBeans.putAll(targetMap);
        } else {
            httpParamsBeans = targetMap;
        }
        return httpParamsBeans;
    }

    /**
     * @return 拼接在url后的公共get参数
     */
    private static String requestGetPublicParams() {
        // The string starts with '?', so the url it is appended to must not already carry a query.
        // The values are concatenated as returned, without URL encoding.
        return "?version=" + CoreConfiguration.getHeadParamsInfo().getVersion() + "&pcode="
                + CoreConfiguration.getHeadParamsInfo().getPcode() + "&devid="
                + CoreConfiguration.getHeadParamsInfo().getDevid()
                + "&plat=1001";
    }

    /**
     * @param url
     * @param params
     * @return 用于post请求
     */
    public static RequestCall postRequest(String url, Map<String, String> params,
                                          Callback callback) {
        RequestCall mRequestCall = OkHttpClientManager.post().url(url + requestGetPublicParams())
                .params(params)
                .build();
        // The public parameters travel in the URL query and params go to the form builder
        // unchanged; the returned call gives the caller a handle to the request.
        mRequestCall.execute(callback);
        return mRequestCall;
    }

    public static RequestCall postRequestWithTag(String tag, String url, Map<String, String> params,
                                                 Callback callback) {
        // The tag set here is the key that cancelRequestByTag later passes to cancelTag.
        RequestCall mRequestCall = OkHttpClientManager.post().tag(tag).url(url + requestGetPublicParams())
                .params(params)
                .build();
        mRequestCall.execute(callback);
        return mRequestCall;
    }


    public static void cancelRequestByTag(String tag) {
        OkHttpClientManager.getInstance().cancelTag(tag);
    }

    /**
     * @param url
     * @param postParams 网络请求的参数
     * @param getParams  网络请求的参数
     * @param callback   回调接口
     * @return
     */
    public static RequestCall postRequestAddGetParams(String url, Map<String, String> postParams, Map<String, String> getParams,
                                                      Callback callback) {
        // getParams must not be null, because requestGetPublicParams(Map) reads its keySet
        // directly.
        RequestCall mRequestCall = OkHttpClientManager.post().url(url + requestGetPublicParams(getParams))
                .params(postParams)
                .build();
        mRequestCall.execute(callback);
        return mRequestCall;
    }

    /**
     * 公共get参数后追加额外的get参数
     */
    private static String requestGetPublicParams(Map<String, String> paramsGet) {
        // Each extra pair goes after plat=1001, with the key as given and the value UTF-8
        // URL-encoded; String.valueOf turns a null value into the text null. Example: {id=a b}
        // adds &id=a+b. Every Java platform must support UTF-8, so the raw-value fallback in the
        // catch is not expected to run.
        StringBuilder params = new StringBuilder(requestGetPublicParams());
        Set<String> keys = paramsGet.keySet();
        for (String key : keys) {
            String value = paramsGet.get(key);
            try {
                params.append("&").append(key).append("=").append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                params.append("&").append(key).append("=").append(value);
            }
        }
        return params.toString();
    }

    /**
     * @param url
     * @param params
     * @param headParams
     * @return 用于post请求
     */
    public static RequestCall postRequest(String url, Map<String, String> params, Map<String, String> headParams,
                                          Callback callback) {
        RequestCall mRequestCall = OkHttpClientManager.post().url(url + requestGetPublicParams())
                .params(params)
                .headers(headParams)
                .build();
        mRequestCall.execute(callback);
        return mRequestCall;
    }

    /**
     * @param url
     * @param params
     * @return 用于get请求
     */
    public static RequestCall getRequest(String url, Map<String, String> params,
                                         Callback callback) {
        RequestCall mRequestCall = OkHttpClientManager.get()
                .url(url)
                .params(getDynamicParams(params))
                .build();
        mRequestCall.execute(callback);
        return mRequestCall;
    }

    /**
     * @param url
     * @param params
     * @param headParams
     * @return 用于get请求
     */
    public static RequestCall getRequest(String url, Map<String, String> params, Map<String, String> headParams,
                                         Callback callback) {
        RequestCall mRequestCall = OkHttpClientManager.get()
                .url(url)
                .params(getDynamicParams(params))
                .headers(headParams)
                .build();
        mRequestCall.execute(callback);
        return mRequestCall;
    }

    /**
     * @param url
     * @param mFileCallBack
     * @return 用户下载文件
     */
    public static RequestCall downloadFile(String url, FileCallBack mFileCallBack) {
        // No public parameters are added here; the url is requested as given, with the
        // FileCallBack passed to execute.
        RequestCall mRequestCall = OkHttpClientManager.get().url(url).build();
        mRequestCall.execute(mFileCallBack);
        return mRequestCall;
    }

    /**
     * @param file
     * @param url
     * @param params
     * @param headParams
     * @param callback
     * @return 用于文件的上传
     */
    public static RequestCall uploadFile(File file, String url, Map<String, String> params, Map<String, String> headParams, Callback callback) {
        // A missing file yields null, with no request started and no callback invoked; a null file
        // throws NullPointerException here.
        if (!file.exists()) {
            return null;
        }
        RequestCall mRequestCall = null;
        PostFormBuilder mPostFormBuilder = OkHttpClientManager.post();
        // The file is always sent under the form key avatar; the overload taking imgurl lets the
        // caller choose the key.
        mPostFormBuilder.addFile("avatar", file.getName(), file);

        mRequestCall = mPostFormBuilder.url(url + requestGetPublicParams()).params(params).headers(headParams).build();
        mRequestCall.execute(callback);
        return mRequestCall;
    }

    public static RequestCall uploadQuanziFile(String keyName, File file, String url, Map<String, String> params, Callback callback) {
        if (!file.exists()) {
            return null;
        }
        RequestCall mRequestCall = null;
        PostFormBuilder mPostFormBuilder = OkHttpClientManager.post();
        // Works like uploadFile, but the form key comes from keyName and no headers are set.
        mPostFormBuilder.addFile(keyName, file.getName(), file);

        mRequestCall = mPostFormBuilder.url(url + requestGetPublicParams()).params(params).build();
        mRequestCall.execute(callback);
        return mRequestCall;
    }

    /**
     * @param imgurl     文件对应的key
     * @param file
     * @param url
     * @param params
     * @param headParams
     * @param callback
     * @return
     */
    public static RequestCall uploadFile(String imgurl, File file, String url, Map<String, String> params, Map<String, String> headParams, Callback callback) {
        if (!file.exists()) {
            return null;
        }
        RequestCall mRequestCall = null;
        PostFormBuilder mPostFormBuilder = OkHttpClientManager.post();
        mPostFormBuilder.addFile(imgurl, file.getName(), file);

        mRequestCall = mPostFormBuilder.url(url + requestGetPublicParams()).params(params).headers(headParams).build();
        mRequestCall.execute(callback);
        return mRequestCall;
    }

    /**
     * @param url
     * @param files
     * @return 用于多文件上传
     */
    public static RequestCall multiFileUpload(String url, Map<String, String> params, Map<String, String> headParams,
                                              ArrayList<File> files, Callback callback) {
        // A null or empty list returns null. Files that do not exist are skipped silently, so if
        // none exist the request is still sent with parameters only.
        if (files != null && files.size() > 0) {
            RequestCall mRequestCall = null;
            PostFormBuilder mPostFormBuilder = OkHttpClientManager.post();
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).exists()) {
                    // All files share the form key picfile, and the public values are merged into
                    // the form params rather than the url.
                    mPostFormBuilder.addFile("picfile", files.get(i).getName(), files.get(i));
                }
            }
            mRequestCall = mPostFormBuilder.url(url).params(getDynamicParams(params)).headers(headParams).build();
            mRequestCall.execute(callback);
            return mRequestCall;
        }
        return null;
    }

    public static RequestCall multiFileUpload(String url, Map<String, String> params, ArrayList<File> files, Callback callback) {
        if (files != null && files.size() > 0) {
            RequestCall mRequestCall = null;
            PostFormBuilder mPostFormBuilder = OkHttpClientManager.post();
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).exists()) {
                    // Keys follow the list index, not the number of files added, so skipped files
                    // leave gaps: for a list of a missing file followed by b.jpg, only img2 is
                    // sent.
                    mPostFormBuilder.addFile("img" + (i + 1), files.get(i).getName(), files.get(i));
                }
            }
            mRequestCall = mPostFormBuilder.url(url + requestGetPublicParams()).params(params).build();
            mRequestCall.execute(callback);
            return mRequestCall;
        }
        return null;
    }

}
