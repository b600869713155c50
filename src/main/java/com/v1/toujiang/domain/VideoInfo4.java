/*
 * Empty TouJiangBean subclass that declares nothing beyond what it inherits.
 */
package com.v1.toujiang.domain;

public class VideoInfo4 extends TouJiangBean {
}
