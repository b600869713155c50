/*
 * Detail record for one video: ids and creation time as longs, URLs and text as Strings, four int
 * counters, and a nested PlayerInfo. It differs from VideoDetailInfoNew4 in typing the ids and
 * time as long and in having an stype field.
 */
package com.v1.toujiang.domain;

public class VideoDetailInfoNew3 extends TouJiangBean {
	/**
	 * videoId, userId and createTime are longs that default to 0 when never set, so 0 cannot be
	 * told from a missing value; VideoDetailInfoNew4 keeps the same three as Strings.
	 */
	private long videoId;
	private long userId;
	/**
	 * No unit or epoch is fixed here; the class only stores the number it is given.
	 */
	private long createTime;
	private String videoUrl;
	private String imgUrl;
	private String detail;
	private String scenario;
	private String address;
	private String title;
	/**
	 * stype exists here but not in VideoDetailInfoNew4; VideoInfo carries a field of the same
	 * name.
	 */
	private String stype;
	private String virtualAddress;
	private String wabSiteUrl;
	/**
	 * The four counters are ints with no range checks, so nothing stops a negative value from
	 * being set.
	 */
	private int praise;
	private int comments;
	private int forward;
	private int playNum;
	/**
	 * Held by reference: it is null until setUserInfo runs, and changes made to it through the
	 * getter show in this object.
	 */
	private PlayerInfo userInfo;

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getScenario() {
		return scenario;
	}

	public void setScenario(String scenario) {
		this.scenario = scenario;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getVirtualAddress() {
		return virtualAddress;
	}

	public void setVirtualAddress(String virtualAddress) {
		this.virtualAddress = virtualAddress;
	}

	public String getWabSiteUrl() {
		return wabSiteUrl;
	}

	public void setWabSiteUrl(String wabSiteUrl) {
		this.wabSiteUrl = wabSiteUrl;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getForward() {
		return forward;
	}

	public void setForward(int forward) {
		this.forward = forward;
	}

	public int getPlayNum() {
		return playNum;
	}

	public void setPlayNum(int playNum) {
		this.playNum = playNum;
	}

	public PlayerInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(PlayerInfo userInfo) {
		this.userInfo = userInfo;
	}
}
