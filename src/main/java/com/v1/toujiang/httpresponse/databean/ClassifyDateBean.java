/*
 * Wraps a list of ClassifyBean entries in data; the getter and setter hand over the same list
 * reference, so edits through either are shared.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class ClassifyDateBean extends CommonBaseBean {

    private List<ClassifyBean> data;

    public List<ClassifyBean> getData() {
        return data;
    }

    public void setData(List<ClassifyBean> data) {
        this.data = data;
    }
}
