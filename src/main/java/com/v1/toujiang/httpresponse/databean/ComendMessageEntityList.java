/*
 * Holds a list of ComendMessageBean items in one data field, replaced and returned whole by
 * reference with no copying.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class ComendMessageEntityList extends CommonBaseBean {

    private List<ComendMessageBean> data;

    public List<ComendMessageBean> getData() {
        return data;
    }

    public void setData(List<ComendMessageBean> data) {
        this.data = data;
    }
}
