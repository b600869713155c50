/*
 * Pairs an int type with a token string, both set at construction and replaceable through the
 * setters; there is no no-argument constructor.
 */
package com.v1.toujiang.domain;

public class LoginEvent {
    private int mtype;
    private String mtoken;

    public LoginEvent(int type, String token) {
        mtype = type;
        mtoken = token;
    }

    public String getMtoken() {
        return mtoken;
    }

    public void setMtoken(String token) {
        mtoken = token;
    }

    public int getMtype() {

        return mtype;
    }

    public void setMtype(int type) {
        mtype = type;
    }
}
