/*
 * Nests one data level: PayDataBean holds two lists, focusList of PayFocusBean and contentList of
 * PayContentBean, read through getData().getFocusList() and getData().getContentList().
 * PayFocusBean carries title, sub_title, image_url, type_id, el_id and link_url; PayContentBean
 * carries aid, title, desc, imgurl, type_id, video_duration, create_time, charge_type, price,
 * integral and last_id. Every leaf value is a string with plain accessors and no validation.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class PayListBean extends TouJiangBean {
	private PayDataBean data;

	public PayDataBean getData() {
		return data;
	}

	public void setData(PayDataBean data) {
		this.data = data;
	}

	public static class PayDataBean extends TouJiangBean {
		/**
		 * The two lists are independent; either may be null or empty without affecting the other.
		 */
		private ArrayList<PayFocusBean> focusList;
		private ArrayList<PayContentBean> contentList;

		public ArrayList<PayFocusBean> getFocusList() {
			return focusList;
		}

		public void setFocusList(ArrayList<PayFocusBean> focusList) {
			this.focusList = focusList;
		}

		public ArrayList<PayContentBean> getContentList() {
			return contentList;
		}

		public void setContentList(ArrayList<PayContentBean> contentList) {
			this.contentList = contentList;
		}
	}

	public static class PayFocusBean extends TouJiangBean {
		private String title;
		private String sub_title;
		private String image_url;
		/**
		 * type_id is a String in both entry types, unlike the int type_id in MyMessageDataBean, so
		 * values here are compared as text.
		 */
		private String type_id;
		private String el_id;
		private String link_url;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSub_title() {
			return sub_title;
		}

		public void setSub_title(String sub_title) {
			this.sub_title = sub_title;
		}

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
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

		public String getLink_url() {
			return link_url;
		}

		public void setLink_url(String link_url) {
			this.link_url = link_url;
		}
	}

	public static class PayContentBean extends TouJiangBean {
		private String aid;
		private String title;
		private String desc;
		private String imgurl;
		private String type_id;
		/**
		 * video_duration and create_time are raw strings; no unit or date format is parsed here.
		 */
		private String video_duration;
		private String create_time;
		/**
		 * charge_type, price and integral are separate strings; nothing here derives price from
		 * integral or checks charge_type against them.
		 */
		private String charge_type;
		private String price;
		private String integral;
		/**
		 * Stored and returned as given, with no parsing into a number.
		 */
		private String last_id;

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

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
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

		public String getLast_id() {
			return last_id;
		}

		public void setLast_id(String last_id) {
			this.last_id = last_id;
		}
	}
}
