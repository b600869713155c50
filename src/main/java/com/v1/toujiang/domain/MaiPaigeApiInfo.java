/*
 * Carries a single API status string, which defaults to empty rather than null.
 */
package com.v1.toujiang.domain;

public class MaiPaigeApiInfo {

	private String apistatus = "";

	public String getApistatus() {
		return apistatus;
	}

	public void setApistatus(String apistatus) {
		this.apistatus = apistatus;
	}
	
}
