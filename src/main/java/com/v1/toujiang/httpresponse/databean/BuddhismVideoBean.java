/*
 * Data bean for one video entry of BuddhismThemeBean, holding an id, title, picture, play url and
 * duration; it has getters and setters only.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class BuddhismVideoBean extends CommonBaseBean {

    private String vid;
    private String vtitle;
    private String pic;
    private String url;
    /**
     * An int, so it reads 0 when never set.
     */
    private int duration;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVtitle() {
        return vtitle;
    }

    public void setVtitle(String vtitle) {
        this.vtitle = vtitle;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
