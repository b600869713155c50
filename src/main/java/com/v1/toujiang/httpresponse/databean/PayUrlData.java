/*
 * Wraps a payment link: data holds a nested PayUrl whose only field is url, so reading the link
 * takes getData().getUrl(), and data has to be checked for null first because nothing here sets it
 * by default.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class PayUrlData extends CommonBaseBean {

    private PayUrl data;

    public PayUrl getData() {
        return data;
    }

    public void setData(PayUrl data) {
        this.data = data;
    }

    public static class PayUrl extends CommonBaseBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
