/*
 * Field-less event; receivers react to its type, since it carries no data.
 */
package com.v1.toujiang.domain;

public class EventFocusesLoadFinish {
    public EventFocusesLoadFinish() {
    }
}
