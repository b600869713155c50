/*
 * Wraps one StsTokenBean in its data field with a plain getter and setter.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class StsTokenEntity extends CommonBaseBean {
		private StsTokenBean data;

		public StsTokenBean getData() {
				return data;
		}

		public void setData(StsTokenBean data) {
				this.data = data;
		}
}
