/*
 * Holds one ClassifyChannelDataBean in its data field, stored and returned by reference with no
 * checks.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class ClassifyChannelDataListBean extends CommonBaseBean {

    private ClassifyChannelDataBean data;

    public ClassifyChannelDataBean getData() {
        return data;
    }

    public void setData(ClassifyChannelDataBean data) {
        this.data = data;
    }
}
