/*
 * Empty TouJiangBean subclass declaring no fields or methods of its own.
 */
package com.v1.toujiang.domain;

public class VideoCollectionInfo extends TouJiangBean {
}
