/*
 * An empty TouJiangBean subtype that declares no fields or methods.
 */
package com.v1.toujiang.domain;

public class CibnVideoEntity extends TouJiangBean {
}
