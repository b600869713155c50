/*
 * Declares no fields or methods beyond TouJiangBean.
 */
package com.v1.toujiang.domain;

public class MaiPaigeLiveInfo extends TouJiangBean {
}
