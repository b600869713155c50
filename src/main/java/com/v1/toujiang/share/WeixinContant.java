package com.v1.toujiang.share;

import com.v1.toujiang.activity.SharePlatformActionListener;

/**
 * WeChat app id and the flags that tell WXEntryActivity whether a WeChat answer belongs to a
 * share (reported to listenerShare) or to a sign-in (posted as a LoginEvent).
 */
public class WeixinContant {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static boolean isShare = false;
	public static boolean isLogin = false;

	public static SharePlatformActionListener listenerShare = new SharePlatformActionListener();

	public static void setShare(boolean share) {
		isShare = share;
	}

	public static void setLogin(boolean login) {
		isLogin = login;
	}
}
