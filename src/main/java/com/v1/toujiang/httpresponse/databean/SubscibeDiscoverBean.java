/*
 * Holds five String fields, pgcid, pgcname, picture, sign_info and sub, each with a getter and
 * setter and no further logic.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class SubscibeDiscoverBean extends CommonBaseBean {
    private String pgcid;


    public String getSign_info() {
        return sign_info;
    }

    public void setSign_info(String sign_info) {
        this.sign_info = sign_info;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * sign_info and picture are declared after their accessors, which Java allows. sub is a String
     * as well, so a caller testing it must compare text rather than a boolean.
     */
    private String sign_info;
		private String picture;
		private String pgcname;
		private String sub;

    public String getPgcid() {
        return pgcid;
    }

    public void setPgcid(String pgcid) {
        this.pgcid = pgcid;
    }

    public String getPgcname() {
        return pgcname;
    }

    public void setPgcname(String pgcname) {
        this.pgcname = pgcname;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }
}
