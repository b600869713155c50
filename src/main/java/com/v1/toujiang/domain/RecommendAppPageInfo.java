/*
 * Response shape pairing a ResultInfo status with a List of RecommendInfoApp entries; both stay
 * null until set.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class RecommendAppPageInfo extends TouJiangBean {
	private ResultInfo result;
	private List<RecommendInfoApp> app_list;

	public ResultInfo getResult() {
		return result;
	}

	public void setResult(ResultInfo result) {
		this.result = result;
	}

	public List<RecommendInfoApp> getApp_list() {
		return app_list;
	}

	public void setApp_list(List<RecommendInfoApp> app_list) {
		this.app_list = app_list;
	}
}
