/*
 * Empty TouJiangBean subclass declaring nothing beyond what it inherits.
 */
package com.v1.toujiang.domain;

public class VPaikeCommentInfo extends TouJiangBean {
}
