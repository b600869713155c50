/*
 * Mirrors ActivityInfo field for field, except that the id is a String rather than a long. Every
 * member is a plain getter or setter with no validation, so whatever value is set is returned
 * unchanged.
 */
package com.v1.toujiang.domain;

public class ActivityInfo4 {
    /**
     * A String id can hold any text the source sends, unlike the long id in ActivityInfo.
     */
    private String id;
    private String atitle;
    private String adImgUrl;
    private String bgImgUrl;
    private long startTime;
    private long endTime;
    private long groupId;
    private int isRecommend;
    private String introduction;
    private String participateIn;
    private String winRules;
    private long createTime;
    /**
     * Like ActivityInfo, this keeps the delete marker as an unchecked String.
     */
    private String hasDelete;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Shares the atitle field with getAtitle and setAtitle below, so a write through either pair
     * shows in both.
     */
    public String getaTitle() {
        return atitle;
    }

    public void setaTitle(String aTitle) {
        this.atitle = aTitle;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getParticipateIn() {
        return participateIn;
    }

    public void setParticipateIn(String participateIn) {
        this.participateIn = participateIn;
    }

    public String getWinRules() {
        return winRules;
    }

    public void setWinRules(String winRules) {
        this.winRules = winRules;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHasDelete() {
        return hasDelete;
    }

    public void setHasDelete(String hasDelete) {
        this.hasDelete = hasDelete;
    }

    public String getAtitle() {
        return atitle;
    }

    public void setAtitle(String atitle) {
        this.atitle = atitle;
    }

    /**
     * Reads the separate title field, not atitle.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
