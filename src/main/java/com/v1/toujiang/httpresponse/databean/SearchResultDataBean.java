/*
 * Holds a list of ChannelVideoBean entries with a getter and setter; the list is null until set.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class SearchResultDataBean extends CommonBaseBean {

	private List<ChannelVideoBean> data;

	public List<ChannelVideoBean> getData() {
		return data;
	}

	public void setData(List<ChannelVideoBean> data) {
		this.data = data;
	}
	
	

}
