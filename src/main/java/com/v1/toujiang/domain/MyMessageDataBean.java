/*
 * Holds a flat list of MyMessageBean entries under data. Each entry has sender fields (uid,
 * nickname, avatar, isauth, auth_keyword), addtime, content, link_url, title, imgurl, touidopus
 * and last_id as strings, plus type and type_id as ints.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class MyMessageDataBean extends TouJiangBean {
	private ArrayList<MyMessageBean> data;

	public ArrayList<MyMessageBean> getData() {
		return data;
	}

	public void setData(ArrayList<MyMessageBean> data) {
		this.data = data;
	}

	public static class MyMessageBean extends TouJiangBean {
		private String uid;
		private String nickname;
		private String avatar;
		private String isauth;
		/**
		 * Named auth_keyword here, while other types in this package use authkeyword, so the two
		 * do not line up when fields are mapped by name.
		 */
		private String auth_keyword;
		private String addtime;
		private String content;
		private String link_url;
		private String title;
		private String imgurl;
		private String touidopus;
		/**
		 * Stored as a string with plain accessors and no parsing.
		 */
		private String last_id;
		/**
		 * type and type_id are ints that read 0 until set; no mapping of their values lives in
		 * this class.
		 */
		private int type;
		private int type_id;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getIsauth() {
			return isauth;
		}

		public void setIsauth(String isauth) {
			this.isauth = isauth;
		}

		public String getAuth_keyword() {
			return auth_keyword;
		}

		public void setAuth_keyword(String auth_keyword) {
			this.auth_keyword = auth_keyword;
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getLink_url() {
			return link_url;
		}

		public void setLink_url(String link_url) {
			this.link_url = link_url;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public String getTouidopus() {
			return touidopus;
		}

		public void setTouidopus(String touidopus) {
			this.touidopus = touidopus;
		}

		public String getLast_id() {
			return last_id;
		}

		public void setLast_id(String last_id) {
			this.last_id = last_id;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getType_id() {
			return type_id;
		}

		public void setType_id(int type_id) {
			this.type_id = type_id;
		}
	}
}
