/*
 * Holds a single int, items, which reads 0 when never set.
 */
package com.v1.toujiang.domain;

public class SearchVideo2ObjInator extends TouJiangBean {
	private int items;

	public int getItems() {
		return items;
	}

	public void setItems(int items) {
		this.items = items;
	}
}
