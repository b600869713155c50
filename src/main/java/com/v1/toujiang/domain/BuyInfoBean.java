/*
 * A flat record of thirteen String fields, each with one getter and one setter and no logic. Every
 * value is kept as text, including numeric-looking ones such as price, integral and
 * video_duration. Callers must therefore parse these values, and they must handle null because
 * nothing here sets a default.
 */
package com.v1.toujiang.domain;

public class BuyInfoBean extends TouJiangBean {
	/**
	 * The accessors mirror the field names exactly, underscores included, for example getType_id()
	 * and getEl_type().
	 */
	private String aid;
	private String title;
	private String desc;
	private String imgurl;
	private String type_id;
	private String video_duration;
	private String time;
	private String charge_type;
	/**
	 * Stored as received: the setter does no parsing or checking, so a non-numeric string is kept
	 * unchanged.
	 */
	private String price;
	private String integral;
	private String el_type;
	private String activityid;
	private String fileid;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getVideo_duration() {
		return video_duration;
	}

	public void setVideo_duration(String video_duration) {
		this.video_duration = video_duration;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCharge_type() {
		return charge_type;
	}

	public void setCharge_type(String charge_type) {
		this.charge_type = charge_type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getEl_type() {
		return el_type;
	}

	public void setEl_type(String el_type) {
		this.el_type = el_type;
	}

	public String getActivityid() {
		return activityid;
	}

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
}
