/*
 * Landscape variant of the platform page: it requests landscape orientation before the base page
 * is created, and it supplies a landscape adapter for the platform cells.
 */
package com.v1.toujiang.share.onekeyshare.themes.classic.land;

import com.v1.toujiang.share.onekeyshare.OnekeyShareThemeImpl;
import com.v1.toujiang.share.onekeyshare.themes.classic.PlatformPage;
import com.v1.toujiang.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**横屏平台页面*/
public class PlatformPageLand extends PlatformPage {
	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		// Requested before super.onCreate() so the orientation is set before the base page builds.
		requestLandscapeOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterLand(this, cells);
	}

}
