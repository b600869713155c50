/*
 * Holds a single list of LiveVideoBean entries behind a getter and setter; the list stays null
 * until set.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

/**
 * 直播
 *
 */
public class LiveChannelDataBean extends CommonBaseBean{

	private List<LiveVideoBean> data;   

	public List<LiveVideoBean> getData() {
		return data;
	}

	public void setData(List<LiveVideoBean> data) {
		this.data = data;
	}



}
