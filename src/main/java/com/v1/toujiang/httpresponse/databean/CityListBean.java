/*
 * Wraps a list of CityInfo items in data; the setter keeps the passed list itself rather than a
 * copy.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class CityListBean extends CommonBaseBean {

    private List<CityInfo> data;

    public List<CityInfo> getData() {
        return data;
    }

    public void setData(List<CityInfo> data) {
        this.data = data;
    }
}
