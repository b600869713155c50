/*
 * Result wrapper that adds a SearchAlbumObj page, held in obj, to ResultInfo2.
 */
package com.v1.toujiang.domain;

public class SearchAlbumPageInfo extends ResultInfo2{
	SearchAlbumObj obj;

	public SearchAlbumObj getObj() {
		return obj;
	}

	public void setObj(SearchAlbumObj obj) {
		this.obj = obj;
	}
	
	
}
