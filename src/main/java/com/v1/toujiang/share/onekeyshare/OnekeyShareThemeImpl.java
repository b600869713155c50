/*
 * Receives share content and options from OnekeyShare. It then either shares directly to a named
 * platform or opens a portrait or landscape platform page, and a tap on that page calls back into
 * share. share maps the stored content onto ShareSDK share parameters and reports the outcome to
 * the stored callback.
 */
package com.v1.toujiang.share.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.v1.toujiang.share.onekeyshare.themes.classic.PlatformPage;
import com.v1.toujiang.share.onekeyshare.themes.classic.land.PlatformPageLand;
import com.v1.toujiang.share.onekeyshare.themes.classic.port.PlatformPagePort;

import java.util.HashMap;

/**
 * 快捷分享的执行者：有指定平台时直接分享，否则按屏幕方向弹出竖屏或横屏的平台页面
 */
public class OnekeyShareThemeImpl {
	protected HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	protected String platform;
	protected boolean dialogMode;
	protected boolean disableSSO;
	protected PlatformActionListener callback;

	public void setShareParamsMap(HashMap<String, Object> shareParamsMap) {
		this.shareParamsMap = shareParamsMap;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setDialogMode(boolean dialogMode) {
		this.dialogMode = dialogMode;
	}

	public void setDisableSSO(boolean disableSSO) {
		this.disableSSO = disableSSO;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public boolean isDialogMode() {
		return dialogMode;
	}

	public void show(Context context) {
		// A platform name skips the page. If getPlatform yields null for that name, share returns
		// without sharing.
		if (platform != null) {
			share(ShareSDK.getPlatform(context, platform));
			return;
		}
		PlatformPage page;
		// Orientation is read once, at show time. Any value other than landscape, including
		// undefined, gets the portrait page.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			page = new PlatformPageLand(this);
		} else {
			page = new PlatformPagePort(this);
		}
		page.show(context);
	}

	/** 可分享的平台 */
	public Platform[] getPlatforms() {
		return ShareSDK.getPlatformList();
	}

	/** 把收集的内容交给平台分享，结果回调给callback */
	public void share(Platform plat) {
		if (plat == null) {
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		// The share type is the first match: a url or titleUrl makes a web page, otherwise an
		// image url or path makes an image, otherwise plain text. For example, a map holding only
		// imagePath gives SHARE_IMAGE.
		if (getString("url") != null || getString("titleUrl") != null) {
			sp.setShareType(Platform.SHARE_WEBPAGE);
		} else if (getString("imageUrl") != null || getString("imagePath") != null) {
			sp.setShareType(Platform.SHARE_IMAGE);
		} else {
			sp.setShareType(Platform.SHARE_TEXT);
		}
		sp.setTitle(getString("title"));
		sp.setTitleUrl(getString("titleUrl"));
		sp.setText(getString("text"));
		sp.setImageUrl(getString("imageUrl"));
		sp.setImagePath(getString("imagePath"));
		sp.setUrl(getString("url"));
		sp.setComment(getString("comment"));
		sp.setSite(getString("site"));
		sp.setSiteUrl(getString("siteUrl"));
		sp.setVenueName(getString("venueName"));
		sp.setVenueDescription(getString("venueDescription"));
		plat.SSOSetting(disableSSO);
		plat.setPlatformActionListener(callback);
		plat.share(sp);
	}

	/**
	 * Absent keys read as null, so unset fields reach ShareParams as null. Any other object is
	 * passed as its string form.
	 */
	private String getString(String key) {
		Object value = shareParamsMap.get(key);
		return value == null ? null : String.valueOf(value);
	}
}
