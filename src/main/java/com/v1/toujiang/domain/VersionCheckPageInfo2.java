/*
 * Empty TouJiangBean subclass that adds no fields or methods.
 */
package com.v1.toujiang.domain;

public class VersionCheckPageInfo2 extends TouJiangBean {
}
