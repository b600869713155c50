/*
 * Holds one comment message as twelve string fields, each with a getter and setter that pass
 * values through unchanged; there is no logic, validation or computed field.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class ComendMessageBean extends CommonBaseBean {

    private String comment_id;
    private String userid;
    private String nickname;
    private String picture;
    /**
     * is_vip is text, not a boolean, so callers compare it as a string and must allow for null
     * when it was never set.
     */
    private String is_vip;
    private String content;
    /**
     * create_time is stored in whatever text form it was set; no date parsing or formatting
     * happens here.
     */
    private String create_time;
    /**
     * type_id, el_id and el_type are three separate strings, and nothing here checks that they
     * agree.
     */
    private String type_id;
    private String el_id;
    private String el_type;
    /**
     * reply_id and reply_title are independent fields; setting one does not fill or clear the
     * other, so a caller can see one without the other.
     */
    private String reply_id;
    private String reply_title;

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

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getEl_id() {
        return el_id;
    }

    public void setEl_id(String el_id) {
        this.el_id = el_id;
    }

    public String getEl_type() {
        return el_type;
    }

    public void setEl_type(String el_type) {
        this.el_type = el_type;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getReply_title() {
        return reply_title;
    }

    public void setReply_title(String reply_title) {
        this.reply_title = reply_title;
    }
}
