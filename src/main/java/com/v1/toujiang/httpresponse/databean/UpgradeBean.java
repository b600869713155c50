/*
 * Describes an update offer with a title, a URL and an update_type string.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class UpgradeBean extends CommonBaseBean {

    private String title;
    private String url;
    /**
     * update_type is text, not an enum; any branch on it compares strings and has to handle null.
     */
    private String update_type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }
}
