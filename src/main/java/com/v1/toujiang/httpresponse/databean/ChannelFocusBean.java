/*
 * One focus entry, as RecommendFragment2 collects them and posts them in an ArrayList. It holds a
 * type id, an element id, a title, a subtitle, an image url and a link url, all kept as strings.
 * It has getters and setters only, and any field never set stays null.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class ChannelFocusBean extends CommonBaseBean {

    private String type_id;
    private String el_id;
    private String title;
    private String sub_title;
    private String image_url;
    private String link_url;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
