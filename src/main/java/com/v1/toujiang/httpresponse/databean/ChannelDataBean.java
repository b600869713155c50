package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class ChannelDataBean extends CommonBaseBean {

    /**
     * Null when the payload carries no data object.
     */
    private ChannelDataListBean data;

    public ChannelDataListBean getData() {
        return data;
    }

    public void setData(ChannelDataListBean data) {
        this.data = data;
    }
}
