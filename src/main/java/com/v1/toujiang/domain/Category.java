/*
 * Declares no fields or methods beyond what TouJiangBean provides.
 */
package com.v1.toujiang.domain;

public class Category extends TouJiangBean {
}
