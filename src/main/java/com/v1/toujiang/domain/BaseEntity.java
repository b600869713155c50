/*
 * A generic wrapper that pairs a Header with a body of type T; the header holds a status string
 * and a message string.
 */
package com.v1.toujiang.domain;

public class BaseEntity<T> extends TouJiangBean {
	private Header header;
	/**
	 * Its type comes from the type argument, and it stays null until setBody().
	 */
	private T body;

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public T getBody() {
		return body;
	}

	public void setBody(T body) {
		this.body = body;
	}

	public static class Header extends TouJiangBean {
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
