/*
 * Describes one module element by five string fields, each with a pass-through getter and setter.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class ModuleBean extends CommonBaseBean {

    /**
     * type is text, so any branching on it is a string comparison done by callers, which must also
     * handle null.
     */
    private String type;
    private String el_id;
    private String title;
    private String image;
    /**
     * link is stored unchanged, with no format check.
     */
    private String link;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
