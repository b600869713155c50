/*
 * Wraps a MessageSwitchPageObj as obj, alongside the fields inherited from ResultInfo2.
 */
package com.v1.toujiang.domain;

public class MessageSwitchPageInfo extends ResultInfo2{

	MessageSwitchPageObj obj;

	public MessageSwitchPageObj getObj() {
		return obj;
	}

	public void setObj(MessageSwitchPageObj obj) {
		this.obj = obj;
	}
	
	
}
