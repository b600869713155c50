/*
 * Carries one QuanziShareData.ShareObject as its data field on top of TouJiangBean, returning the
 * same reference that setData stored.
 */
package com.v1.toujiang.httpresponse.databean;

import com.v1.toujiang.domain.QuanziShareData;
import com.v1.toujiang.domain.TouJiangBean;

public class VideoShareData extends TouJiangBean{
	private QuanziShareData.ShareObject data;

	public QuanziShareData.ShareObject getData() {
		return data;
	}

	public void setData(QuanziShareData.ShareObject data) {
		this.data = data;
	}
}
