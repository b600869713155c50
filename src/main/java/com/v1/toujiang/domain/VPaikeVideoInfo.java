/*
 * Flattens a video record into one serializable object whose ids, counts and times are held as
 * strings, built from either a VideoDetailInfoNew3 or a VideoDetailInfoNew4. Each constructor
 * copies the video fields, turns numeric values into text by string concatenation, and takes the
 * author's display name, avatar, region and sex from the nested user info when it is present.
 * Fields neither constructor fills (related list, topics, follow type, result and browsed flag)
 * are set afterwards through setters. The class declares no no-argument constructor, so every
 * instance starts from one of the two source types.
 */
package com.v1.toujiang.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VPaikeVideoInfo implements Serializable {
    private String videoId;                       //视频id
    private String userId;                       //用户ID
    private String videoUrl;                     //视频地址
    private String imgUrl;                       //图片Url
    private String detail;                       //描述
    private String userName;                     //用户名
    private String create_time;                 //创建时间
    private String scenario;                //场景
    private String address;                      //地址
    private String wabSiteUrl;                      //网站地址
    private String title;                        //标题
    private String praise;                       //喜欢数
    private String userImg;                      //用户图像
    private String region;                       //地区
    private String sex;                          //性别
    private String userDesc;

    private String comments;
    private String forward;

    private String focusOntype;    //用户关注类型

    private String stype;

    /**
     * Starts empty, but both constructors overwrite it with the source's value, so after
     * construction it holds whatever the source returned, null included.
     */
    private String virtualAddress = "";
    private String playnum;

    private ResultInfo result;

    private List<VideoForPaikeInfo> about_list;
    private ArrayList<ThemeInfo4> topics;

    /**
     * Defaults to false; read through isIsbrowsed() and written through setIsbrowsed().
     */
    private boolean isbrowsed;

    public boolean isIsbrowsed() {
        return isbrowsed;
    }

    public void setIsbrowsed(boolean isbrowsed) {
        this.isbrowsed = isbrowsed;
    }

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    /**
     * Copies from the New3 form; video id, user id, creation time, praise, comments, forward and
     * play count go through concatenation with empty text, so a number 42 becomes "42", and if a
     * getter returns an object type a null becomes the text "null". This constructor copies stype
     * but never sets userDesc.
     */
    public VPaikeVideoInfo(VideoDetailInfoNew3 videoInfo) {
        videoId = videoInfo.getVideoId() + "";                     //视频id
        userId = videoInfo.getUserId() + "";                    //用户ID
        videoUrl = videoInfo.getVideoUrl();                   //视频地址
        imgUrl = videoInfo.getImgUrl();                    //图片地址
        detail = videoInfo.getDetail();                         //描述
        create_time = videoInfo.getCreateTime() + "";
        scenario = videoInfo.getScenario();               //场景
        address = videoInfo.getAddress();                      //地址
        title = videoInfo.getTitle();                         //标题
        praise = videoInfo.getPraise() + "";                       //喜欢数

        comments = videoInfo.getComments() + "";
        forward = videoInfo.getForward() + "";
        playnum = videoInfo.getPlayNum() + "";

        stype = videoInfo.getStype();

        // Without user info, userName, userImg, region and sex all stay null.
        if (videoInfo.getUserInfo() != null) {
            // The nickname wins unless it is empty or the literal text "null"; otherwise a
            // non-empty user name is used, and if both fail userName stays null. Example: nickname
            // "null" with user name "abc" gives "abc"; nickname "" with user name "" leaves null.
            if (!TextUtils.isEmpty(videoInfo.getUserInfo().getNickname()) && !videoInfo.getUserInfo().getNickname().equals("null")) {
                userName = videoInfo.getUserInfo().getNickname();                     //用户名
            } else if (!TextUtils.isEmpty(videoInfo.getUserInfo().getUserName())) {
                userName = videoInfo.getUserInfo().getUserName();                     //用户名
            }
            userImg = videoInfo.getUserInfo().getUserImg();                      //用户图像
            // Concatenation makes region text whatever type the source returns.
            region = videoInfo.getUserInfo().getRegion() + "";                  //地区
            sex = videoInfo.getUserInfo().getSex();                      //性别
        }
        // Replaces the empty-text default even when the source returns null.
        virtualAddress = videoInfo.getVirtualAddress();
        wabSiteUrl = videoInfo.getWabSiteUrl();
    }

    /**
     * Copies from the New4 form; video id, user id and creation time are assigned directly, so
     * their getters must already return String, while praise and the three counts are still
     * converted by concatenation. This constructor never sets stype, so it stays null.
     */
    public VPaikeVideoInfo(VideoDetailInfoNew4 videoInfo) {
        videoId = videoInfo.getVideoId();                        //视频id
        userId = videoInfo.getUserId();                    //用户ID
        videoUrl = videoInfo.getVideoUrl();                   //视频地址
        imgUrl = videoInfo.getImgUrl();
        detail = videoInfo.getDetail();                         //描述
        create_time = videoInfo.getCreateTime();
        scenario = videoInfo.getScenario();//场景
        address = videoInfo.getAddress();                      //地址
        title = videoInfo.getTitle();//标题
        praise = videoInfo.getPraise() + "";                       // 喜欢数

        comments = videoInfo.getComments() + "";
        forward = videoInfo.getForward() + "";
        playnum = videoInfo.getPlayNum() + "";

        if (videoInfo.getUserInfo() != null) {
            // Same nickname-then-user-name rule as the New3 constructor, with userName left null
            // if both are empty.
            if (!TextUtils.isEmpty(videoInfo.getUserInfo().getNickname()) && !videoInfo.getUserInfo().getNickname().equals("null")) {
                userName = videoInfo.getUserInfo().getNickname();                      //用户名
            } else if (!TextUtils.isEmpty(videoInfo.getUserInfo().getUserName())) {
                userName = videoInfo.getUserInfo().getUserName();                     //用户名
            }

            userImg = videoInfo.getUserInfo().getUserImg();                      //用户图像
            region = videoInfo.getUserInfo().getRegion() + "";                  //地区
            sex = videoInfo.getUserInfo().getSex();                      //性别
            // Only this constructor fills userDesc, taking it from the user's detail.
            userDesc = videoInfo.getUserInfo().getDetail();                      //用户描述
        }
        virtualAddress = videoInfo.getVirtualAddress();
        wabSiteUrl = videoInfo.getWabSiteUrl();
    }


    /**
     * 视频id
     */
    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * 用户ID
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 视频地址
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * 缩略图Url
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * 详细信息
     */
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * 用户名
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 创建时间
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * 场景
     */
    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    /**
     * 地址
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 标题
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 喜欢数
     */
    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    /**
     * 用户图像
     */
    public String getUserImg() {
        return userImg;
    }

    public String getWabSiteUrl() {
        return wabSiteUrl;
    }

    public void setWabSiteUrl(String wabSiteUrl) {
        this.wabSiteUrl = wabSiteUrl;
    }

    /**
     * 用户图像
     */
    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    /**
     * 地区
     */
    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * 性别
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }


    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every holder of
     * this object.
     */
    public List<VideoForPaikeInfo> getAbout_list() {
        return about_list;
    }

    public void setAbout_list(List<VideoForPaikeInfo> about_list) {
        this.about_list = about_list;
    }

    public String getFocusOntype() {
        return focusOntype;
    }

    public void setFocusOntype(String focusOntype) {
        this.focusOntype = focusOntype;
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

    public String getPlaynum() {
        return playnum;
    }

    public void setPlaynum(String playnum) {
        this.playnum = playnum;
    }

    /**
     * Returns the stored ArrayList itself rather than a copy; it stays null until setTopics is
     * called.
     */
    public ArrayList<ThemeInfo4> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<ThemeInfo4> topics) {
        this.topics = topics;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }
}
