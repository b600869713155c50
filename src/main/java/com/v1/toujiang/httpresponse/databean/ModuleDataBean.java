/*
 * Describes one content module: a name, a link, two string ids and a list of ModuleVideoBean
 * items. All are held as plain fields with get and set access.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class ModuleDataBean extends CommonBaseBean {

	private String module_name;
	private String link_url;
	private String type_id;
	private String el_id;
	/**
	 * Stays null until setList is called, so code that iterates it must handle that case.
	 */
	private List<ModuleVideoBean> list;

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	
	public String getEl_id() {
		return el_id;
	}

	public void setEl_id(String el_id) {
		this.el_id = el_id;
	}

	public List<ModuleVideoBean> getList() {
		return list;
	}

	public void setList(List<ModuleVideoBean> list) {
		this.list = list;
	}

}
