/*
 * Extends BaseInfo with one boolean telling whether the user name may be edited; it is false until
 * set.
 */
package com.v1.toujiang.domain;

/**
 * 标记用户名是否可以修改
 */
public class IsEditUserNameInfo extends BaseInfo {
    private boolean iseditusername;//用户名是否可以修改

    public boolean isIseditusername() {
        return iseditusername;
    }

    public void setIseditusername(boolean iseditusername) {
        this.iseditusername = iseditusername;
    }
}
