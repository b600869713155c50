/*
 * Lets UI code start blocking NetEngine calls without blocking itself. Each worker method starts a
 * new Thread per call, runs the NetEngine method there and reports back through send, so results
 * arrive on the Handler's thread. Besides these, there is a fire-and-forget ad log through
 * RequestManager and a blocking GET that the caller must run off the main thread.
 */
package com.v1.toujiang.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.common.http.basecore.manager.OkHttpClientManager;
import com.v1.toujiang.Constant;
import com.v1.toujiang.domain.BaseInfo;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpmanager.ParamList;
import com.v1.toujiang.httpmanager.RequestManager;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs NetEngine requests on a worker thread and answers through the caller's Handler: the success
 * code with the result as obj, or the failure code with the reason (a String) as obj.
 */
public class RequestEngine {

	/**
	 * The URL is written out here instead of being built by NetEngine, so it carries no plat,
	 * pcode or version.
	 */
	public void sendADVLogToServer(Context context, String type, String adType, String action) {
		ParamList params = new ParamList();
		params.add(new ParamList.Parameter("type", type));
		params.add(new ParamList.Parameter("adtype", adType));
		params.add(new ParamList.Parameter("action", action));
		params.add(new ParamList.Parameter("devid", Constant.DEVICEID));
		RequestManager.getInstance().getRequest(context, Constant.SERVER_IP_USER + "mod=mob&ctl=adv_log&act=index",
				params, null, 0, null, null);
	}

	public void getLoginInfo(final Context context, final String username, final String password, final Handler handler,
			final int successWhat, final int failWhat) {
		new Thread() {
			@Override
			public void run() {
				try {
					LoginInfo info = new NetEngine().getLoginInfo(context, username, password);
					// Only code "1" counts as success; otherwise the message goes out, and it may
					// be null or "".
					if ("1".equals(info.getCode())) {
						send(handler, successWhat, info);
					} else {
						send(handler, failWhat, info.getMsg());
					}
				} catch (Exception e) {
					// Any exception, including JSONException, sends failWhat with its message,
					// which can be null.
					send(handler, failWhat, e.getMessage());
				}
			}
		}.start();
	}

	/**
	 * context and password are not used. Type "2" is fixed, so NetEngine always picks the
	 * forgot-password URL.
	 */
	public void getVcode(Context context, final String phoneNum, String password, final Handler handler,
			final int successWhat, final int failWhat) {
		new Thread() {
			@Override
			public void run() {
				try {
					BaseInfo info = new NetEngine().getVcode(phoneNum, "2");
					if ("1".equals(info.getCode())) {
						send(handler, successWhat, info);
					} else {
						send(handler, failWhat, info.getMsg());
					}
				} catch (Exception e) {
					send(handler, failWhat, e.getMessage());
				}
			}
		}.start();
	}

	/**
	 * Blocking; returns the server's answer text, or "" when the request fails.
	 */
	public String getV1StarUserInfo() {
		// The user id is read from the singleton when the call is made, not when the caller was
		// set up.
		String url = V1VideoHttpApi.GET_STAR_USER_INFO_TO_SERVER() + "&devid=" + Constant.DEVICEID + "&uid="
				+ LoginInfo.getInstance().getUserId();
		try {
			Response response = OkHttpClientManager.getInstance().getOkHttpClient()
					.newCall(new Request.Builder().url(url).build()).execute();
			try {
				// A non-2xx status, a missing body and any exception all give "", so the caller
				// cannot tell a failure from an empty answer.
				return response.isSuccessful() && response.body() != null ? response.body().string() : "";
			} finally {
				response.close();
			}
		} catch (Exception e) {
			return "";
		}
	}

	private static void send(Handler handler, int what, Object obj) {
		// With no handler, the result is simply dropped.
		if (handler != null) {
			Message msg = handler.obtainMessage(what, obj);
			handler.sendMessage(msg);
		}
	}
}
