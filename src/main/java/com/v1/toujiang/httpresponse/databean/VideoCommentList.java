/*
 * Holds a list of VideoCommentBean entries with a getter and setter; the list is null until set.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class VideoCommentList extends CommonBaseBean {
			private List<VideoCommentBean> data;

			public List<VideoCommentBean> getData() {
					return data;
			}

			public void setData(List<VideoCommentBean> data) {
					this.data = data;
			}
}
