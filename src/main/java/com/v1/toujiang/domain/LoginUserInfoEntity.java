/*
 * Binds BaseEntity to LoginUserInfo, a nested type that carries status, message, token and a
 * UserInfo4_4 data object.
 */
package com.v1.toujiang.domain;

public class LoginUserInfoEntity extends BaseEntity<LoginUserInfoEntity.LoginUserInfo> {
	public static class LoginUserInfo extends TouJiangBean {
		/**
		 * status is a String, so checks against it compare text, not numbers.
		 */
		private String status;
		private String message;
		private String token;
		/**
		 * Held by reference and null until set, so guard before reading its fields.
		 */
		private UserInfo4_4 data;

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

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public UserInfo4_4 getData() {
			return data;
		}

		public void setData(UserInfo4_4 data) {
			this.data = data;
		}
	}
}
