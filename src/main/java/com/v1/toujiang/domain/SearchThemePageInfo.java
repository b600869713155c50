/*
 * Result wrapper that adds a SearchThemeObj page, held in obj, to ResultInfo2.
 */
package com.v1.toujiang.domain;

public class SearchThemePageInfo extends ResultInfo2{
	SearchThemeObj obj;

	public SearchThemeObj getObj() {
		return obj;
	}

	public void setObj(SearchThemeObj obj) {
		this.obj = obj;
	}
	
	
}
