/*
 * Adds no members to TouJiangBean; the class body is empty.
 */
package com.v1.toujiang.domain;

public class MaiPaigeActivityInfo extends TouJiangBean {
}
