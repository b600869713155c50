/*
 * Holds app-wide settings and the signing helpers that request code uses. Settings are read from
 * system properties when the class loads; PRODUCT_VERSION and DEVICEID stay mutable, and
 * AppContext.initConstants overwrites them at startup with the package version name and, when no
 * device id property is set, the ANDROID_ID. Each get...Key method builds its string with join,
 * and all except getUserCheckKey hash it with md5.
 */
package com.v1.toujiang;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.v1.toujiang.activity.SharePlatformActionListener;

import java.security.MessageDigest;

/**
 * App-wide settings. The server address is the system property "toujiang.server" (default
 * http://127.0.0.1:8099). Request keys are the lowercase MD5 of the listed values joined with "_",
 * followed by "_" and the salt (system property "toujiang.signSalt").
 */
public class Constant {

	/**
	 * trimSlash strips every trailing slash, so a value ending in "//" still gives a single slash
	 * once "/?" is appended below.
	 */
	public static final String SERVER_IP_USER_BUILD = trimSlash(System.getProperty("toujiang.server", "http://127.0.0.1:8099"));

	// Legacy query-style API: callers append "mod=...&ctl=...&act=...".
	public static final String SERVER_IP_USER = SERVER_IP_USER_BUILD + "/?";

	public static String PRODUCT_VERSION = "1.0";

	public static String PRODUCT_CODE = "toujiang";

	public static String DEVICEID = System.getProperty("toujiang.devid", "000000000000000");

	private static final String SIGN_SALT = System.getProperty("toujiang.signSalt", "SIGN_SALT_PLACEHOLDER");

	public static final String RELATED_VIDEO_ID = "related_video_id";

	public static final String DownPicPath = "/toujiang/pic/";

	public static boolean OpenAd = false;

	public static String LocationCityCid;
	public static String LocationCityName;
	public static String LocationCityAd;
	public static String CurCityAd;

	/**
	 * Each option set shows the same drawable while loading, for an empty URI and on failure; all
	 * four are built once, when the class loads.
	 */
	public static final DisplayImageOptions VIDEO_10_16_OPTION = imageOptions(R.drawable.video_default_icon);
	public static final DisplayImageOptions VIDEO_9_16_OPTION = imageOptions(R.drawable.video_default_icon);
	public static final DisplayImageOptions THEME_IMG_ICON = imageOptions(R.drawable.imgae_default_icon);
	public static final DisplayImageOptions GUIDE_SHOW_IMG = imageOptions(R.drawable.imgae_default_icon);

	public static SharePlatformActionListener listenerShare = new SharePlatformActionListener();

	private static boolean sLogin;
	private static boolean sShare;

	public static void setLogin(boolean login) {
		sLogin = login;
	}

	public static void setShare(boolean share) {
		sShare = share;
	}

	/**
	 * Unhashed: callers take the MD5 of it themselves.
	 */
	public static String getUserCheckKey(String... values) {
		// Returns the salted join unhashed, e.g. ("a", "b") gives "a_b_" followed by the salt.
		return join(values);
	}

	public static String getPayKey(String uid, String type) {
		return md5(join(uid, type));
	}

	public static String getWalletMoneyKey(String amount, String account, String realName, String phoneNum, String token) {
		return md5(join(amount, account, realName, phoneNum, token));
	}

	public static String getBuyProductKey(String type, String aid, String deviceModel, String token) {
		return md5(join(type, aid, deviceModel, token));
	}

	public static String getPaymentOrderKey(String price, String serviceCode, String devid, String token) {
		return md5(join(price, serviceCode, devid, token));
	}

	public static String getPaymentOrderKeyNew(String price, String type, String serviceCode, String devid, String token) {
		return md5(join(price, type, serviceCode, devid, token));
	}

	public static String getBuyDirectlyOrderKey(String payType, String aid, String deviceModel, String token) {
		return md5(join(payType, aid, deviceModel, token));
	}

	public static String getZhongJinPayUrlKey(String orderid, String price, String tkey, String ttoken, String token, long time, String payway) {
		// The long time is turned into decimal text first, so a time of 1500 contributes "1500_".
		return md5(join(orderid, price, tkey, ttoken, token, String.valueOf(time), payway));
	}

	public static String getZhongJinOrderCreateKey(String expertId, String orderId, String price, long time, String token) {
		return md5(join(expertId, orderId, price, String.valueOf(time), token));
	}

	public static String getLessonVideoUrlKey(String fileId, String id, String lessonId, long time, String token) {
		return md5(join(fileId, id, lessonId, String.valueOf(time), token));
	}

	public static String getVideoPlayTimeReportKey(String t, String token, String time) {
		return md5(join(t, token, time));
	}

	public static String getShareSuccessReportKey(String t, String token, String aid) {
		return md5(join(t, token, aid));
	}

	/**
	 * Every value is followed by "_" and the salt ends the string; a null value appends the text
	 * "null" rather than failing. The values "7" and "1" give "7_1_" and then the salt, so
	 * argument order changes the key.
	 */
	private static String join(String... values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			sb.append(value).append('_');
		}
		return sb.append(SIGN_SALT).toString();
	}

	private static String md5(String text) {
		try {
			// Hashes the UTF-8 bytes; each of the 16 digest bytes becomes two lowercase hex
			// digits, giving 32 characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff gives the byte's unsigned value from 0 to 255, e.g. -1 becomes 255 and
				// prints as "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Wrapped as unchecked so the key methods need no throws clause; every Java platform
			// is required to support both MD5 and UTF-8.
			throw new IllegalStateException(e);
		}
	}

	private static DisplayImageOptions imageOptions(int placeholder) {
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha; images
		// are cached both in memory and on disk.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	private static String trimSlash(String url) {
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}
}
