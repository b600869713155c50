/*
 * Holds the profile shown on a user's personal page on top of BaseInfo: name, avatar, bio, sex,
 * region, counters, background image, the viewer's follow state and a certification flag. The
 * counters and follow state are Strings, while the certification flag is an int, so checks compare
 * "1" for focusOntype but 1 for isCertification. Unlike LoginInfo, it is a plain bean with no
 * shared instance and no persistence of its own.
 */
package com.v1.toujiang.domain;

//个人中心的bean
public class MyCenterInfo extends BaseInfo {
	/**
	 * userName and nickname are kept separately; per its note, nickname holds the stored real
	 * name.
	 */
	private String userName;
	private String userImg;
	private String detail;
	private String sex;
	private String region;
	private String focusOnCounts;// 关注数
	private String fansCounts;// 粉丝数
	/**
	 * Counts arrive as Strings, so a caller must parse them before adding or comparing them
	 * numerically.
	 */
	private String releaseCounts;// 发布内容数
	private String forwardCounts;// 转发数
	private String collectionCounts;// 收藏数
	private String focusOntype;// 0表示未关注，1表示已关注
	private String nickname;// 本地存储真实姓名
	private String backgroundImg;// 背景图片
	//是否加V认证 0:不认证 1：认证
	private int isCertification;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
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

	public String getFocusOnCounts() {
		return focusOnCounts;
	}

	public void setFocusOnCounts(String focusOnCounts) {
		this.focusOnCounts = focusOnCounts;
	}

	public String getFansCounts() {
		return fansCounts;
	}

	public void setFansCounts(String fansCounts) {
		this.fansCounts = fansCounts;
	}

	public String getReleaseCounts() {
		return releaseCounts;
	}

	public void setReleaseCounts(String releaseCounts) {
		this.releaseCounts = releaseCounts;
	}

	public String getForwardCounts() {
		return forwardCounts;
	}

	public void setForwardCounts(String forwardCounts) {
		this.forwardCounts = forwardCounts;
	}

	public String getCollectionCounts() {
		return collectionCounts;
	}

	public void setCollectionCounts(String collectionCounts) {
		this.collectionCounts = collectionCounts;
	}

	public String getFocusOntype() {
		return focusOntype;
	}

	/**
	 * Expected to be "0" or "1" per the field note, but the setter accepts any String.
	 */
	public void setFocusOntype(String focusOntype) {
		this.focusOntype = focusOntype;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getBackgroundImg() {
		return backgroundImg;
	}

	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}

	/**
	 * Returns 0 when the value was never set, which the field note treats as not certified.
	 */
	public int getIsCertification() {
		return isCertification;
	}

	public void setIsCertification(int isCertification) {
		this.isCertification = isCertification;
	}	
}
