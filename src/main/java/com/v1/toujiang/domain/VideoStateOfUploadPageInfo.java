/*
 * Reply holding an int code, a msg and a List of VideoStateOfUploadPageObj entries, each pairing a
 * source id with a status.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class VideoStateOfUploadPageInfo extends TouJiangBean {
	private int code;
	private String msg;
	/**
	 * Null until setObj runs; the list is stored by reference, not copied.
	 */
	private List<VideoStateOfUploadPageObj> obj;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<VideoStateOfUploadPageObj> getObj() {
		return obj;
	}

	public void setObj(List<VideoStateOfUploadPageObj> obj) {
		this.obj = obj;
	}
}
