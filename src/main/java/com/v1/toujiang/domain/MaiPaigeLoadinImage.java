/*
 * Holds pid, type and url strings plus two string lists, pm and cm.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class MaiPaigeLoadinImage extends TouJiangBean {
	private String pid;
	private String type;
	private String url;
	/**
	 * Both lists are stored and returned by reference and stay null until set, so check for null
	 * before iterating.
	 */
	private List<String> pm;
	private List<String> cm;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<String> getPm() {
		return pm;
	}

	public void setPm(List<String> pm) {
		this.pm = pm;
	}

	public List<String> getCm() {
		return cm;
	}

	public void setCm(List<String> cm) {
		this.cm = cm;
	}
}
