/*
 * Describes one video item in a listing: its aid, title, image URL, VIP flag, duration, two
 * separate state fields and a last_id. Every field is a String, so nothing is validated or
 * converted here.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class ProductionItemBean extends CommonBaseBean {

    private String aid;
    private String title;
    private String imgurl;
    /**
     * is_vip is text, not a boolean; any check must compare it as a string and treat null as
     * unset, since no default is applied.
     */
    private String is_vip;
    private String video_duration;
    /**
     * video_state and video_status are distinct fields with their own setters; setting one never
     * changes the other.
     */
    private String video_state;
    private String video_status;
    private String last_id;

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

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getVideo_state() {
        return video_state;
    }

    public void setVideo_state(String video_state) {
        this.video_state = video_state;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }
}
