/*
 * Holds a list of calendar entries, each a datetime string paired with HTML content, nested one
 * level down under a data wrapper so callers read getData().getList().
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class CalendarEventListBean extends TouJiangBean {
	/**
	 * Null until setData is called, so callers must null-check before reaching the list.
	 */
	private EventData data;

	public EventData getData() {
		return data;
	}

	public void setData(EventData data) {
		this.data = data;
	}

	public static class EventData extends TouJiangBean {
		private ArrayList<EventBean> list;

		public ArrayList<EventBean> getList() {
			return list;
		}

		public void setList(ArrayList<EventBean> list) {
			this.list = list;
		}
	}

	/**
	 * One entry: datetime and contentHtml are both raw strings, with no parsing or validation
	 * here.
	 */
	public static class EventBean extends TouJiangBean {
		private String datetime;
		private String contentHtml;

		public String getDatetime() {
			return datetime;
		}

		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}

		public String getContentHtml() {
			return contentHtml;
		}

		public void setContentHtml(String contentHtml) {
			this.contentHtml = contentHtml;
		}
	}
}
