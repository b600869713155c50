/*
 * Holds a list of PayListBean.PayContentBean entries behind a getter and setter. The entries reuse
 * the content type nested in PayListBean from the domain package.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;
import com.v1.toujiang.domain.PayListBean;

import java.util.List;

public class ReportDataBean extends CommonBaseBean {
    private List<PayListBean.PayContentBean> data;

    public List<PayListBean.PayContentBean> getData() {
        return data;
    }

    public void setData(List<PayListBean.PayContentBean> data) {
        this.data = data;
    }
}
