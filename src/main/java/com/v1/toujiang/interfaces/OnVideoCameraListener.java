/*
 * Callback that hands an Intent together with an int type to its implementer.
 */
package com.v1.toujiang.interfaces;

import android.content.Intent;

public interface OnVideoCameraListener {
	public void onVideoCamera(Intent intent,int type);
}
