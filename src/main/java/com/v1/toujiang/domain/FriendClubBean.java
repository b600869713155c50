/*
 * Response bean that adds a list of DynamicInfoBean entries, held as data, to the TouJiangBean
 * fields.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class FriendClubBean extends TouJiangBean{
    private ArrayList<DynamicInfoBean> data;

    public ArrayList<DynamicInfoBean> getData() {
        return data;
    }

    public void setData(ArrayList<DynamicInfoBean> data) {
        this.data = data;
    }
}
