/*
 * An empty subtype of TouJiangBean that adds no members.
 */
package com.v1.toujiang.domain;

public class Channel extends TouJiangBean {
}
