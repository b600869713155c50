/*
 * Holds one ContentDetailBean in its data field, stored and returned as given with no checks.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class ContentData extends CommonBaseBean {

    private ContentDetailBean data;

    public ContentDetailBean getData() {
        return data;
    }

    public void setData(ContentDetailBean data) {
        this.data = data;
    }
}
