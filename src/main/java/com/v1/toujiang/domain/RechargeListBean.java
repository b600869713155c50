/*
 * Wrapper whose data field holds one page of recharge entries: page counters plus an ArrayList of
 * RechargeItemBean.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class RechargeListBean extends TouJiangBean {
	private RechargeData data;

	public RechargeData getData() {
		return data;
	}

	public void setData(RechargeData data) {
		this.data = data;
	}

	public static class RechargeData extends TouJiangBean {
		/**
		 * page and pageNum are ints defaulting to 0; this class neither computes them nor checks
		 * either against the list size.
		 */
		private int page;
		private int pageNum;
		/**
		 * Stored by reference, not copied, so changes made through the list returned by getList
		 * are seen by every holder of this object.
		 */
		private ArrayList<RechargeItemBean> list;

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

		public ArrayList<RechargeItemBean> getList() {
			return list;
		}

		public void setList(ArrayList<RechargeItemBean> list) {
			this.list = list;
		}
	}
}
