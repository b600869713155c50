/*
 * Carries one video entry with the same field names as ChannelVideoBean, except that click_num is
 * an int here; accessors store and return values unchanged.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class ModuleVideoBean extends CommonBaseBean {

    private String aid;
    private String title;
    private String nickname;
    private String imgurl;
    private String type_id;
    private String is_vip;
    /**
     * click_num is a primitive int, so it reads 0 when never set and can't signal a missing value;
     * ChannelVideoBean holds the same field as a nullable string, so code moving values between
     * the two must parse or format it.
     */
    private int click_num;
    private String video_duration;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public int getClick_num() {
        return click_num;
    }

    public void setClick_num(int click_num) {
        this.click_num = click_num;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }
}
