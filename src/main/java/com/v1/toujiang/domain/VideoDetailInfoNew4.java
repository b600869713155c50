/*
 * Same video detail record as VideoDetailInfoNew3, except that the ids and creation time are
 * Strings and there is no stype field. Accessors only read and write fields.
 */
package com.v1.toujiang.domain;

public class VideoDetailInfoNew4 extends TouJiangBean {
	/**
	 * videoId, userId and createTime are Strings here, so callers needing numbers must parse them
	 * and handle null or non-numeric text. Moving a value to or from VideoDetailInfoNew3 needs
	 * that parse, for example "1024" becoming 1024L.
	 */
	private String videoId;
	private String userId;
	private String createTime;
	private String videoUrl;
	private String imgUrl;
	private String detail;
	private String scenario;
	private String address;
	private String title;
	/**
	 * virtualAddress and address are separate fields, with nothing linking them.
	 */
	private String virtualAddress;
	private String wabSiteUrl;
	/**
	 * The counters stay ints, as in VideoDetailInfoNew3: they default to 0 and are unchecked.
	 */
	private int praise;
	private int comments;
	private int forward;
	private int playNum;
	/**
	 * The same PlayerInfo type as in VideoDetailInfoNew3, held by reference and null until set.
	 */
	private PlayerInfo userInfo;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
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
