/*
 * Groups two independent lists, ChannelFocusBean focus entries and ModuleDataBean modules. Either
 * can be null until set, and nothing here relates their sizes or order.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

/**
 * 推荐数据
 *
 */
public class RecommendDataListBean extends CommonBaseBean{
	private List<ChannelFocusBean> focusList;
	private List<ModuleDataBean> moduleList;

	public List<ChannelFocusBean> getFocusList() {
		return focusList;
	}
	public void setFocusList(List<ChannelFocusBean> focusList) {
		this.focusList = focusList;
	}
	public List<ModuleDataBean> getModuleList() {
		return moduleList;
	}
	public void setModuleList(List<ModuleDataBean> moduleList) {
		this.moduleList = moduleList;
	}




}
