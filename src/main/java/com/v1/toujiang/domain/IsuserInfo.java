/*
 * Pairs a mobileno string with an iseditusername flag.
 */
package com.v1.toujiang.domain;

public class IsuserInfo extends TouJiangBean {
	private String mobileno;
	/**
	 * Defaults to false; its getter is named isIseditusername, following the boolean getter
	 * pattern applied to the field name.
	 */
	private boolean iseditusername;

	public String getMobileno() {
		return mobileno;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public boolean isIseditusername() {
		return iseditusername;
	}

	public void setIseditusername(boolean iseditusername) {
		this.iseditusername = iseditusername;
	}
}
