/*
 * Wraps one MessageInfo under data, which holds four string fields: code, message, key and aid.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class MessageEntity extends CommonBaseBean {

    private MessageInfo data;

    public MessageInfo getData() {
        return data;
    }

    public void setData(MessageInfo data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created alone; its code is a string, so callers compare it as
     * text rather than as a number and must allow for null.
     */
    public static class MessageInfo extends CommonBaseBean {

        private String code;
        private String message;
        /**
         * key and aid are independent strings, and nothing here checks a link between them.
         */
        private String key;
        private String aid;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }
}
