/*
 * Wraps one BuyData holding two int page fields and a list of BuyInfoBean items, all through plain
 * accessors.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class BuyListBean extends TouJiangBean {
	private BuyData data;

	public BuyData getData() {
		return data;
	}

	public void setData(BuyData data) {
		this.data = data;
	}

	public static class BuyData extends TouJiangBean {
		/**
		 * Both ints default to 0 when never set, and the list stays null until setList().
		 */
		private int page;
		private int pageNum;
		private ArrayList<BuyInfoBean> list;

		public int getPage() {
			return page;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public int getPageNum() {
			return pageNum;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public ArrayList<BuyInfoBean> getList() {
			return list;
		}

		public void setList(ArrayList<BuyInfoBean> list) {
			this.list = list;
		}
	}
}
