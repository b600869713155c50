/*
 * Describes one related video entry with a vid, second_id, title, nickname, picture, URL and an
 * int duration.
 */
package com.v1.toujiang.httpresponse.databean;

import com.v1.toujiang.videoplay.videomodel.VideoModel;

/**
 * Subclasses VideoModel instead of CommonBaseBean, so it can be used wherever a VideoModel is
 * expected.
 */
public class RelevanceVideBean extends VideoModel {

    private String vid;
    private String second_id;
    private String title;
    private String nickname;
    private String pic;
    private String url;
    /**
     * duration is an int, so an unset value reads as 0 rather than null; VideoBean keeps duration
     * as text, so copying between the two needs a parse.
     */
    private int duration;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getSecond_id() {
        return second_id;
    }

    public void setSecond_id(String second_id) {
        this.second_id = second_id;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
