/*
 * Holds three strings, userName, userID and accesstoken, set and read through plain accessors with
 * no checks.
 */
package com.v1.toujiang.domain;

public class HuaWeiInfo extends TouJiangBean {
	private String userName;
	private String userID;
	/**
	 * The accessor returns the token exactly as stored.
	 */
	private String accesstoken;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}
}
