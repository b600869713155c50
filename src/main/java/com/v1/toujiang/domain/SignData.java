/*
 * A sign-in response built on CommonBaseBean. Its data field holds a SignDataData with four string
 * values: integral, sign_days, sign_tag_desc and sign_desc. None of these values has a default, so
 * each getter returns null until it is set.
 */
package com.v1.toujiang.domain;

import com.common.core.base.CommonBaseBean;

public class SignData extends CommonBaseBean {
	private SignDataData data;

	public SignDataData getData() {
		return data;
	}

	public void setData(SignDataData data) {
		this.data = data;
	}
	
	
	/**
	 * SignDataData is static, so it can be created without a SignData and then attached through
	 * setData.
	 */
	public static class SignDataData
	{
		
		/**
		 * Every value here, including integral and sign_days, is kept as a String exactly as set,
		 * and no parsing is done in this class.
		 */
		private String integral;
		private String sign_days;
		private String sign_tag_desc;
		private String sign_desc;
		public String getIntegral() {
			return integral;
		}
		public void setIntegral(String integral) {
			this.integral = integral;
		}
		public String getSign_days() {
			return sign_days;
		}
		public void setSign_days(String sign_days) {
			this.sign_days = sign_days;
		}
		public String getSign_tag_desc() {
			return sign_tag_desc;
		}
		public void setSign_tag_desc(String sign_tag_desc) {
			this.sign_tag_desc = sign_tag_desc;
		}
		public String getSign_desc() {
			return sign_desc;
		}
		public void setSign_desc(String sign_desc) {
			this.sign_desc = sign_desc;
		}

	}

}
