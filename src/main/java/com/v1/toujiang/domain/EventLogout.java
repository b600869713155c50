/*
 * Field-less event whose type alone is the signal to its receivers.
 */
package com.v1.toujiang.domain;

public class EventLogout {

    public EventLogout() {
    }
}
