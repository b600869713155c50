/*
 * Result wrapper that adds a SettingMessagePageObj3, held in obj, to ResultInfo2.
 */
package com.v1.toujiang.domain;

public class SettingMessagePageInfo3 extends ResultInfo2{ 

	SettingMessagePageObj3 obj;

	public SettingMessagePageObj3 getObj() {
		return obj;
	}

	public void setObj(SettingMessagePageObj3 obj) {
		this.obj = obj;
	}
	
}
