/*
 * Wraps a list of FansData items in data; it stays null until setData is called.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class FansDataEntity extends CommonBaseBean {

    private List<FansData> data;

    public List<FansData> getData() {
        return data;
    }

    public void setData(List<FansData> data) {
        this.data = data;
    }
}
