/*
 * Lazily created owner of one OkHttpClient plus a main-thread Handler. execute enqueues a
 * RequestCall on okhttp's dispatcher. The response is validated and parsed on okhttp's thread,
 * then exactly one of onError or onResponse is posted to the main thread, followed by onAfter,
 * unless the call was cancelled. cancelTag cancels queued and running calls that share a tag,
 * which suppresses their callbacks through the isCanceled checks.
 */
package com.common.http.basecore.manager;

import android.os.Handler;
import android.os.Looper;

import com.common.http.basecore.bean.response.HttpBaseResponseUtils;
import com.common.http.basecore.builder.GetBuilder;
import com.common.http.basecore.builder.PostFormBuilder;
import com.common.http.basecore.callback.Callback;
import com.common.http.basecore.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds the one OkHttpClient; runs each RequestCall on okhttp's threads and hands the results to
 * the callback through a Handler on the main Looper.
 */
public class OkHttpClientManager {

    private static volatile OkHttpClientManager mInstance;

    private final OkHttpClient mOkHttpClient;

    private final Handler mDelivery;

    /**
     * A null client is replaced by one with 15s connect, 30s read and 60s write timeouts.
     */
    public OkHttpClientManager(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        mOkHttpClient = okHttpClient;
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static OkHttpClientManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager(null);
                }
            }
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void execute(final RequestCall requestCall, final Callback callback) {
        final int id = requestCall.getOkHttpRequest().getId();
        // enqueue runs the request on okhttp's dispatcher threads, so the callbacks below are not
        // on the main thread.
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, HttpBaseResponseUtils.networkException(e), callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A cancelled call delivers nothing, not even onAfter.
                    if (call.isCanceled()) {
                        return;
                    }
                    // validateReponse rejects non-2xx responses by default; a 500 then reaches
                    // onError as NoneTipException with status 500.
                    if (!callback.validateReponse(response, id)) {
                        sendFailResultCallback(call, HttpBaseResponseUtils.httpCodeException(response.code()), callback, id);
                        return;
                    }
                    // Parsing runs here, off the main thread; exceptions from parsing or from
                    // checkResponse go to onError.
                    Object o = callback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(call, o, callback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, callback, id);
                } finally {
                    // The body is closed after parsing, whether parsing succeeded or failed.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    public void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        // Cancellation is checked before posting and again when the Runnable runs, because a call
        // can be cancelled in between.
        if (call != null && call.isCanceled()) {
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                try {
                    callback.onError(call, e, id);
                } finally {
                    // onAfter runs even if onError throws.
                    callback.onAfter(id);
                }
            }
        });
    }

    /**
     * Only the Runnable checks for cancellation, so a cancel that lands before the Runnable runs
     * still drops the result.
     */
    public void sendSuccessResultCallback(final Call call, final Object object, final Callback callback, final int id) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                try {
                    callback.onResponse(object, id);
                } finally {
                    callback.onAfter(id);
                }
            }
        });
    }

    /**
     * Runs inline when already on the main thread; otherwise the runnable is posted.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mDelivery.post(runnable);
        }
    }

    /**
     * Matches tags with equals; a null tag cancels nothing.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
