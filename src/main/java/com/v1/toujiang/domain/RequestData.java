/*
 * Empty subclass of TouJiangBean that declares no fields or methods.
 */
package com.v1.toujiang.domain;

public class RequestData extends TouJiangBean {
}
