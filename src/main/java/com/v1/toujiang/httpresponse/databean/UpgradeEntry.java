/*
 * Wraps one UpgradeBean under data; getData returns null until setData is called.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class UpgradeEntry extends CommonBaseBean {

    private UpgradeBean data;

    public UpgradeBean getData() {
        return data;
    }

    public void setData(UpgradeBean data) {
        this.data = data;
    }
}
