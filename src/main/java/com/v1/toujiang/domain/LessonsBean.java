/*
 * Holds a list of LessonBean entries directly under data, with no extra wrapper level, so
 * getData() returns the list itself. Each LessonBean carries id, title, desc, pic, period, addtime
 * and price as strings.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class LessonsBean extends TouJiangBean {
	/**
	 * Null until setData is called, which is a different state from an empty list.
	 */
	private ArrayList<LessonBean> data;

	public ArrayList<LessonBean> getData() {
		return data;
	}

	public void setData(ArrayList<LessonBean> data) {
		this.data = data;
	}

	public static class LessonBean extends TouJiangBean {
		private String id;
		private String title;
		private String desc;
		private String pic;
		/**
		 * period and price are strings, so any sum or comparison needs parsing first, and an unset
		 * value stays null.
		 */
		private String period;
		private String addtime;
		private String price;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getPeriod() {
			return period;
		}

		public void setPeriod(String period) {
			this.period = period;
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}
}
