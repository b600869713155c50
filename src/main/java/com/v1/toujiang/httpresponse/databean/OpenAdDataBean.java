/*
 * Wraps a single OpenAdBean in its data field, reachable through getData and setData.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class OpenAdDataBean extends CommonBaseBean {

    private OpenAdBean data;

    public OpenAdBean getData() {
        return data;
    }

    public void setData(OpenAdBean data) {
        this.data = data;
    }
}
