/*
 * Wraps one VideoDetailsBean in its data field with a plain getter and setter.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class VideoDetailsData extends CommonBaseBean {

    private VideoDetailsBean data;

    public VideoDetailsBean getData() {
        return data;
    }

    public void setData(VideoDetailsBean data) {
        this.data = data;
    }
}
