/*
 * Field-less event; receivers act on its type, since it has no fields.
 */
package com.v1.toujiang.domain;

public class EventMessageBack {

    public EventMessageBack() {
    }
}
