/*
 * Wraps a single VideoDetailsSecondBean in a data field on top of VideoModel; getData returns null
 * until setData runs.
 */
package com.v1.toujiang.httpresponse.databean;

import com.v1.toujiang.videoplay.videomodel.VideoModel;

public class VideoDetailsSecondData extends VideoModel{
	private VideoDetailsSecondBean data;

	public VideoDetailsSecondBean getData() {
		return data;
	}

	public void setData(VideoDetailsSecondBean data) {
		this.data = data;
	}
}
