/*
 * Empty TouJiangBean subclass that adds no fields or methods.
 */
package com.v1.toujiang.domain;

public class ThemeInfo4 extends TouJiangBean {
}
