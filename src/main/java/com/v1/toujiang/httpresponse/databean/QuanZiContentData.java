/*
 * Wraps a single QuanZiContentBean in its data field with a plain getter and setter.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class QuanZiContentData extends CommonBaseBean {

    private QuanZiContentBean data;

    public QuanZiContentBean getData() {
        return data;
    }

    public void setData(QuanZiContentBean data) {
        this.data = data;
    }
}
