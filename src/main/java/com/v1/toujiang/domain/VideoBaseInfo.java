/*
 * Pairs a title with a video String; both are plain fields, null until their setters are called.
 */
package com.v1.toujiang.domain;

public class VideoBaseInfo extends TouJiangBean {
	private String title;
	private String video;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
