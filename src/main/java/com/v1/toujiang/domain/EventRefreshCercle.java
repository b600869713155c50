/*
 * Field-less event; its arrival is the whole message, as it carries no data.
 */
package com.v1.toujiang.domain;

public class EventRefreshCercle {
    public EventRefreshCercle() {
    }
}
