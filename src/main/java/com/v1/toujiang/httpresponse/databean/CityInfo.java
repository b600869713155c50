/*
 * Describes one city by four string fields, with accessors that store and return values unchanged;
 * unset fields stay null.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class CityInfo extends CommonBaseBean {

    private String cid;
    private String cname;
    private String pinyin;
    /**
     * ad_json is held as a raw string; nothing here parses it, so callers decode it themselves and
     * must allow for null.
     */
    private String ad_json;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getAd_json() {
        return ad_json;
    }

    public void setAd_json(String ad_json) {
        this.ad_json = ad_json;
    }
}
