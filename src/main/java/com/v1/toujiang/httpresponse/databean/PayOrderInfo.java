/*
 * Wraps a single PayOrderBean under data; getData returns null until setData has been called.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class PayOrderInfo extends CommonBaseBean {

    private PayOrderBean data;

    public PayOrderBean getData() {
        return data;
    }

    public void setData(PayOrderBean data) {
        this.data = data;
    }
}
