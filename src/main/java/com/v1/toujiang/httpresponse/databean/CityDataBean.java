/*
 * Holds a single CityInfo in its data field, stored and returned as given.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class CityDataBean extends CommonBaseBean{

    private CityInfo data;

    public CityInfo getData() {
        return data;
    }

    public void setData(CityInfo data) {
        this.data = data;
    }
}
