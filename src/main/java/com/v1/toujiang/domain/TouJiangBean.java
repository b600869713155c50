/*
 * An empty serializable type that declares no fields or methods.
 */
package com.v1.toujiang.domain;

import java.io.Serializable;

public class TouJiangBean implements Serializable{
}
