/*
 * A sign-in status response built on CommonBaseBean. Its data field holds a SignStatusData with an
 * int sign_status and a sign_desc string.
 */
package com.v1.toujiang.domain;

import com.common.core.base.CommonBaseBean;

public class SignStatus extends CommonBaseBean{
	private SignStatusData data;

	public SignStatusData getData() {
		return data;
	}

	public void setData(SignStatusData data) {
		this.data = data;
	}
	
	public static class SignStatusData
	{
		/**
		 * sign_status is a primitive int and reads 0 if it was never set, while sign_desc reads
		 * null.
		 */
		private int sign_status;
		private String sign_desc;
		public int getSign_status() {
			return sign_status;
		}
		public void setSign_status(int sign_status) {
			this.sign_status = sign_status;
		}
		public String getSign_desc() {
			return sign_desc;
		}
		public void setSign_desc(String sign_desc) {
			this.sign_desc = sign_desc;
		}
	}

}
