/*
 * Holds a list of BuddhismThemeBean items in one data field, which is read and replaced whole
 * through its getter and setter.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class BuddhismDataBean extends CommonBaseBean {

    private List<BuddhismThemeBean> data;

    public List<BuddhismThemeBean> getData() {
        return data;
    }

    public void setData(List<BuddhismThemeBean> data) {
        this.data = data;
    }
}
