/*
 * Wraps one VideoSendCommentBean in a data field on top of CommonBaseBean; getData returns null
 * until setData is called.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class VideoSendCommentData extends CommonBaseBean{
	private VideoSendCommentBean data;

	public VideoSendCommentBean getData() {
		return data;
	}

	public void setData(VideoSendCommentBean data) {
		this.data = data;
	}
}
