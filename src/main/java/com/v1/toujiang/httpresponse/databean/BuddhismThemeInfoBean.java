/*
 * Nested bean holding an image url and a brief, used as the themeinfo of BuddhismThemeBean; it has
 * getters and setters only.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class BuddhismThemeInfoBean extends CommonBaseBean {

    private String imgurl;
    private String brief;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }
}
