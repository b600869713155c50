/*
 * Wraps a FansEntity that holds a list of FansBean entries along with num and p. The outer data
 * field and each inner field are stored and returned by reference with no checks. FansEntity is a
 * non-static inner class, so it exists only inside a FansEntityList.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class FansEntityList extends CommonBaseBean {

    private FansEntity data;

    public FansEntity getData() {
        return data;
    }

    public void setData(FansEntity data) {
        this.data = data;
    }

    /**
     * Needs an enclosing FansEntityList instance to be created, because it is not declared static.
     */
    public class FansEntity{
        private List<FansBean> fllow_list;
        /**
         * num and p are kept as text, so numeric use needs parsing, and null means the field was
         * never set.
         */
        private String num;
        private String p;

        public List<FansBean> getFllow_list() {
            return fllow_list;
        }

        public void setFllow_list(List<FansBean> fllow_list) {
            this.fllow_list = fllow_list;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }
    }

}
