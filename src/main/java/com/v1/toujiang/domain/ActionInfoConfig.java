/*
 * Carries one activity configuration on top of ResultInfo2: an int id, ad and background image
 * URLs, start, end and creation times as longs, group and recommendation values, a group name,
 * text sections, a title and an attached UserInfo. Each field has a plain getter and setter with
 * no checks or derived values, so any field never set keeps Java's default of 0 or null.
 */
package com.v1.toujiang.domain;

public class ActionInfoConfig extends ResultInfo2 {
    private static final long serialVersionUID = 1L;

    private int id;
    private String adImgUrl;
    private String bgImgUrl;
    private long startTime;
    private long endTime;
    private int groupId;
    private String gname;
    /**
     * Kept as an int rather than a boolean, and the class puts no limit on the values it accepts.
     */
    private int isRecommend;
    private String introduction;
    private String participateIn;//如何参与
    private String winRules;//参与规则
    private long createTime;
    /**
     * The title is set and read through its own accessors placed before the older ones. Nothing
     * links it to gname or introduction.
     */
    private String atitle;

    /**
     * The only nested object here; it stays null unless setUserInfo is called or whatever fills
     * the bean supplies it.
     */
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getAtitle() {
        return atitle;
    }

    public void setAtitle(String atitle) {
        this.atitle = atitle;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The id is an int here, while ActivityInfo uses a long and ActivityInfo4 a String for the
     * same name.
     */
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getAdImgUrl() {
        return adImgUrl;
    }
    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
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
    public int getGroupId() {
        return groupId;
    }
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
    public String getGname() {
        return gname;
    }
    public void setGname(String gname) {
        this.gname = gname;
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
}
