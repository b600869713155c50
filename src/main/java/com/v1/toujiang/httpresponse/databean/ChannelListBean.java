/*
 * Holds a list of ChannelBean entries under data, read and replaced only through its getter and
 * setter.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class ChannelListBean extends CommonBaseBean {

    private List<ChannelBean> data;

    public List<ChannelBean> getData() {
        return data;
    }

    public void setData(List<ChannelBean> data) {
        this.data = data;
    }
}
