/*
 * Landscape grid: six cells per row, each at least 64 dp high, compared with four cells and 80 dp
 * in portrait.
 */
package com.v1.toujiang.share.onekeyshare.themes.classic.land;

import com.v1.toujiang.share.onekeyshare.themes.classic.PlatformPage;
import com.v1.toujiang.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**横屏的平台格子：每行6格，格子更矮*/
public class PlatformPageAdapterLand extends PlatformPageAdapter {
	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
	}

	public int getLineSize() {
		return 6;
	}

	protected int getCellHeight() {
		return 64;
	}
}
