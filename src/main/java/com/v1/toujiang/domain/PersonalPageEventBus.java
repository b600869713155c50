/*
 * Carries two int status flags, isDataNull and isNetError, as a TouJiangBean; both read 0 until
 * set.
 */
package com.v1.toujiang.domain;

public class PersonalPageEventBus extends TouJiangBean {
    private int isDataNull;
    private int isNetError;

    public int getIsDataNull() {
        return isDataNull;
    }

    public void setIsDataNull(int isDataNull) {
        this.isDataNull = isDataNull;
    }

    public int getIsNetError() {
        return isNetError;
    }

    public void setIsNetError(int isNetError) {
        this.isNetError = isNetError;
    }
}
