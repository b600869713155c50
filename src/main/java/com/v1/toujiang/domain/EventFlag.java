/*
 * Wraps a single mutable int flag, set at construction and changeable afterward.
 */
package com.v1.toujiang.domain;

public class EventFlag {
	private int flag;

	public EventFlag(int flag) {
		this.flag = flag;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
