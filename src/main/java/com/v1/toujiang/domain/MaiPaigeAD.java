/*
 * An empty TouJiangBean subtype with no fields or methods.
 */
package com.v1.toujiang.domain;

public class MaiPaigeAD extends TouJiangBean {
}
