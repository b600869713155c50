/*
 * Serializable holder for a ResultInfo and an app_list of PlayerInfo entries. The fixed
 * serialVersionUID keeps saved instances readable for as long as the field layout stays
 * compatible.
 */
package com.v1.toujiang.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可能认识的朋友info
 */
public class GetFriendBySharePageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    ResultInfo result;
    ArrayList<PlayerInfo> app_list;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public ArrayList<PlayerInfo> getApp_list() {
        return app_list;
    }

    public void setApp_list(ArrayList<PlayerInfo> app_list) {
        this.app_list = app_list;
    }
}
