/*
 * Describes one live entry by four string fields with accessors that store and return them
 * unchanged.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class LiveVideoBean extends CommonBaseBean {

    private String id;
    private String title;
    private String iconurl;
    /**
     * iconurl and liveurl are kept as plain strings; nothing here checks their format, so an empty
     * or malformed value reaches the caller as is.
     */
    private String liveurl;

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

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }
}
