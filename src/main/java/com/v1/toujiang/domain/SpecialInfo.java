/*
 * A serializable album or series record. Some fields are public and can be read directly: type,
 * style, id, createTime, listVideo, hasDelete, seq and isHot. The other fields are private and
 * used through getters and setters. id is a boxed Long and may be null, while every other number
 * is a primitive that defaults to 0.
 */
package com.v1.toujiang.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialInfo implements Serializable{
	public String type = "";
	public String style = "";
	/**
	 * getId returns this Long unchanged, so assigning it to a long when unset throws
	 * NullPointerException.
	 */
	public Long id ; //专辑,系列
	public long createTime; //专辑,系列
	/**
	 * The list is stored as given and never created here, so it stays null until setListVideo is
	 * called. Java serialization of this record also requires the VideoInfo elements to be
	 * serializable.
	 */
	public ArrayList<VideoInfo> listVideo; //专辑,系列
	public String hasDelete = ""; //专辑,系列
	public int seq; //热门专辑,栏目
	public int isHot;//热门专辑,栏目
	//专辑信息
	private long videoCount;
	/**
	 * albumVideoCount and videoCount are set independently, and neither is worked out from the
	 * other or from listVideo.
	 */
	private long albumVideoCount;
	/**
	 * Unlike oaName and aname, name has no empty-string default and reads null until set.
	 */
	private String name;
	private long updateTime;
	private long userId;
	/**
	 * Serializing a record with userInfo set requires PlayerInfo to be serializable as well.
	 */
	private PlayerInfo userInfo;
	private String oaName="";
	private long lastUseTime;
	private String aname="";
	
	public String getAname() {
		return aname;
	}
	public void setAname(String aname) {
		this.aname = aname;
	}
	
	public long getLastUseTime() {
		return lastUseTime;
	}
	public void setLastUseTime(long lastUseTime) {
		this.lastUseTime = lastUseTime;
	}
	
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public PlayerInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(PlayerInfo userInfo) {
		this.userInfo = userInfo;
	}
	public String getOaName() {
		return oaName;
	}
	public void setOaName(String oaName) {
		this.oaName = oaName;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public ArrayList<VideoInfo> getListVideo() {
		return listVideo;
	}
	public void setListVideo(ArrayList<VideoInfo> listVideo) {
		this.listVideo = listVideo;
	}
	public String getHasDelete() {
		return hasDelete;
	}
	public void setHasDelete(String hasDelete) {
		this.hasDelete = hasDelete;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public int getIsHot() {
		return isHot;
	}
	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}
	public long getVideoCount() {
		return videoCount;
	}
	public void setVideoCount(long videoCount) {
		this.videoCount = videoCount;
	}
	public long getAlbumVideoCount() {
		return albumVideoCount;
	}
	public void setAlbumVideoCount(long albumVideoCount) {
		this.albumVideoCount = albumVideoCount;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
}
