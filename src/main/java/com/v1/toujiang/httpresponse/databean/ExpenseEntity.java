/*
 * Wraps a list of CommodityBean items in data; the setter stores the given list reference, not a
 * copy.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class ExpenseEntity extends CommonBaseBean {

    private List<CommodityBean> data;

    public List<CommodityBean> getData() {
        return data;
    }

    public void setData(List<CommodityBean> data) {
        this.data = data;
    }
}
