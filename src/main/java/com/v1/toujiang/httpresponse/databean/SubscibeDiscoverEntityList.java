/*
 * Holds a list of SubscibeDiscoverBean entries, each with five String fields, behind a getter and
 * setter; the list is null until set.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class SubscibeDiscoverEntityList extends CommonBaseBean {
    private List<SubscibeDiscoverBean> data;

    public List<SubscibeDiscoverBean> getData() {
        return data;
    }

    public void setData(List<SubscibeDiscoverBean> data) {
        this.data = data;
    }
}
