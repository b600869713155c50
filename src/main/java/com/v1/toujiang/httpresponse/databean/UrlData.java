/*
 * Wraps a link: data holds a nested Url whose only field is url, so reading it takes
 * getData().getUrl() after checking data for null.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class UrlData extends CommonBaseBean {

    private Url data;

    public Url getData() {
        return data;
    }

    public void setData(Url data) {
        this.data = data;
    }

    public static class Url extends CommonBaseBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
