/*
 * Serializable settings-page view of one circle: id, background image, name, introduction, member
 * count, category and the two join rules isSecret and isAudit. Each field has the same name and
 * type as in GroupHomePageHeadInfoConfig, so values can be copied across field by field without
 * conversion. All fields are reference types and start null.
 */
package com.v1.toujiang.domain;

import java.io.Serializable;

/**
 * 圈子设置页面config
 */
public class GroupSetupInfoConfig implements Serializable{

    private static final long serialVersionUID = 1L;

    private Long id;
    private String bgImgUrl;
    private String gname;
    private String introduction;
    /**
     * Nullable Long; unboxing it to long without a check throws NullPointerException when it was
     * never set.
     */
    private Long memberUserInfoCount;//成员数量
    private Category category;
    /**
     * Nullable Boolean; null until set, so test for null before using it in a condition.
     */
    private Boolean isSecret;// 谁可以加入此圈子 0：HandPick 1:Everyone
    /**
     * Nullable Boolean like isSecret, so it needs the same null check before unboxing.
     */
    private Boolean isAudit;// 加入是否需要验证

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Long getMemberUserInfoCount() {
        return memberUserInfoCount;
    }

    public void setMemberUserInfoCount(Long memberUserInfoCount) {
        this.memberUserInfoCount = memberUserInfoCount;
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
}
