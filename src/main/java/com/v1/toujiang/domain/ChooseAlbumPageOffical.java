/*
 * Wraps a list of SpecialInfo rows; the list is held by reference and is null until set.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class ChooseAlbumPageOffical extends TouJiangBean {
	private ArrayList<SpecialInfo> rows;

	public ArrayList<SpecialInfo> getRows() {
		return rows;
	}

	public void setRows(ArrayList<SpecialInfo> rows) {
		this.rows = rows;
	}
}
