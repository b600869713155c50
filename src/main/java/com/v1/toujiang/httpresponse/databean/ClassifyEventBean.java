/*
 * Bundles two string ids and an int position into one object, with accessors that store and return
 * them unchanged.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class ClassifyEventBean extends CommonBaseBean {

    private String cid;
    private String vid;
    /**
     * position is a primitive, so it reads 0 until set and can never be null.
     */
    private int position;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
