/*
 * Pairs a sourceId String with an int status that reads 0 when unset; no status values are defined
 * here.
 */
package com.v1.toujiang.domain;

public class VideoStateOfUploadPageObj extends TouJiangBean {
	private String sourceId;
	private int status;

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
