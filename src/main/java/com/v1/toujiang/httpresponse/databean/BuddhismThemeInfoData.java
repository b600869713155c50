/*
 * Holds a single BuddhismThemeBean in its data field, stored and returned as given, with no
 * checks.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class BuddhismThemeInfoData extends CommonBaseBean{

    private BuddhismThemeBean data;

    public BuddhismThemeBean getData() {
        return data;
    }

    public void setData(BuddhismThemeBean data) {
        this.data = data;
    }
}
