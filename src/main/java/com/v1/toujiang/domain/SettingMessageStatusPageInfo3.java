/*
 * Carries only a ResultInfo status field, which stays null until setResult is called.
 */
package com.v1.toujiang.domain;

public class SettingMessageStatusPageInfo3 extends TouJiangBean {
	private ResultInfo result;

	public ResultInfo getResult() {
		return result;
	}

	public void setResult(ResultInfo result) {
		this.result = result;
	}
}
