/*
 * Fixes BaseEntity's type parameter to Object and adds nothing else.
 */
package com.v1.toujiang.domain;

public class CommonResultEntity extends BaseEntity<Object> {
}
