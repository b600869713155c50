/*
 * Portrait grid: four cells per row, each at least 80 dp high. The page converts the dp into
 * pixels.
 */
package com.v1.toujiang.share.onekeyshare.themes.classic.port;

import com.v1.toujiang.share.onekeyshare.themes.classic.PlatformPage;
import com.v1.toujiang.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**竖屏的平台格子：每行4格*/
public class PlatformPageAdapterPort extends PlatformPageAdapter {
	public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
	}

	public int getLineSize() {
		return 4;
	}

	protected int getCellHeight() {
		return 80;
	}
}
