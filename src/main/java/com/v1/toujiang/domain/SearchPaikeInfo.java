/*
 * A plain holder for one search hit about a followed user. It holds the user's id and the followed
 * user's id, name, image, sex and type, along with message and videos strings. Every field starts
 * as an empty string, so the getters return an empty string rather than null unless a setter has
 * passed null.
 */
package com.v1.toujiang.domain;

public class SearchPaikeInfo {
	
	private String userId = "";
	private String focusUserId = "";
	private String focusUserName = "";
	private String focusUserImg = "";
	/**
	 * The field name begins with a capital O, so the setter's parameter otherMsg does not hide it
	 * and the assignment needs no this.
	 */
	private String OtherMsg = "";
	private String focusOntype = "";
	private String videos = "";
	private String focusSex = "";
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getFocusUserId() {
		return focusUserId;
	}
	public void setFocusUserId(String focusUserId) {
		this.focusUserId = focusUserId;
	}
	public String getFocusUserName() {
		return focusUserName;
	}
	public void setFocusUserName(String focusUserName) {
		this.focusUserName = focusUserName;
	}
	public String getFocusUserImg() {
		return focusUserImg;
	}
	public void setFocusUserImg(String focusUserImg) {
		this.focusUserImg = focusUserImg;
	}
	public String getOtherMsg() {
		return OtherMsg;
	}
	public void setOtherMsg(String otherMsg) {
		OtherMsg = otherMsg;
	}
	public String getFocusOntype() {
		return focusOntype;
	}
	public void setFocusOntype(String focusOntype) {
		this.focusOntype = focusOntype;
	}
	public String getVideos() {
		return videos;
	}
	public void setVideos(String videos) {
		this.videos = videos;
	}
	public String getFocusSex() {
		return focusSex;
	}
	public void setFocusSex(String focusSex) {
		this.focusSex = focusSex;
	}
}
