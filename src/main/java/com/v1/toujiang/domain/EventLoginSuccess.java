/*
 * Field-less event; only its type tells receivers what happened.
 */
package com.v1.toujiang.domain;

public class EventLoginSuccess {

    public EventLoginSuccess() {
    }
}
