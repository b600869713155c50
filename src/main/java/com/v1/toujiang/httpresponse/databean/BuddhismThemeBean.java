/*
 * Data bean for a theme that holds an id, title, brief and image url, a nested
 * BuddhismThemeInfoBean, and a list of BuddhismVideoBean entries. It has getters and setters only.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class BuddhismThemeBean extends CommonBaseBean {

    private String id;
    private String title;
    private String brief;
    private String imgurl;
    /**
     * A separate nested object with its own imgurl and brief, next to the top-level fields of the
     * same names; it is null when never set.
     */
    private BuddhismThemeInfoBean themeinfo;
    /**
     * The setter stores the given list itself, so later changes to that list show through
     * getVideoList; the field is null, not empty, until it is set.
     */
    private List<BuddhismVideoBean> videoList;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public BuddhismThemeInfoBean getThemeinfo() {
        return themeinfo;
    }

    public void setThemeinfo(BuddhismThemeInfoBean themeinfo) {
        this.themeinfo = themeinfo;
    }

    public List<BuddhismVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<BuddhismVideoBean> videoList) {
        this.videoList = videoList;
    }
}
