/*
 * Holds a code string and a msg string with plain getters and setters.
 */
package com.v1.toujiang.domain;

public class BaseInfo extends TouJiangBean {
	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
