/*
 * Holds two friend lists: sinaUserList of SinaFriendsInfo and v1userlist of PlayerInfo. The class
 * itself extends ResultInfo2, so this payload also carries the base result fields next to those of
 * its GetSinaFriendsPageInfo wrapper.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

/**
 * 新浪朋友obj  该接口调动新浪的接口，获取该新浪用户的好友，如果是新浪用户，则直接过滤出来（获取好友信息）
 */
public class GetSinaFriendsPageObj extends ResultInfo2{

	ArrayList<SinaFriendsInfo> sinaUserList;
	ArrayList<PlayerInfo> v1userlist;
	
	public ArrayList<SinaFriendsInfo> getSinaUserList() {
		return sinaUserList;
	}
	
	public void setSinaUserList(ArrayList<SinaFriendsInfo> sinaUserList) {
		this.sinaUserList = sinaUserList;
	}
	
	public ArrayList<PlayerInfo> getV1userlist() {
		return v1userlist;
	}
	
	public void setV1userlist(ArrayList<PlayerInfo> v1userlist) {
		this.v1userlist = v1userlist;
	}
	
	
}
