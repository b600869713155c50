/*
 * Adds a single long obj value to ResultInfo2, exposed through one getter and setter.
 */
package com.v1.toujiang.domain;

public class AddAlbumForVideoPageInfo extends ResultInfo2 {
	private long obj;

	public long getObj() {
		return this.obj;
	}

	public void setObj(long obj) {
		this.obj = obj;
	}
}
