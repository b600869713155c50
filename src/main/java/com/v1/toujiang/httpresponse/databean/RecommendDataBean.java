/*
 * Wraps in one data field a RecommendDataListBean, which holds the focus list and the module list.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

/**
 * 推荐数据
 *
 */
public class RecommendDataBean extends CommonBaseBean{
	private RecommendDataListBean data;

	public RecommendDataListBean getData() {
		return data;
	}

	public void setData(RecommendDataListBean data) {
		this.data = data;
	}
	
	

}
