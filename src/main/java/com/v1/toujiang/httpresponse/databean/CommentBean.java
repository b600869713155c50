/*
 * Holds one comment as eleven string fields on top of VideoModel. An instance can therefore be
 * passed wherever a VideoModel is expected while it also carries the comment's text and author
 * data.
 */
package com.v1.toujiang.httpresponse.databean;

import com.v1.toujiang.videoplay.videomodel.VideoModel;

/**
 * Extends VideoModel rather than CommonBaseBean like its siblings, so its inherited behaviour
 * comes from VideoModel, and any change to that base class affects this one too.
 */
public class CommentBean extends VideoModel {

    private String comment_id;
    private String userid;
    private String nickname;
    private String avatar;
    /**
     * isauth, authname and authkeyword are plain strings with no link between them; nothing here
     * clears the names when isauth changes.
     */
    private String isauth;
    private String authname;
    private String authkeyword;
    private String content;
    private String to_nickname;
    private String create_time;
    /**
     * floor is stored as text, so ordering comments by it needs a numeric parse by the caller;
     * comparing the strings directly would put "10" before "9".
     */
    private String floor;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIsauth() {
        return isauth;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    public String getAuthname() {
        return authname;
    }

    public void setAuthname(String authname) {
        this.authname = authname;
    }

    public String getAuthkeyword() {
        return authkeyword;
    }

    public void setAuthkeyword(String authkeyword) {
        this.authkeyword = authkeyword;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }
}
