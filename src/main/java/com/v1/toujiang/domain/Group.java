/*
 * Serializable bean describing one circle: identity, names, images, owner, location, join rules,
 * recommendation flags, counters and a local tab-selection flag. Several string fields start as
 * empty strings, while the boxed Integer, Float, Long and Boolean fields start null. Getters such
 * as getIsSecret or getClicks can therefore return null, and unboxing them without a check throws
 * NullPointerException. No serialVersionUID is declared, so the computed default changes whenever
 * the class shape changes.
 */
package com.v1.toujiang.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子bean类
 *
 */
public class Group implements Serializable{

	private String id = "";
	private String bgImgUrl = "";
	private String gname = "";
	private String nickname = "";
	private String shortName = "";
	private String introduction = "";
	/**
	 * Boxed Integer, null until set; assigning it to an int unboxes it and throws if it is still
	 * null.
	 */
	private Integer ownerId;
	/**
	 * Coordinates are stored as Float, so they keep only float precision and are null until set.
	 */
	private Float locationLongitude;
	private Float locationLatitude;
	private String locationName;
	/**
	 * Set to null explicitly. The getter returns the stored list reference itself, so changes a
	 * caller makes to that list show up in this object.
	 */
	private ArrayList<PlayerInfo> listInfo = null;
	private Boolean isTop;
	private Boolean isRecommended; // 是否推荐圈子
	private String recommendedBgImgUrl;
	private String recommendedDescription;
	/**
	 * Primitive boolean, so it reads false when never set, unlike the nullable Boolean
	 * isRecommended above.
	 */
	private boolean isOfficialRecommended; // 是否是官方推荐圈子
	private Category category; // 分类
	private Boolean isSecret;// 谁可以加入此圈子 0：HandPick 1:Everyone
	private Boolean isAudit;// 加入是否需要验证
	/**
	 * Primitive int, so an unset type reads as 0.
	 */
	private int gtype;
	private String cstate = "";
	private Long presetNumber;// 人数合理值
	private Long clicks;// 点击量
	/**
	 * Primitive long, so an unset time reads as 0 rather than null.
	 */
	private long createTime;// 创建时间
	/**
	 * Primitive int, so it defaults to 0, while userInfoCount below is a nullable Long.
	 */
	private int userCount;
	/**
	 * Kept as a string starting empty, whereas GroupHomePageHeadInfoConfig holds its video count
	 * as a Long, so moving values between them needs parsing.
	 */
	private String videoCount = ""; // 视频数量
	private Long userInfoCount;
	/**
	 * Public with no getter or setter, so code reads and writes it directly. It starts at 0.
	 */
	public int isSelected = 0;  //  手动添加的圈子是否被选择添加到tab栏。0未选 1被选



	public String getGname() {
		return gname;
	}
	public void setGname(String gname) {
		this.gname = gname;
	}
	public int getGtype() {
		return gtype;
	}
	public void setGtype(int gtype) {
		this.gtype = gtype;
	}
	public String getCstate() {
		return cstate;
	}
	public void setCstate(String cstate) {
		this.cstate = cstate;
	}
	public String getRecommendedBgImgUrl() {
		return recommendedBgImgUrl;
	}
	public void setRecommendedBgImgUrl(String recommendedBgImgUrl) {
		this.recommendedBgImgUrl = recommendedBgImgUrl;
	}
	public String getRecommendedDescription() {
		return recommendedDescription;
	}
	public void setRecommendedDescription(String recommendedDescription) {
		this.recommendedDescription = recommendedDescription;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBgImgUrl() {
		return bgImgUrl;
	}
	public void setBgImgUrl(String bgImgUrl) {
		this.bgImgUrl = bgImgUrl;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	
	
	
	public Integer getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(Integer ownerId) {
		this.ownerId = ownerId;
	}
	public Float getLocationLongitude() {
		return locationLongitude;
	}
	public void setLocationLongitude(Float locationLongitude) {
		this.locationLongitude = locationLongitude;
	}
	public Float getLocationLatitude() {
		return locationLatitude;
	}
	public void setLocationLatitude(Float locationLatitude) {
		this.locationLatitude = locationLatitude;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public ArrayList<PlayerInfo> getListInfo() {
		return listInfo;
	}
	public void setListInfo(ArrayList<PlayerInfo> listInfo) {
		this.listInfo = listInfo;
	}
	
	public Category getCategory() {
		return category;
	}
	public void setCategory(Category category) {
		this.category = category;
	}

	
	public Boolean getIsSecret() {
		return isSecret;
	}
	public void setIsSecret(Boolean isSecret) {
		this.isSecret = isSecret;
	}
	public Boolean getIsAudit() {
		return isAudit;
	}
	public void setIsAudit(Boolean isAudit) {
		this.isAudit = isAudit;
	}
	public Long getPresetNumber() {
		return presetNumber;
	}
	public void setPresetNumber(Long presetNumber) {
		this.presetNumber = presetNumber;
	}
	public Long getClicks() {
		return clicks;
	}
	public void setClicks(Long clicks) {
		this.clicks = clicks;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getVideoCount() {
		return videoCount;
	}
	public void setVideoCount(String videoCount) {
		this.videoCount = videoCount;
	}
	public Long getUserInfoCount() {
		return userInfoCount;
	}
	public void setUserInfoCount(Long userInfoCount) {
		this.userInfoCount = userInfoCount;
	}
	public Boolean getIsTop() {
		return isTop;
	}
	public void setIsTop(Boolean isTop) {
		this.isTop = isTop;
	}
	public Boolean getIsRecommended() {
		return isRecommended;
	}
	public void setIsRecommended(Boolean isRecommended) {
		this.isRecommended = isRecommended;
	}
	/**
	 * The getter is named isOfficialRecommended and the setter setOfficialRecommended, so
	 * bean-style tools see the property as officialRecommended, not isOfficialRecommended.
	 */
	public boolean isOfficialRecommended() {
		return isOfficialRecommended;
	}
	public void setOfficialRecommended(boolean isOfficialRecommended) {
		this.isOfficialRecommended = isOfficialRecommended;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

}
