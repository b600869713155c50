/*
 * An empty TouJiangBean subtype that adds no fields or methods.
 */
package com.v1.toujiang.domain;

public class HomeCategorieInfo extends TouJiangBean {
}
