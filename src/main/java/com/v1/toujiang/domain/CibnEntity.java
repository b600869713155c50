/*
 * Both the outer class and its nested CibnEntityLst are empty TouJiangBean subtypes.
 */
package com.v1.toujiang.domain;

public class CibnEntity extends TouJiangBean {
	public static class CibnEntityLst extends TouJiangBean {
	}
}
