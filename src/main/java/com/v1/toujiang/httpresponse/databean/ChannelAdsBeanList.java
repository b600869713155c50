/*
 * Keeps a list of ChannelAdsKeyBean entries under the field android, stored and returned by
 * reference without copying or checks.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class ChannelAdsBeanList extends CommonBaseBean {

    private List<ChannelAdsKeyBean> android;

    public List<ChannelAdsKeyBean> getAndroid() {
        return android;
    }

    public void setAndroid(List<ChannelAdsKeyBean> android) {
        this.android = android;
    }
}
