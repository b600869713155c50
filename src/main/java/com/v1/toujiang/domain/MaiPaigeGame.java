/*
 * An empty subtype of TouJiangBean declaring nothing of its own.
 */
package com.v1.toujiang.domain;

public class MaiPaigeGame extends TouJiangBean {
}
