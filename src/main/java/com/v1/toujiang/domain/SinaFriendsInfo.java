/*
 * A serializable record of one friend entry, with name, id and image strings that start empty. It
 * also has a selection flag that starts false and changes only through setSelected.
 */
package com.v1.toujiang.domain;

import java.io.Serializable;

public class SinaFriendsInfo implements Serializable{
	private String sinaName = "";
	private String sinaId = "";
	private String sinaImg = "";
	
	/**
	 * The boolean accessors are named isSelected and setSelected, matching this field's name.
	 */
	private boolean isSelected = false;
	public String getSinaName() {
		return sinaName;
	}
	public void setSinaName(String sinaName) {
		this.sinaName = sinaName;
	}
	public String getSinaId() {
		return sinaId;
	}
	public void setSinaId(String sinaId) {
		this.sinaId = sinaId;
	}
	public String getSinaImg() {
		return sinaImg;
	}
	public void setSinaImg(String sinaImg) {
		this.sinaImg = sinaImg;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
}
