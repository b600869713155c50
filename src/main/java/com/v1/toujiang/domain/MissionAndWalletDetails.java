/*
 * Holds a flat list of MissionItem entries under data. Each item keeps id, date, week, title,
 * desc, integralStr, price and unit_type as strings, plus an itemDate flag.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class MissionAndWalletDetails extends TouJiangBean {
	private ArrayList<MissionItem> data;

	public ArrayList<MissionItem> getData() {
		return data;
	}

	public void setData(ArrayList<MissionItem> data) {
		this.data = data;
	}

	public static class MissionItem extends TouJiangBean {
		private String id;
		private String date;
		private String week;
		private String title;
		private String desc;
		/**
		 * integralStr and price are text, so they need parsing before any arithmetic, and an unset
		 * value stays null rather than becoming 0.
		 */
		private String integralStr;
		private String price;
		private String unit_type;
		/**
		 * A plain boolean that is false until set; it is not computed from date or week.
		 */
		private boolean itemDate;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getWeek() {
			return week;
		}

		public void setWeek(String week) {
			this.week = week;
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

		public String getIntegralStr() {
			return integralStr;
		}

		public void setIntegralStr(String integralStr) {
			this.integralStr = integralStr;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getUnit_type() {
			return unit_type;
		}

		public void setUnit_type(String unit_type) {
			this.unit_type = unit_type;
		}

		public boolean isItemDate() {
			return itemDate;
		}

		public void setItemDate(boolean itemDate) {
			this.itemDate = itemDate;
		}
	}
}
