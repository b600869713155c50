/*
 * Wraps a CommodityData whose single result field holds a CommodityBean, so reaching the bean
 * takes two getter calls.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class CommodityEntity extends CommonBaseBean{

    private CommodityData data;

    public CommodityData getData() {
        return data;
    }

    public void setData(CommodityData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating an instance needs an enclosing CommodityEntity instance.
     */
    public class CommodityData{

        private CommodityBean result;

        public CommodityBean getResult() {
            return result;
        }

        public void setResult(CommodityBean result) {
            this.result = result;
        }
    }

}
