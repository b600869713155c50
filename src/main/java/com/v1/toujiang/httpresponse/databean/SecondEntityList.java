/*
 * Holds a list of SecondBean entries with a getter and setter; the list is null until set.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class SecondEntityList extends CommonBaseBean {
			private List<SecondBean> data;

			public List<SecondBean> getData() {
					return data;
			}

			public void setData(List<SecondBean> data) {
					this.data = data;
			}
}
