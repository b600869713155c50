/*
 * Response shape holding a ResultInfo status and a List of SearchPaikeInfo items; both fields are
 * null until their setters run.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class SearchPaikePageInfo extends TouJiangBean {
	private ResultInfo result;
	private List<SearchPaikeInfo> video_list;

	public ResultInfo getResult() {
		return result;
	}

	public void setResult(ResultInfo result) {
		this.result = result;
	}

	public List<SearchPaikeInfo> getVideo_list() {
		return video_list;
	}

	public void setVideo_list(List<SearchPaikeInfo> video_list) {
		this.video_list = video_list;
	}
}
