/*
 * Extends ResultInfo2 with a single serializable HomePageInfo payload under obj, which is null
 * until set.
 */
package com.v1.toujiang.domain;

import java.io.Serializable;

public class HomePageInfoConfig extends ResultInfo2 implements Serializable {
    private static final long serialVersionUID = -6854634565272310942L;

    private HomePageInfo obj;

    public HomePageInfo getObj() {
        return obj;
    }

    public void setObj(HomePageInfo obj) {
        this.obj = obj;
    }

}
