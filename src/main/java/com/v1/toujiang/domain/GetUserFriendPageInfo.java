/*
 * Response wrapper whose obj payload is a PlayerInfo list directly, rather than a nested object.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

/**
 * 获取好友列表info
 */
public class GetUserFriendPageInfo extends ResultInfo2{

	ArrayList<PlayerInfo> obj;

	public ArrayList<PlayerInfo> getObj() {
		return obj;
	}

	public void setObj(ArrayList<PlayerInfo> obj) {
		this.obj = obj;
	}
	
}
