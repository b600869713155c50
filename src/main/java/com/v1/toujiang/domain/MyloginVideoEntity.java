/*
 * Same paging shape as the subscribe entity, but for VideoInfo4 records: VideoList holds the data
 * list and a page_num string that starts empty, not null.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class MyloginVideoEntity extends BaseEntity<MyloginVideoEntity.VideoList> {

	public class VideoList
	{
		private List<VideoInfo4> data;
		private String page_num = "";
		public List<VideoInfo4> getData() {
			return data;
		}
		public void setData(List<VideoInfo4> data) {
			this.data = data;
		}
		public String getPage_num() {
			return page_num;
		}
		public void setPage_num(String page_num) {
			this.page_num = page_num;
		}
	}
}
