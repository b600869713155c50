/*
 * Empty TouJiangBean subclass; SearchVideoPageInfo holds a list of instances of it.
 */
package com.v1.toujiang.domain;

public class SearchVideoInfo extends TouJiangBean {
}
