/*
 * Collects share content under fixed keys in a map, along with a few display options. On show, a
 * copy of the map and the options go to a new theme implementation. That implementation either
 * shares straight to the chosen platform or opens the platform list.
 */
package com.v1.toujiang.share.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 快捷分享的入口：收集分享内容，选定平台时直接分享，否则弹出平台列表
 */
public class OnekeyShare {
	/**
	 * The keys match the ones OnekeyShareThemeImpl.share reads back. Setting a key twice keeps the
	 * last value.
	 */
	private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
	private boolean silent;
	private String platform;
	private boolean dialogMode;
	private boolean disableSSO;
	private PlatformActionListener callback;

	/** 标题，分享到QQ和QQ空间时必填 */
	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	/** 标题的网络链接 */
	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	/** 分享的文本 */
	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	/** 网络图片地址 */
	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	/** 本地图片路径 */
	public void setImagePath(String imagePath) {
		shareParamsMap.put("imagePath", imagePath);
	}

	/** 链接地址（微信、朋友圈） */
	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	/** 对分享的评论 */
	public void setComment(String comment) {
		shareParamsMap.put("comment", comment);
	}

	/** 分享此内容的网站名称 */
	public void setSite(String site) {
		shareParamsMap.put("site", site);
	}

	/** 分享此内容的网站地址 */
	public void setSiteUrl(String siteUrl) {
		shareParamsMap.put("siteUrl", siteUrl);
	}

	/** 分享地名 */
	public void setVenueName(String venueName) {
		shareParamsMap.put("venueName", venueName);
	}

	/** 分享地点的描述 */
	public void setVenueDescription(String venueDescription) {
		shareParamsMap.put("venueDescription", venueDescription);
	}

	/** 是否直接分享（不显示编辑页） */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/** 设置要分享到的平台名称，不设置时弹出平台列表 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	/** 以对话框的形式显示平台列表 */
	public void setDialogMode() {
		dialogMode = true;
	}

	/** 授权时不使用客户端（SSO） */
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	/** 分享结果的回调 */
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		// A null theme falls back to CLASSIC, whose getImpl builds a new implementation on every
		// call.
		OnekeyShareThemeImpl impl = (theme == null ? OnekeyShareTheme.CLASSIC : theme).getImpl();
		// The map is copied, so setter calls made after show do not change a share that has
		// already started.
		impl.setShareParamsMap(new HashMap<String, Object>(shareParamsMap));
		impl.setPlatform(platform);
		impl.setDialogMode(dialogMode);
		impl.setDisableSSO(disableSSO);
		impl.setCallback(callback);
		impl.show(context);
	}
}
