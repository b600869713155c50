/*
 * Holds one video together with its uploader: the video's id, title, picture, URL and creation
 * time, then the user's id, nickname, picture, signature and an int user_sub value.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class SecondVideoBean extends CommonBaseBean {

    private String id;
    private String title;
    private String pic;
    private String url;
    /**
     * create_time is text as received; nothing converts it, so any ordering on it is string
     * ordering unless the reader parses it first.
     */
    private String create_time;
    private String user_id;
    private String user_nickname;
    private String user_pic;
    private String user_signature;
    /**
     * user_sub is the only int field; unset, it reads 0, and the setter accepts any int, so a
     * change such as 0 to 1 is decided entirely by the caller with no range check here.
     */
    private int user_sub;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getUser_signature() {
        return user_signature;
    }

    public void setUser_signature(String user_signature) {
        this.user_signature = user_signature;
    }

    public int getUser_sub() {
        return user_sub;
    }

    public void setUser_sub(int user_sub) {
        this.user_sub = user_sub;
    }
}
