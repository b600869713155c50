/*
 * Status pair of code and message, both Strings; several page-info types here hold one as their
 * result field.
 */
package com.v1.toujiang.domain;

public class ResultInfo extends TouJiangBean {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
