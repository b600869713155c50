/*
 * Field-less event; only its type carries meaning to whoever receives it.
 */
package com.v1.toujiang.domain;

public class EventCerclePublish {
    public EventCerclePublish() {}
}
