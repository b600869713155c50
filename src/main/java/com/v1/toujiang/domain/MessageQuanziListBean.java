/*
 * Adds a list of MessageQuanZiInfoBean items as data to the fields of TouJiangBean; data is null
 * until set.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class MessageQuanziListBean extends TouJiangBean{
	private ArrayList<MessageQuanZiInfoBean> data;

	public ArrayList<MessageQuanZiInfoBean> getData() {
		return data;
	}

	public void setData(ArrayList<MessageQuanZiInfoBean> data) {
		this.data = data;
	}
}
