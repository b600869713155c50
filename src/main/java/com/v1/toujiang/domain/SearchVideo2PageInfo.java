/*
 * Result wrapper that adds a SearchVideo2Obj page, held in obj, to ResultInfo2.
 */
package com.v1.toujiang.domain;

public class SearchVideo2PageInfo extends ResultInfo2 {
	
	SearchVideo2Obj obj;

	public SearchVideo2Obj getObj() {
		return obj;
	}

	public void setObj(SearchVideo2Obj obj) {
		this.obj = obj;
	}
	

}
