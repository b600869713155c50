/*
 * Flat user record with plain getters and setters and no logic; VideoDetailInfoNew3 and
 * VideoDetailInfoNew4 both hold one as their userInfo field.
 */
package com.v1.toujiang.domain;

public class PlayerInfo extends TouJiangBean {
	/**
	 * Numeric id; a long defaults to 0 when never set, unlike the String fields, which stay null.
	 */
	private long userId;
	private String userName;
	/**
	 * nickName and nickname are two separate fields with separate accessors, so setting one leaves
	 * the other untouched and a reader must check whichever one its source fills, or both.
	 */
	private String nickName;
	private String nickname;
	private String userImg;
	private String sex;
	private String region;
	private String detail;
	private String state;
	private String sinaName;
	private String dictName;
	/**
	 * Counts are kept as Strings, so callers must parse them and cope with null or non-numeric
	 * text.
	 */
	private String fansCount;
	private String videoCount;
	/**
	 * focusType and isSelected are plain ints defaulting to 0; the class assigns no meaning to
	 * their values.
	 */
	private int focusType;
	private int isSelected;
	/**
	 * The boolean getter is named isExists rather than getExists, following the usual bean
	 * convention for boolean properties.
	 */
	private boolean exists;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSinaName() {
		return sinaName;
	}

	public void setSinaName(String sinaName) {
		this.sinaName = sinaName;
	}

	public String getDictName() {
		return dictName;
	}

	public void setDictName(String dictName) {
		this.dictName = dictName;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getVideoCount() {
		return videoCount;
	}

	public void setVideoCount(String videoCount) {
		this.videoCount = videoCount;
	}

	public int getFocusType() {
		return focusType;
	}

	public void setFocusType(int focusType) {
		this.focusType = focusType;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}
}
