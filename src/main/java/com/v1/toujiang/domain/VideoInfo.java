/*
 * Holds a single stype String, the same field name that VideoDetailInfoNew3 carries.
 */
package com.v1.toujiang.domain;

public class VideoInfo extends TouJiangBean {
	private String stype;

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}
}
