/*
 * Entity whose BaseEntity type parameter is RegistResult, a body of two String fields, status and
 * message, with plain accessors.
 */
package com.v1.toujiang.domain;

public class RegistToRegistEntity extends BaseEntity<RegistToRegistEntity.RegistResult> {
	public static class RegistResult extends TouJiangBean {
		private String status;
		private String message;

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
	}
}
