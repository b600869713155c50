/*
 * Carries one raw string in data; any structure inside it is left for the caller to decode.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class DiscoveryAdEntity extends CommonBaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
