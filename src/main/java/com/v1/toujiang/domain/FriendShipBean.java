/*
 * Holds one user entry as five strings, uid, nickname, headPic, isauth and authkeyword, with plain
 * accessors and no checks.
 */
package com.v1.toujiang.domain;

public class FriendShipBean extends TouJiangBean {
	private String uid;
	private String nickname;
	private String headPic;
	/**
	 * isauth is a String here, not a boolean, so compare it as text.
	 */
	private String isauth;
	private String authkeyword;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getIsauth() {
		return isauth;
	}

	public void setIsauth(String isauth) {
		this.isauth = isauth;
	}

	public String getAuthkeyword() {
		return authkeyword;
	}

	public void setAuthkeyword(String authkeyword) {
		this.authkeyword = authkeyword;
	}
}
