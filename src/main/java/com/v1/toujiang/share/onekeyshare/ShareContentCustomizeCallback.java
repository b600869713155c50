/*
 * Called before sharing so platform-specific content can be set on the share parameters.
 */
package com.v1.toujiang.share.onekeyshare;

import cn.sharesdk.framework.Platform;

/**在分享之前的回调接口，此接口一般用于设定平台特定的内容*/
public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
