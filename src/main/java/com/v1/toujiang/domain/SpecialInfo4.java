/*
 * Holds one zone's data as a serializable bean: identity, ordering and flag fields, a list of
 * videos, counts, timestamps, and the owning user's id and PlayerInfo. Some fields are public and
 * also have getters and setters, so a direct write and a setter call change the same value. The
 * rest are private and reach callers only through accessors. The String fields other than id,
 * userId and name start as empty strings rather than null.
 */
package com.v1.toujiang.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialInfo4 implements Serializable {
    /**
     * createTime, seq, id and the flag fields below are public, so code may bypass the setters;
     * any logic added to a setter will not run for those direct writes.
     */
    public long createTime;
    public int seq;
    public String id;
    public String type = "";
    public String style = "";// 推荐的专区0，分类的专区1
    public String hasDelete = "";
    public int isHot;
    /**
     * Null until setListVideo is called; getListVideo hands back this same list object, so changes
     * a caller makes to it show up in this bean.
     */
    public ArrayList<VideoInfo> listVideo;
    private long albumVideoCount;// 专辑下视频的数量
    private long videoCount;// 专区下视频的个数
    private long lastUseTime;
    private String userId;
    private PlayerInfo userInfo;
    private String name;
    /**
     * Starts empty, not null, so callers can compare it without a null check until a setter stores
     * null.
     */
    private String aname = "";
    private long updateTime;
    private String oaName = "";// 用户上次使用的专辑名称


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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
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
