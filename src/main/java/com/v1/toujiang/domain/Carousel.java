/*
 * An empty subtype of TouJiangBean that adds no fields or methods.
 */
package com.v1.toujiang.domain;

public class Carousel extends TouJiangBean {
}
