/*
 * Pairs one base VideoBaseInfo with a list of related VideoBaseInfo entries; both stay null until
 * their setters are called.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class VideoDetailInfo {
	
	private List<VideoBaseInfo> related;
	
	private VideoBaseInfo base;

	public List<VideoBaseInfo> getRelated() {
		return related;
	}

	public void setRelated(List<VideoBaseInfo> related) {
		this.related = related;
	}

	public VideoBaseInfo getBase() {
		return base;
	}

	public void setBase(VideoBaseInfo base) {
		this.base = base;
	}

}
