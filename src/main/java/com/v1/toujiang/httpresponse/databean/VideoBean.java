/*
 * Describes one video in a list: ids for the video and its uploader, title, uploader nickname,
 * three separate image fields (pic, vpic, picture), URL, duration, an int play count, a status
 * with its message, and a creation time.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class VideoBean extends CommonBaseBean {

    private String vid;
    private String uid;
    private String title;
    private String nickname;
    private String pic;
    /**
     * pic, vpic and picture are unrelated fields; setting one leaves the others unchanged, so code
     * choosing an image must decide what to fall back on when one is null.
     */
    private String vpic;
    private String picture;
    private String url;
    /**
     * duration is text here, whereas RelevanceVideBean stores it as an int, so copying between
     * them needs a parse.
     */
    private String duration;
    /**
     * playNum is the only int; it reads 0 when never set, and the setter accepts any value,
     * negatives included.
     */
    private int playNum;
    /**
     * status and statusMessage are set separately; nothing keeps the message in step with the
     * status.
     */
    private String status;
    private String statusMessage;
    private String create_time;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVpic() {
        return vpic;
    }

    public void setVpic(String vpic) {
        this.vpic = vpic;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
