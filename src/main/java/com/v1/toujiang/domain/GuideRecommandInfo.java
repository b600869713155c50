/*
 * Holds one recommendation item with cid, scid, name and pic strings and a selection marker.
 */
package com.v1.toujiang.domain;

public class GuideRecommandInfo extends TouJiangBean {
	private String cid;
	private String scid;
	private String name;
	private String pic;

	/**
	 * Public int with no accessor, so callers read and write it directly; it starts at 0.
	 */
	public int isSelect;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getScid() {
		return scid;
	}

	public void setScid(String scid) {
		this.scid = scid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
