/*
 * Sends the account, upload, payment and report requests by two routes. Report and listener
 * methods put a ParamList into RequestManager and return at once. Blocking methods build an
 * ordered map and go through fetch, which posts it as a form body with OkHttp on the calling
 * thread. Thin wrappers turn every failure into one of two exception types: fetchForNet and
 * parseForNet raise NetException, while fetchForServices, request and toJson raise
 * ServicesException. Both login paths write into the shared LoginInfo.getInstance() singleton, and
 * only their success paths call saveInstance.
 */
package com.v1.toujiang.engine;

import android.content.Context;

import com.common.http.basecore.manager.OkHttpClientManager;
import com.google.gson.Gson;
import com.v1.toujiang.Constant;
import com.v1.toujiang.domain.BaseInfo;
import com.v1.toujiang.domain.ChooseAlbumPageInfo;
import com.v1.toujiang.domain.Header;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.PayOrderConfig;
import com.v1.toujiang.domain.PayOrderEntity;
import com.v1.toujiang.domain.ResultInfo;
import com.v1.toujiang.domain.TickEntity;
import com.v1.toujiang.domain.VideoCategorieConfig;
import com.v1.toujiang.domain.VideoFileEntity;
import com.v1.toujiang.domain.VideoStateOfUploadPageInfo;
import com.v1.toujiang.domain.VideoToZhuanmaPageInfo;
import com.v1.toujiang.domain.WeiXinPageInfo;
import com.v1.toujiang.domain.WeiXinPersonInfo;
import com.v1.toujiang.exception.NetException;
import com.v1.toujiang.exception.ServicesException;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpmanager.ParamList;
import com.v1.toujiang.httpmanager.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older blocking requests (call them off the main thread) and a few reports sent through
 * RequestManager. Most go to the query-style API under Constant.SERVER_IP_USER
 * ("mod=mob&ctl=...&act=..."); the account log-in uses /user/login. Answers are JSON parsed with
 * Gson into the caller's type; a failed request throws NetException or ServicesException.
 * Third-party (WeChat, QQ) token exchanges are not available: they throw ServicesException.
 */
public class NetEngine {

	/**
	 * The one message given for every wrapped failure; the underlying exception, when there is
	 * one, is kept as the cause.
	 */
	private static final String NET_ERROR = "网络请求异常，请检查网络";

	private static final String THIRD_LOGIN_UNAVAILABLE = "第三方授权不可用";

	/**
	 * Shared by request and parseForNet; the same instance is reused across calls.
	 */
	private final Gson mGson = new Gson();

	/**
	 * devid is appended to the URL text itself rather than passed as a parameter, and nothing is
	 * read back.
	 */
	public void startingUpToServer(Context context) {
		RequestManager.getInstance().getRequest(context, legacyUrl("open_report", "start") + "&devid=" + Constant.DEVICEID);
	}

	public void AdUpToServer(Context context, String pid, String uid, String type, String action, String position) {
		ParamList params = new ParamList();
		params.add(new ParamList.Parameter("pid", pid));
		params.add(new ParamList.Parameter("uid", uid));
		params.add(new ParamList.Parameter("type", type));
		params.add(new ParamList.Parameter("action", action));
		params.add(new ParamList.Parameter("position", position));
		params.add(new ParamList.Parameter("devid", Constant.DEVICEID));
		// Passes no result class and no listener, so the caller never sees the server's reply.
		RequestManager.getInstance().getRequest(context, legacyUrl("ad_report", "index"), params, null, 0, null, null);
	}

	public void videoPlayUpToServer(Context context, String uuid, String uid, String vid, String source, String state,
			String position) {
		ParamList params = new ParamList();
		params.add(new ParamList.Parameter("uuid", uuid));
		params.add(new ParamList.Parameter("uid", uid));
		params.add(new ParamList.Parameter("vid", vid));
		params.add(new ParamList.Parameter("source", source));
		params.add(new ParamList.Parameter("state", state));
		params.add(new ParamList.Parameter("position", position));
		params.add(new ParamList.Parameter("devid", Constant.DEVICEID));
		RequestManager.getInstance().getRequest(context, legacyUrl("play_report", "index"), params, null, 0, null, null);
	}

