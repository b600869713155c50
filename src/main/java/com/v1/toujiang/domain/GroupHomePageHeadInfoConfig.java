/*
 * Serializable header data for a circle's home page: identity, name, background image, category,
 * join rules, owner, introduction, member and video counts, the viewer's join state, plus a msg
 * and code pair. Every field other than code is a reference type and starts null. Code is the only
 * primitive and defaults to 0.
 */
package com.v1.toujiang.domain;

import java.io.Serializable;

/**
 * 圈子主页面头部信息
 */
public class GroupHomePageHeadInfoConfig implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Long here, whereas Group keeps its id as a String, so converting between the two needs
     * parsing or formatting.
     */
    private Long id;
    private String gname;
    private String bgImgUrl;
    private Category category;
    private Boolean isSecret;// 谁可以加入此圈子 0：HandPick 1:Everyone
    private Boolean isAudit;// 加入是否需要验证
    private PlayerInfo ownerUserInfo;//圈子创建者
    private String introduction;
    /**
     * Nullable Long; check it for null before unboxing it to long.
     */
    private Long memberUserInfoCount;//成员数量
    private Long videoCount;//视频数量
    /**
     * Nullable Boolean; using it directly in a condition unboxes it and throws when it was never
     * set.
     */
    private Boolean isJoin;//是否加入
    /**
     * Boxed Integer here, while Group holds gtype as a primitive int, so copying from here to
     * Group needs a null check first.
     */
    private Integer gtype;
    private String msg;
    /**
     * Primitive int, so a missing code reads as 0 and cannot be told apart from an explicit 0.
     */
    private int code;



    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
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

    public Boolean getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(Boolean isJoin) {
        this.isJoin = isJoin;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public PlayerInfo getOwnerUserInfo() {
        return ownerUserInfo;
    }

    public void setOwnerUserInfo(PlayerInfo ownerUserInfo) {
        this.ownerUserInfo = ownerUserInfo;
    }

    public Long getMemberUserInfoCount() {
        return memberUserInfoCount;
    }

    public void setMemberUserInfoCount(Long memberUserInfoCount) {
        this.memberUserInfoCount = memberUserInfoCount;
    }

    public Long getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(Long videoCount) {
        this.videoCount = videoCount;
    }

    public Integer getGtype() {
        return gtype;
    }

    public void setGtype(Integer gtype) {
        this.gtype = gtype;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
