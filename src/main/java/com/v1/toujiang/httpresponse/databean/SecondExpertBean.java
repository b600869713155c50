/*
 * Holds one comment from a user shown with a profession: ids for the entry and its comment, the
 * author's userid, nickname, picture and profession, a title and text, the viewer's support flag,
 * three int counters and a border colour string.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class SecondExpertBean extends CommonBaseBean {

    private String id;
    private String comment_id;
    private String userid;
    private String nickname;
    private String picture;
    private String profession;
    private String title;
    private String content;
    /**
     * is_support is an int flag; when never set it reads 0, the same as an explicit 0, so unset
     * and not supported cannot be told apart.
     */
    private int is_support;
    /**
     * The three counters are ints defaulting to 0; raising one, say flower_num from 4 to 5, is a
     * plain setter call with no bound check, and no other field or bean is updated with it.
     */
    private int flower_num;
    private int shit_num;
    private int reply_num;
    /**
     * borderColor is stored exactly as given; no colour parsing happens here, so a malformed value
     * only shows up where it is used.
     */
    private String borderColor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_support() {
        return is_support;
    }

    public void setIs_support(int is_support) {
        this.is_support = is_support;
    }

    public int getFlower_num() {
        return flower_num;
    }

    public void setFlower_num(int flower_num) {
        this.flower_num = flower_num;
    }

    public int getShit_num() {
        return shit_num;
    }

    public void setShit_num(int shit_num) {
        this.shit_num = shit_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }
}
