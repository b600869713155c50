/*
 * Holds a list of BarrageBean items in one data field, which is read and replaced whole through
 * its getter and setter.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class BarrageBeanData extends CommonBaseBean {

    private List<BarrageBean> data;

    public List<BarrageBean> getData() {
        return data;
    }

    public void setData(List<BarrageBean> data) {
        this.data = data;
    }
}
