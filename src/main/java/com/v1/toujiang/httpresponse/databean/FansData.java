/*
 * Holds one entry as twelve string fields and one int. The strings are a userid, nickname, avatar
 * and signature group, a parallel to_-prefixed group, three auth fields and last_id, with
 * fllow_type as the int. Accessors store and return values unchanged.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class FansData extends CommonBaseBean {

    private String userid;
    private String nickname;
    private String avatar;
    private String signature;
    /**
     * The to_ fields mirror the four plain ones but are set separately; nothing copies or checks
     * values between the two groups.
     */
    private String to_userid;
    private String to_nickname;
    private String to_avatar;
    private String to_signature;
    /**
     * isauth, auth_name and auth_keyword are independent strings; here they carry an underscore,
     * unlike CommentBean's authname and authkeyword.
     */
    private String isauth;
    private String auth_name;
    private String auth_keyword;
    /**
     * fllow_type is a primitive int, so it reads 0 until set and can never be null, unlike the
     * string fields around it.
     */
    private int fllow_type;
    /**
     * last_id is stored as text exactly as given; nothing here derives it from userid or
     * to_userid.
     */
    private String last_id;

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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public String getTo_signature() {
        return to_signature;
    }

    public void setTo_signature(String to_signature) {
        this.to_signature = to_signature;
    }

    public String getIsauth() {
        return isauth;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    public String getAuth_name() {
        return auth_name;
    }

    public void setAuth_name(String auth_name) {
        this.auth_name = auth_name;
    }

    public String getAuth_keyword() {
        return auth_keyword;
    }

    public void setAuth_keyword(String auth_keyword) {
        this.auth_keyword = auth_keyword;
    }

    public int getFllow_type() {
        return fllow_type;
    }

    public void setFllow_type(int fllow_type) {
        this.fllow_type = fllow_type;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }
}