	/**
	 * Same pattern as videoPlayUpToServer, but it goes to act "toujiang" and sends aid, flag,
	 * time, cid and is_vip instead of vid, state and position.
	 */
	public void videoPlayUpToServerForTouJiang(Context context, String uuid, String uid, String aid, String source,
			String flag, String time, String cid, String isVip) {
		ParamList params = new ParamList();
		params.add(new ParamList.Parameter("uuid", uuid));
		params.add(new ParamList.Parameter("uid", uid));
		params.add(new ParamList.Parameter("aid", aid));
		params.add(new ParamList.Parameter("source", source));
		params.add(new ParamList.Parameter("flag", flag));
		params.add(new ParamList.Parameter("time", time));
		params.add(new ParamList.Parameter("cid", cid));
		params.add(new ParamList.Parameter("is_vip", isVip));
		params.add(new ParamList.Parameter("devid", Constant.DEVICEID));
		RequestManager.getInstance().getRequest(context, legacyUrl("play_report", "toujiang"), params, null, 0, null, null);
	}

	/**
	 * The listener receives whatever RequestManager delivers for VideoFileEntity; the request id
	 * is 0 here, as it is for every RequestManager call in this class.
	 */
	public void getVideoFile(Context context, String vid, RequestManager.OnResponseListener listener) {
		ParamList params = new ParamList();
		params.add(new ParamList.Parameter("vid", vid));
		RequestManager.getInstance().getRequest(context, V1VideoHttpApi.VR_VIDEOFILE(), params, VideoFileEntity.class, 0, null, listener);
	}

	/**
	 * This is the only RequestManager call here that uses postRequest. Unlike the blocking
	 * getPayOrder overload, it goes to pay/order and reports a PayOrderEntity through the
	 * listener.
	 */
	public void getPayOrder(Context context, String uid, String id, String payWay, RequestManager.OnResponseListener listener) {
		ParamList params = new ParamList();
		params.add(new ParamList.Parameter("uid", uid));
		params.add(new ParamList.Parameter("id", id));
		params.add(new ParamList.Parameter("payway", payWay));
		params.add(new ParamList.Parameter("devid", Constant.DEVICEID));
		RequestManager.getInstance().postRequest(context, legacyUrl("pay", "order"), params, PayOrderEntity.class, 0, null, listener);
	}

	/**
	 * getTick and getCheckTick both expect TickEntity; the check variant also sends the tick value
	 * and goes to a different URL.
	 */
	public void getTick(Context context, String uid, RequestManager.OnResponseListener listener) {
		ParamList params = new ParamList();
		params.add(new ParamList.Parameter("uid", uid));
		params.add(new ParamList.Parameter("devid", Constant.DEVICEID));
		RequestManager.getInstance().getRequest(context, V1VideoHttpApi.GET_STAR_TICK_OF_USER(), params, TickEntity.class, 0, null, listener);
	}

	public void getCheckTick(Context context, String uid, String tick, RequestManager.OnResponseListener listener) {
		ParamList params = new ParamList();
		params.add(new ParamList.Parameter("uid", uid));
		params.add(new ParamList.Parameter("tick", tick));
		params.add(new ParamList.Parameter("devid", Constant.DEVICEID));
		RequestManager.getInstance().getRequest(context, V1VideoHttpApi.GET_CHECK_USER_STATE(), params, TickEntity.class, 0, null, listener);
	}

	/**
	 * Logs in with /user/login and, on success, fills LoginInfo.getInstance() (code "1", logged in).
	 * Otherwise the returned LoginInfo carries the server's status as code and its message.
	 */
	public LoginInfo getLoginInfo(Context context, String username, String password) throws NetException, JSONException {
		// publicParams puts version, pcode, devid and plat first, and the LinkedHashMap keeps that
		// order ahead of username and pwd in the form body.
		Map<String, String> params = publicParams();
		params.put("username", username);
		params.put("pwd", password);
		// A reply that is not a JSON object throws JSONException here, and that exception reaches
		// the caller unwrapped.
		JSONObject json = new JSONObject(fetchForNet(Constant.SERVER_IP_USER_BUILD + "/user/login", params));
		JSONObject header = json.optJSONObject("header");
		// The singleton is changed even when the login fails: its message is overwritten from the
		// header before the status is checked.
		LoginInfo info = LoginInfo.getInstance();
		// A missing header counts as status 0. For example, a header of {"status":2,"message":"m"}
		// returns code "2" and msg "m", leaves every other field as it was, and saves nothing.
		int status = header == null ? 0 : header.optInt("status");
		info.setMsg(header == null ? null : header.optString("message"));
		JSONObject body = json.optJSONObject("body");
		JSONObject data = body == null ? null : body.optJSONObject("data");
		if (status != 1 || data == null) {
			info.setCode(String.valueOf(status));
			return info;
		}
		// optString gives "" for a missing key, so absent fields become empty strings, not null.
		info.setUserId(data.optString("userid"));
		info.setUserName(data.optString("username"));
		info.setNickName(data.optString("nickname"));
		info.setUserImg(data.optString("avatar"));
		info.setSex(data.optString("gender"));
		info.setSignature(data.optString("signature"));
		info.setToken(data.optString("token"));
		info.setCode("1");
		info.setLogin(true);
		info.setLoginState(LoginInfo.LOGIN);
		// Reached only after status 1 with a data object, which makes this the only place this
		// method persists the singleton.
		info.saveInstance(context);
		return info;
	}

