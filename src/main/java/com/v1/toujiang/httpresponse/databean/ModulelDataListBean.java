/*
 * Holds a list of ModuleItemBean entries with a getter and setter; the list is null until set.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class ModulelDataListBean  extends CommonBaseBean{


	private List<ModuleItemBean> data;

	public List<ModuleItemBean> getData() {
		return data;
	}

	public void setData(List<ModuleItemBean> data) {
		this.data = data;
	}
}
