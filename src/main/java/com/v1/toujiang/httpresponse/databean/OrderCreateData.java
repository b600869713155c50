/*
 * Wraps one OrderCreateBean under data, which holds three strings: token, key and ordernumber.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class OrderCreateData extends CommonBaseBean {

    private OrderCreateBean data;

    public OrderCreateBean getData() {
        return data;
    }

    public void setData(OrderCreateBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built alone; its three fields are set independently, and nothing
     * here checks that they belong together.
     */
    public static class OrderCreateBean extends CommonBaseBean {

        private String token;
        private String key;
        /**
         * ordernumber stays a string, so leading zeros and long values are kept exactly as set.
         */
        private String ordernumber;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }
    }
}