	public BaseInfo getVcode(String phoneNum, String type) throws NetException, JSONException {
		// Only type "1" picks the register URL; any other value, null included, picks the
		// forgot-password URL.
		String url = "1".equals(type) ? V1VideoHttpApi.GET_VCODE_FROM_REGISTER() : V1VideoHttpApi.GET_VCODE_OF_FORGET();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("username", phoneNum);
		params.put("type", type);
		params.put("devid", Constant.DEVICEID);
		// parseForNet rejects text that is not a JSON object before Gson maps it.
		return parseForNet(fetchForNet(url, params), BaseInfo.class);
	}

	public BaseInfo sendVcodeWithPassword(String phoneNum, String vcode, String isexist, String password)
			throws NetException, JSONException {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("username", phoneNum);
		params.put("code", vcode);
		params.put("isexist", isexist);
		params.put("password", password);
		params.put("devid", Constant.DEVICEID);
		return parseForNet(fetchForNet(V1VideoHttpApi.GET_MODIFY_OF_PWD_FORGET(), params), BaseInfo.class);
	}

	public BaseInfo userRegister(String mobile, String code, String pwd) throws ServicesException {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("username", mobile);
		params.put("code", code);
		params.put("password", pwd);
		params.put("devid", Constant.DEVICEID);
		return request(V1VideoHttpApi.GET_INFO_TO_REGIST(), params, BaseInfo.class);
	}

	/**
	 * A null argument drops that field from the form, because fetch skips null values. For
	 * example, a null nickName means no "nickname" key is sent.
	 */
	public BaseInfo updateUserBySSO(String userId, String loginType, String username, String pwd, String nickName)
			throws ServicesException {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("uid", userId);
		params.put("logintype", loginType);
		params.put("username", username);
		params.put("password", pwd);
		params.put("nickname", nickName);
		return request(legacyUrl("user", "updateUserBySSO"), params, BaseInfo.class);
	}

	public LoginInfo sinaWeiboLoginSSO(Context context, String token, Object expiresIn, String userId, String ip,
			Object expiresTime, String userName, String userIcon) throws ServicesException {
		// The four SSO entry points differ only in the fixed oauth_id they pass: "1" through "4".
		return loginSSO(context, "1", token, expiresIn, userId, ip, expiresTime, userName, userIcon);
	}

	public LoginInfo QQHuLianLoginSSO(Context context, String token, Object expiresIn, String userId, String ip,
			Object expiresTime, String userName, String userIcon) throws ServicesException {
		return loginSSO(context, "2", token, expiresIn, userId, ip, expiresTime, userName, userIcon);
	}

	public LoginInfo wechatLoginSSO(Context context, String token, Object expiresIn, String userId, String ip,
			Object expiresTime, String userName, String userIcon) throws ServicesException {
		return loginSSO(context, "3", token, expiresIn, userId, ip, expiresTime, userName, userIcon);
	}

	public LoginInfo HuaWeiLoginSSO(Context context, String token, Object expiresIn, String userId, String ip,
			Object expiresTime, String userName, String userIcon) throws ServicesException {
		return loginSSO(context, "4", token, expiresIn, userId, ip, expiresTime, userName, userIcon);
	}

	public WeiXinPageInfo getAccessToken(String code) throws ServicesException {
		// This method and the next two throw before they read their arguments.
		throw new ServicesException(THIRD_LOGIN_UNAVAILABLE);
	}

	public WeiXinPersonInfo getWeixinInfo(String accessToken, String openid) throws ServicesException {
		throw new ServicesException(THIRD_LOGIN_UNAVAILABLE);
	}

