/*
 * Wraps a response whose data field is an AuthInfoData. That holds description, label, phone and
 * picture strings, a desc text, an int status and its status_str text, each with plain accessors
 * and no checks. Both classes extend TouJiangBean, and the inner one is static, so it can be
 * created without a wrapper instance.
 */
package com.v1.toujiang.domain;

public class AuthInfoDataBean extends TouJiangBean {

    /**
     * Null until setData is called or the bean is filled from a response.
     */
    private AuthInfoData data;

    public AuthInfoData getData() {
        return data;
    }

    public void setData(AuthInfoData data) {
        this.data = data;
    }

    public static class AuthInfoData extends TouJiangBean {

        private String auth_desc;
        private String auth_label;
        private String auth_phone;
        private String auth_pic;
        private String desc;
        /**
         * status and status_str are stored separately, and nothing here keeps the number and its
         * text in agreement.
         */
        private int status;
        private String status_str;

        public String getAuth_pic() {
            return auth_pic;
        }

        public void setAuth_pic(String auth_pic) {
            this.auth_pic = auth_pic;
        }

        public String getAuth_desc() {
            return auth_desc;
        }

        public void setAuth_desc(String auth_desc) {
            this.auth_desc = auth_desc;
        }

        public String getAuth_label() {
            return auth_label;
        }

        public void setAuth_label(String auth_label) {
            this.auth_label = auth_label;
        }

        public String getAuth_phone() {
            return auth_phone;
        }

        public void setAuth_phone(String auth_phone) {
            this.auth_phone = auth_phone;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatus_str() {
            return status_str;
        }

        public void setStatus_str(String status_str) {
            this.status_str = status_str;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
