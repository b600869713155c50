/*
 * Holds a user id, a type and a status, with both strings defaulting to empty.
 */
package com.v1.toujiang.domain;

public class MessageSwitchPageObj extends ResultInfo2{

	private long userId;
	private String type="";
	private String status = "";
}
