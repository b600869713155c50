/*
 * Wraps a list of NewsFlashBean items inside NewsFlashData, reached through getData().getList();
 * each item may carry its own nested list.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class NewsFlashDataBean extends TouJiangBean {
	private NewsFlashData data;

	public NewsFlashData getData() {
		return data;
	}

	public void setData(NewsFlashData data) {
		this.data = data;
	}

	public static class NewsFlashData extends TouJiangBean {
		private ArrayList<NewsFlashBean> list;

		public ArrayList<NewsFlashBean> getList() {
			return list;
		}

		public void setList(ArrayList<NewsFlashBean> list) {
			this.list = list;
		}
	}
}
