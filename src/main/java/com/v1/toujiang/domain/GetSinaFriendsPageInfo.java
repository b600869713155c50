/*
 * Response wrapper that adds a single GetSinaFriendsPageObj payload to the ResultInfo2 base
 * fields.
 */
package com.v1.toujiang.domain;

/**
 * 新浪朋友info
 */
public class GetSinaFriendsPageInfo extends ResultInfo2{

	GetSinaFriendsPageObj obj;

	public GetSinaFriendsPageObj getObj() {
		return obj;
	}

	public void setObj(GetSinaFriendsPageObj obj) {
		this.obj = obj;
	}
	
	
}
