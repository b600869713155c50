/*
 * Holds one comment on a video as a VideoModel subclass: comment and author ids, nickname,
 * picture, an int vip value, text, a to_nickname, creation time, an int support flag, support and
 * reply counts, and an EventBusCallBack reference.
 */
package com.v1.toujiang.httpresponse.databean;

import com.v1.toujiang.videoplay.videomodel.VideoModel;

public class VideoCommentBean extends VideoModel {

    private String comment_id;
    private String userid;
    private String nickname;
    private String picture;
    /**
     * vip, is_support, support_num and reply_num are ints, so each reads 0 when never set; a like
     * that raises support_num from 7 to 8 also needs is_support changed in a separate call,
     * because no setter touches another field.
     */
    private int vip;
    private String content;
    private String to_nickname;
    private String create_time;
    private int is_support;
    private int support_num;
    private int reply_num;
    /**
     * transient keeps the callback out of Java serialization of this object, so after
     * deserializing it is null and has to be set again with setEventBusCallBack.
     */
    private transient EventBusCallBack eventBusCallBack;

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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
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

    public int getIs_support() {
        return is_support;
    }

    public void setIs_support(int is_support) {
        this.is_support = is_support;
    }

    public int getSupport_num() {
        return support_num;
    }

    public void setSupport_num(int support_num) {
        this.support_num = support_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public EventBusCallBack getEventBusCallBack() {
        return eventBusCallBack;
    }

    public void setEventBusCallBack(EventBusCallBack eventBusCallBack) {
        this.eventBusCallBack = eventBusCallBack;
    }
}