	public String getQQUnionid(String token) throws ServicesException {
		throw new ServicesException(THIRD_LOGIN_UNAVAILABLE);
	}

	public int SendHeadToServer(String userId, String headUrl) throws ServicesException {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("uid", userId);
		params.put("headimg", headUrl);
		// A non-JSON reply becomes a ServicesException inside toJson.
		JSONObject json = toJson(fetchForServices(V1VideoHttpApi.GET_EDIT_USER_HEAD(), params));
		JSONObject header = json.optJSONObject("header");
		// Returns 0 only when header.status reads as "1"; optString turns a numeric 1 into "1", so
		// a number or a string both count. Anything else, or a missing header, gives -1.
		return header != null && "1".equals(header.optString("status")) ? 0 : -1;
	}

	public ChooseAlbumPageInfo getAlbum(String uid) throws ServicesException {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("uid", uid);
		return request(legacyUrl("album", "getList"), params, ChooseAlbumPageInfo.class);
	}

	public VideoCategorieConfig getVideoCategorieInfo() throws ServicesException {
		// Posts an empty form body, because the map has no entries.
		return request(legacyUrl("category", "getList"), new LinkedHashMap<String, String>(), VideoCategorieConfig.class);
	}

	public ResultInfo getUploadConJudge(String title, String detail) throws ServicesException {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("title", title);
		params.put("detail", detail);
		return request(legacyUrl("upload", "judge"), params, ResultInfo.class);
	}

	public ResultInfo sendAboutIdea(String opinion, String contact, String operator) throws ServicesException {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("content", opinion);
		params.put("contact", contact);
		params.put("operator", operator);
		params.put("devid", Constant.DEVICEID);
		return request(legacyUrl("feedback", "add"), params, ResultInfo.class);
	}

	public ResultInfo nickNameModifyTo(String nickName, String uid) throws ServicesException {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("nickname", nickName);
		params.put("uid", uid);
		return request(V1VideoHttpApi.GET_EDIT_USER_INFO(), params, ResultInfo.class);
	}

