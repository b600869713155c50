/*
 * Result wrapper that adds a combined SearchData2PageObj, held in obj, to ResultInfo2.
 */
package com.v1.toujiang.domain;

public class SearchData2PageInfo extends ResultInfo2{
	SearchData2PageObj obj;

	public SearchData2PageObj getObj() {
		return obj;
	}

	public void setObj(SearchData2PageObj obj) {
		this.obj = obj;
	}
	
	
}
