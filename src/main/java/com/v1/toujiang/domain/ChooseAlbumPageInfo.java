/*
 * Response wrapper that adds a single ChooseAlbumPageObj payload to the fields inherited from
 * ResultInfo2.
 */
package com.v1.toujiang.domain;

/**
 * 选择查看专辑界面信息
 */
public class ChooseAlbumPageInfo extends ResultInfo2{
	
	ChooseAlbumPageObj obj;


	public ChooseAlbumPageObj getObj() {
		return obj;
	}

	public void setObj(ChooseAlbumPageObj obj) {
		this.obj = obj;
	}
	
	

}
