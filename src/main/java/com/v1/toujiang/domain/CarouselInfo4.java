/*
 * An empty TouJiangBean subtype with no members of its own.
 */
package com.v1.toujiang.domain;

public class CarouselInfo4 extends TouJiangBean {
}
