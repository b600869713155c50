/*
 * Has one theme, CLASSIC, which hands out a new OnekeyShareThemeImpl on each getImpl call.
 */
package com.v1.toujiang.share.onekeyshare;

/**快捷分享的主题样式*/
public enum OnekeyShareTheme {
	CLASSIC;

	public OnekeyShareThemeImpl getImpl() {
		return new OnekeyShareThemeImpl();
	}
}
