/*
 * Result wrapper that adds a SearchUser2Obj page, held in obj, to ResultInfo2.
 */
package com.v1.toujiang.domain;

public class SearchUser2PageInfo extends ResultInfo2{
	SearchUser2Obj obj;

	public SearchUser2Obj getObj() {
		return obj;
	}

	public void setObj(SearchUser2Obj obj) {
		this.obj = obj;
	}
	
	
}
