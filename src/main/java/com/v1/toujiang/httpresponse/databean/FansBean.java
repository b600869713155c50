/*
 * Describes one user entry by five string fields with plain accessors and no logic.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class FansBean extends CommonBaseBean {

    private String uid;
    private String nickname;
    private String picture;
    private String sign_info;
    /**
     * type is text rather than an enum or int, so callers compare string values and must handle
     * null when it was never set; FansData keeps its fllow_type as an int instead.
     */
    private String type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getSign_info() {
        return sign_info;
    }

    public void setSign_info(String sign_info) {
        this.sign_info = sign_info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