	public VideoToZhuanmaPageInfo setVideoToZhuanMa(Header header) throws ServicesException {
		Map<String, String> params = new LinkedHashMap<>();
		// getFields returns only public fields, inherited ones included, in an order the JDK does
		// not specify, so the parameter order can vary.
		for (Field field : Header.class.getFields()) {
			// Only instance String fields are sent, each under its Java field name; a field
			// holding null is later left out by fetch.
			if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
				try {
					params.put(field.getName(), (String) field.get(header));
				} catch (IllegalAccessException ignored) {
				}
			}
		}
		return request(legacyUrl("upload", "transcode"), params, VideoToZhuanmaPageInfo.class);
	}

	public VideoStateOfUploadPageInfo getVideoStateOfUpload(String sourceIds) throws ServicesException {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("sourceids", sourceIds);
		return request(legacyUrl("upload", "getState"), params, VideoStateOfUploadPageInfo.class);
	}

	/**
	 * The blocking overload: it goes to pay/getOrder, sends vid and money, and throws
	 * ServicesException instead of using a listener.
	 */
	public PayOrderConfig getPayOrder(String uid, String videoId, String money, String payWay) throws ServicesException {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("uid", uid);
		params.put("vid", videoId);
		params.put("money", money);
		params.put("payway", payWay);
		params.put("devid", Constant.DEVICEID);
		return request(legacyUrl("pay", "getOrder"), params, PayOrderConfig.class);
	}

	private LoginInfo loginSSO(Context context, String oauthId, String token, Object expiresIn, String userId, String ip,
			Object expiresTime, String userName, String userIcon) throws ServicesException {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("oauth_id", oauthId);
		params.put("access_token", token);
		// String.valueOf turns a null expiresIn into the text "null". So, unlike the other fields,
		// expires_in and expires_time are always sent.
		params.put("expires_in", String.valueOf(expiresIn));
		params.put("openid", userId);
		params.put("ip", ip);
		params.put("expires_time", String.valueOf(expiresTime));
		params.put("nickname", userName);
		params.put("picture", userIcon);
		params.put("devid", Constant.DEVICEID);
		JSONObject json = toJson(fetchForServices(V1VideoHttpApi.GET_INFO_TO_LOGIN_SSO(), params));
		JSONObject header = json.optJSONObject("header");
		// Unlike getLoginInfo, failure throws instead of returning a code: a missing header gives
		// NET_ERROR, and a status other than "1" gives the server's message.
		if (header == null || !"1".equals(header.optString("status"))) {
			throw new ServicesException(header == null ? NET_ERROR : header.optString("message"));
		}
		JSONObject body = json.optJSONObject("body");
		JSONObject data = body == null ? null : body.optJSONObject("data");
		if (data == null) {
			throw new ServicesException(NET_ERROR);
		}
		// Only the user id, nickname, avatar and token are set; username, sex and signature keep
		// whatever the singleton already held.
		LoginInfo info = LoginInfo.getInstance();
		info.setUserId(data.optString("userid"));
		info.setNickName(data.optString("nickname"));
		info.setUserImg(data.optString("avatar"));
		info.setToken(data.optString("token"));
		info.setCode("1");
		info.setLogin(true);
		info.setLoginState(LoginInfo.THIRDPARTY_LOGIN);
		info.saveInstance(context);
		return info;
	}

	private <T> T request(String url, Map<String, String> params, Class<T> clazz) throws ServicesException {
		String text = fetchForServices(url, params);
		try {
			// Gson's syntax errors are RuntimeExceptions, so they are wrapped below. An empty
			// reply such as the "" from fetch gives null, not an exception.
			return mGson.fromJson(text, clazz);
		} catch (RuntimeException e) {
			throw new ServicesException(NET_ERROR, e);
		}
	}

	private String fetchForServices(String url, Map<String, String> params) throws ServicesException {
		try {
			return fetch(url, params);
		} catch (IOException | RuntimeException e) {
			throw new ServicesException(NET_ERROR, e);
		}
	}

	private String fetchForNet(String url, Map<String, String> params) throws NetException {
		try {
			return fetch(url, params);
		} catch (IOException | RuntimeException e) {
			// Same wrapping as fetchForServices, but it raises NetException for the
			// NetException-declaring methods.
			throw new NetException(NET_ERROR, e);
		}
	}

	private <T> T parseForNet(String text, Class<T> clazz) throws NetException, JSONException {
		// This object is built only as a check: text that is not a JSON object, such as "" or an
		// array, throws JSONException to the caller before Gson runs.
		new JSONObject(text);
		try {
			return mGson.fromJson(text, clazz);
		} catch (RuntimeException e) {
			throw new NetException(NET_ERROR, e);
		}
	}

	private JSONObject toJson(String text) throws ServicesException {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new ServicesException(NET_ERROR, e);
		}
	}

	/**
	 * Every blocking request goes out as a POST with a form-encoded body, whatever the endpoint.
	 */
	private String fetch(String url, Map<String, String> params) throws IOException {
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values are skipped rather than sent as empty fields.
			if (entry.getValue() != null) {
				body.add(entry.getKey(), entry.getValue());
			}
		}
		Request request = new Request.Builder().url(url).post(body.build()).build();
		// execute blocks, so callers must be off the main thread; RequestEngine does this by
		// starting a new Thread.
		Response response = OkHttpClientManager.getInstance().getOkHttpClient().newCall(request).execute();
		try {
			// Any non-2xx reply becomes an IOException such as "HTTP 500", which the fetchFor
			// wrappers then turn into NET_ERROR.
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code());
			}
			return response.body() == null ? "" : response.body().string();
		} finally {
			// Closing in finally releases the response even when the status check throws.
			response.close();
		}
	}

	/**
	 * Only getLoginInfo starts from these common fields; the plat value is the same one legacyUrl
	 * puts in its query.
	 */
	private static Map<String, String> publicParams() {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("version", Constant.PRODUCT_VERSION);
		params.put("pcode", Constant.PRODUCT_CODE);
		params.put("devid", Constant.DEVICEID);
		params.put("plat", "1001");
		return params;
	}

	/**
	 * For example, legacyUrl("pay", "order") gives SERVER_IP_USER +
	 * "mod=mob&ctl=pay&plat=1001&pcode=" + PRODUCT_CODE + "&version=" + PRODUCT_VERSION +
	 * "&act=order". The prefix is joined as is, so it must already end where a query string can
	 * begin.
	 */
	private static String legacyUrl(String ctl, String act) {
		return Constant.SERVER_IP_USER + "mod=mob&ctl=" + ctl + "&plat=1001&pcode=" + Constant.PRODUCT_CODE
				+ "&version=" + Constant.PRODUCT_VERSION + "&act=" + act;
	}
}
