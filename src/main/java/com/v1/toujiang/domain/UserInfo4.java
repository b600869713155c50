/*
 * Empty TouJiangBean subclass that declares nothing beyond what it inherits.
 */
package com.v1.toujiang.domain;

public class UserInfo4 extends TouJiangBean {
}
