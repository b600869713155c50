/*
 * Empty response type that adds no fields to what TouJiangBean carries.
 */
package com.v1.toujiang.domain;

public class PayOrderConfig extends TouJiangBean {
}
