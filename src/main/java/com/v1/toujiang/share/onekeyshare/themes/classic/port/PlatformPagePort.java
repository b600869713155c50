/*
 * Portrait variant of the platform page: it requests portrait orientation before the base page is
 * created, and it supplies a portrait adapter for the platform cells.
 */
package com.v1.toujiang.share.onekeyshare.themes.classic.port;

import com.v1.toujiang.share.onekeyshare.OnekeyShareThemeImpl;
import com.v1.toujiang.share.onekeyshare.themes.classic.PlatformPage;
import com.v1.toujiang.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**竖屏平台页面*/
public class PlatformPagePort extends PlatformPage {
	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		// Requested before super.onCreate() so the orientation is set before the base page builds.
		requestPortraitOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterPort(this, cells);
	}
}
