package com.v1.toujiang.db.dao;

/**
 * One cached server answer: ckey (the request URL, the primary key) and cvalue (the answer text).
 */
public class CacheTB {

    private String ckey;
    private String cvalue;

    public String getCkey() {
        return ckey;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
    }

    public String getCvalue() {
        return cvalue;
    }

    public void setCvalue(String cvalue) {
        this.cvalue = cvalue;
    }
}
