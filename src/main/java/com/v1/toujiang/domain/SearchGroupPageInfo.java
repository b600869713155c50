/*
 * Result wrapper that adds a SearchGroupObj page, held in obj, to ResultInfo2.
 */
package com.v1.toujiang.domain;

public class SearchGroupPageInfo extends ResultInfo2{
	SearchGroupObj obj;

	public SearchGroupObj getObj() {
		return obj;
	}

	public void setObj(SearchGroupObj obj) {
		this.obj = obj;
	}
	
	
}
