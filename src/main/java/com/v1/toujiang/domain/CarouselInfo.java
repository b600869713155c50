/*
 * Adds nothing to TouJiangBean; it declares no fields or methods.
 */
package com.v1.toujiang.domain;

public class CarouselInfo extends TouJiangBean {
}
