/*
 * Bean for a response body whose data object carries one url string; it has plain getters and
 * setters only, and any field never set stays null.
 */
package com.v1.toujiang.httpresponse;

import com.common.core.base.CommonBaseBean;

public class AutoLoginBody extends CommonBaseBean {

    private AutoLoginData data;

    public AutoLoginData getData() {
        return data;
    }

    public void setData(AutoLoginData data) {
        this.data = data;
    }

    public static class AutoLoginData extends CommonBaseBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
