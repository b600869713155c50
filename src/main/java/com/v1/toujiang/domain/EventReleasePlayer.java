/*
 * Field-less event with no data; receivers respond to its type alone.
 */
package com.v1.toujiang.domain;

public class EventReleasePlayer {
    public EventReleasePlayer() {
    }
}
