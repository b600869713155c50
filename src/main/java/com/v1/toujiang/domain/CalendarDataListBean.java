/*
 * Wraps a CalendarData that holds a list of DataBean rows. Each row carries a country image,
 * datetime, title, and actual, previous and consensus values as strings, plus an int star, all
 * with plain accessors and no logic.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class CalendarDataListBean extends TouJiangBean {
	private CalendarData data;

	public CalendarData getData() {
		return data;
	}

	public void setData(CalendarData data) {
		this.data = data;
	}

	public static class CalendarData extends TouJiangBean {
		/**
		 * Null until setList(), so callers must check it before iterating.
		 */
		private ArrayList<DataBean> list;

		public ArrayList<DataBean> getList() {
			return list;
		}

		public void setList(ArrayList<DataBean> list) {
			this.list = list;
		}
	}

	public static class DataBean extends TouJiangBean {
		private String countryImg;
		private String datetime;
		private String title;
		/**
		 * These are kept as strings, so comparing or computing with them needs parsing first.
		 */
		private String actual;
		private String previous;
		private String consensus;
		/**
		 * The only numeric field, and it defaults to 0 when never set.
		 */
		private int star;

		public String getCountryImg() {
			return countryImg;
		}

		public void setCountryImg(String countryImg) {
			this.countryImg = countryImg;
		}

		public String getDatetime() {
			return datetime;
		}

		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getActual() {
			return actual;
		}

		public void setActual(String actual) {
			this.actual = actual;
		}

		public String getPrevious() {
			return previous;
		}

		public void setPrevious(String previous) {
			this.previous = previous;
		}

		public String getConsensus() {
			return consensus;
		}

		public void setConsensus(String consensus) {
			this.consensus = consensus;
		}

		public int getStar() {
			return star;
		}

		public void setStar(int star) {
			this.star = star;
		}
	}
}
