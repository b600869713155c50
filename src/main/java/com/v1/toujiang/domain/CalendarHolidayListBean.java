/*
 * Uses the same shape as the event list: a data wrapper holding a list of holiday entries, each
 * carrying country, holidayName and HTML content as plain strings, reached through
 * getData().getList().
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class CalendarHolidayListBean extends TouJiangBean {
	private HolidayData data;

	public HolidayData getData() {
		return data;
	}

	public void setData(HolidayData data) {
		this.data = data;
	}

	/**
	 * The list reference is stored and returned as given, so edits made through getList() change
	 * the held list itself.
	 */
	public static class HolidayData extends TouJiangBean {
		private ArrayList<HolidayBean> list;

		public ArrayList<HolidayBean> getList() {
			return list;
		}

		public void setList(ArrayList<HolidayBean> list) {
			this.list = list;
		}
	}

	public static class HolidayBean extends TouJiangBean {
		private String country;
		private String holidayName;
		private String contentHtml;

		public String getCountry() {
			return country;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public String getHolidayName() {
			return holidayName;
		}

		public void setHolidayName(String holidayName) {
			this.holidayName = holidayName;
		}

		public String getContentHtml() {
			return contentHtml;
		}

		public void setContentHtml(String contentHtml) {
			this.contentHtml = contentHtml;
		}
	}
}
