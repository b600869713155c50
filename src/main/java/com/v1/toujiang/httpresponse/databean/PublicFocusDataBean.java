package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

/**
 * Wrapper whose data holds the focus items; it is null until set.
 */
public class PublicFocusDataBean extends CommonBaseBean {
	
	private List<ChannelFocusBean> data;

	public List<ChannelFocusBean> getData() {
		return data;
	}

	public void setData(List<ChannelFocusBean> data) {
		this.data = data;
	}
	
	

}
