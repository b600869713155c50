package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

/**
 * Wrapper whose data holds the production items; it is null until set.
 */
public class ProductionData extends CommonBaseBean {

    private List<ProductionItemBean> data;

    public List<ProductionItemBean> getData() {
        return data;
    }

    public void setData(List<ProductionItemBean> data) {
        this.data = data;
    }
}
