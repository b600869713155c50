/*
 * Pairs a Bitmap with a String flag through plain getters and setters and has no other behaviour.
 */
package com.v1.toujiang.domain;

import android.graphics.Bitmap;

public class AlbumItem {
	private String flag;
	private Bitmap bitmap;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
