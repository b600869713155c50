/*
 * Event carrying one id, stored as aid at construction and read only through getAid.
 */
package com.v1.toujiang.domain;

public class EventLessonBuySuccess {

    private String aid;

    public EventLessonBuySuccess(String id) {
        this.aid = id;
    }

    public String getAid() {
        return aid;
    }

}
