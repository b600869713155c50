/*
 * Empty TouJiangBean subclass with no fields or methods of its own.
 */
package com.v1.toujiang.domain;

public class VideoForPaikeInfo extends TouJiangBean {
}
