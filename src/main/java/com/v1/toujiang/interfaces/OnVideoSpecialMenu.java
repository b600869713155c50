/*
 * Callback receiving an int id together with a VideoInfo object.
 */
package com.v1.toujiang.interfaces;

import com.v1.toujiang.domain.VideoInfo;

public interface OnVideoSpecialMenu {
	public void onVideoSpecialMenu(int id,VideoInfo videoInfo);
}
