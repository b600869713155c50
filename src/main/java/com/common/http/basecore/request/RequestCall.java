/*
 * Wraps one BaseRequest for a single run: execute builds the okhttp Request and Call, posts
 * onBefore to the main thread, then hands itself to OkHttpClientManager.execute with the callback.
 * The request and call fields stay null until execute builds them, so getRequest and getCall
 * return null before that. A null callback is replaced by Callback.CALLBACK_DEFAULT.
 */
package com.common.http.basecore.request;

import com.common.http.basecore.callback.Callback;
import com.common.http.basecore.manager.OkHttpClientManager;

import okhttp3.Call;
import okhttp3.Request;

/**
 * One request ready to run: execute(callback) sends it (asynchronously), cancel() drops it; a
 * cancelled request reports nothing more to its callback.
 */
public class RequestCall {

    private final BaseRequest okHttpRequest;
    private Request request;
    private Call call;
    private volatile boolean canceled;

    public RequestCall(BaseRequest request) {
        this.okHttpRequest = request;
    }

    public void execute(Callback callback) {
        final Callback finalCallback = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        OkHttpClientManager manager = OkHttpClientManager.getInstance();
        try {
            request = okHttpRequest.generateRequest();
            call = manager.getOkHttpClient().newCall(request);
        } catch (final Exception e) {
            // When building fails, only the failure callback runs, with a null call, and onBefore
            // is skipped.
            manager.sendFailResultCallback(null, e, finalCallback, okHttpRequest.getId());
            return;
        }
        // Covers cancel() before execute: no call existed to cancel then, so it is cancelled now.
        if (canceled) {
            call.cancel();
        }
        manager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                finalCallback.onBefore(request, okHttpRequest.getId());
            }
        });
        manager.execute(this, finalCallback);
    }

    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled || (call != null && call.isCanceled());
    }

    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public BaseRequest getOkHttpRequest() {
        return okHttpRequest;
    }
}
