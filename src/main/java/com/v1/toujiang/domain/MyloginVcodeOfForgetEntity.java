/*
 * Binds BaseEntity to VcodeOfForgetData, which wraps one VcodeOfForgetInfo holding status, message
 * and key strings, so the info object sits inside VcodeOfForgetData.getData().
 */
package com.v1.toujiang.domain;

public class MyloginVcodeOfForgetEntity extends BaseEntity<MyloginVcodeOfForgetEntity.VcodeOfForgetData> {
	public static class VcodeOfForgetData extends TouJiangBean {
		/**
		 * Null until set, so guard before reading status, message or key.
		 */
		private VcodeOfForgetInfo data;

		public VcodeOfForgetInfo getData() {
			return data;
		}

		public void setData(VcodeOfForgetInfo data) {
			this.data = data;
		}
	}

	public static class VcodeOfForgetInfo extends TouJiangBean {
		private String status;
		private String message;
		private String key;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}
	}
}
