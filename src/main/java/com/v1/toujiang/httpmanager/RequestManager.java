/*
 * Turns a URL and a ParamList into an OkHttp GET or form POST and runs it asynchronously on the
 * shared client. getRequest and postRequest only build the request; enqueue runs it and decodes
 * the body. deliverSuccess and deliverFailure post the listener call to a Handler on the main
 * looper. A build error, a network error, a non-2xx status or a parse failure each end in
 * onFailure.
 */
package com.v1.toujiang.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.http.basecore.manager.OkHttpClientManager;
import com.google.gson.Gson;
import com.common.http.basecore.utils.LogInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older request path: sends a GET or form POST, parses the JSON answer with Gson into the given
 * class and reports on the main thread: onSuccess(result, requestCode, body text, tag) or
 * onFailure(requestCode, reason).
 */
public class RequestManager {

	private static final String TAG = "RequestManager";

	/**
	 * Created lazily; getInstance is synchronized, so concurrent first calls share one instance.
	 */
	private static RequestManager mInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Gson mGson = new Gson();

	public interface OnResponseListener {
		void onSuccess(Object result, int requestCode, String response, String tag);

		void onFailure(int requestCode, String msg);
	}

	public static synchronized RequestManager getInstance() {
		if (mInstance == null) {
			mInstance = new RequestManager();
		}
		return mInstance;
	}

	public void getRequest(Context context, String url) {
		// No class and no listener are given, so the answer is fetched and then dropped.
		getRequest(context, url, null, null, 0, null, null);
	}

	public void getRequest(Context context, String url, ParamList params, Class<?> clazz, int requestCode,
			String tag, OnResponseListener listener) {
		Request request;
		try {
			HttpUrl httpUrl = HttpUrl.parse(url);
			// HttpUrl.parse returns null for a malformed URL. Throwing here lets the catch report
			// it through onFailure instead of failing later.
			if (httpUrl == null) {
				throw new IllegalArgumentException("bad url: " + url);
			}
			HttpUrl.Builder builder = httpUrl.newBuilder();
			if (params != null) {
				for (ParamList.Parameter p : params) {
					// A pair with a null name or value is left out rather than failing the whole
					// request.
					if (p.getName() != null && p.getValue() != null) {
						builder.addQueryParameter(p.getName(), p.getValue());
					}
				}
			}
			request = new Request.Builder().url(builder.build()).tag(tag).get().build();
		} catch (Exception e) {
			deliverFailure(listener, requestCode, e.getMessage());
			return;
		}
		enqueue(request, clazz, requestCode, tag, listener);
	}

	public void postRequest(Context context, String url, ParamList params, Class<?> clazz,
			OnResponseListener listener) {
		postRequest(context, url, params, clazz, 0, null, listener);
	}

	public void postRequest(Context context, String url, ParamList params, Class<?> clazz, int requestCode,
			String tag, OnResponseListener listener) {
		Request request;
		try {
			FormBody.Builder body = new FormBody.Builder();
			if (params != null) {
				for (ParamList.Parameter p : params) {
					if (p.getName() != null && p.getValue() != null) {
						body.add(p.getName(), p.getValue());
					}
				}
			}
			// Request.Builder.url throws on a malformed URL; that is caught and reported as in
			// getRequest.
			request = new Request.Builder().url(url).tag(tag).post(body.build()).build();
		} catch (Exception e) {
			deliverFailure(listener, requestCode, e.getMessage());
			return;
		}
		enqueue(request, clazz, requestCode, tag, listener);
	}

	private void enqueue(Request request, final Class<?> clazz, final int requestCode, final String tag,
			final OnResponseListener listener) {
		OkHttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A canceled call reports nothing to the listener.
				if (!call.isCanceled()) {
					deliverFailure(listener, requestCode, e.getMessage());
				}
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// The body is read before the status check, so an error body is consumed too.
					// Example: a 404 answer gives onFailure with "HTTP 404".
					String text = response.body() == null ? "" : response.body().string();
					if (!response.isSuccessful()) {
						deliverFailure(listener, requestCode, "HTTP " + response.code());
						return;
					}
					// Without a class, the raw text is the result; otherwise Gson parses it, and a
					// parse error lands in the catch as onFailure.
					Object result = clazz == null ? text : mGson.fromJson(text, clazz);
					deliverSuccess(listener, result, requestCode, text, tag);
				} catch (Exception e) {
					LogInfo.log(TAG, "parse failed: " + e);
					deliverFailure(listener, requestCode, e.getMessage());
				} finally {
					// Closed in finally, so the response is released on the success, error and
					// exception paths alike.
					response.close();
				}
			}
		});
	}

	private void deliverSuccess(final OnResponseListener listener, final Object result, final int requestCode,
			final String text, final String tag) {
		// With no listener, nothing is posted to the main thread.
		if (listener == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(result, requestCode, text, tag);
			}
		});
	}

	private void deliverFailure(final OnResponseListener listener, final int requestCode, final String msg) {
		if (listener == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// A null message becomes an empty string, so listeners always receive a non-null
				// text.
				listener.onFailure(requestCode, msg == null ? "" : msg);
			}
		});
	}
}
