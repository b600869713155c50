/*
 * A combined search result with one page object for each category: videos, users, groups, albums
 * and topics. It also has its own paginator, empty flag and list of VideoDetailInfoNew records.
 * Each category object keeps its own paginator and empty flag, separate from the top-level ones
 * here. The class extends ResultInfo2 and is itself carried inside SearchData2PageInfo.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class SearchData2PageObj extends ResultInfo2{
	SearchVideo2Obj  pageListVideoDetail;
	SearchUser2Obj   pageListUserInfo;
	SearchGroupObj   pageListGroup;
	SearchAlbumObj   pageListAlbum;
	/**
	 * The accessors for this field are named getPageListTag and setPageListTag, so no accessor
	 * uses the name pageListTopic.
	 */
	SearchThemeObj  pageListTopic;
	SearchVideo2ObjInator    paginator;

	private boolean empty;
	/**
	 * This top-level video list is separate from pageListVideoDetail's own list, and each is set
	 * independently.
	 */
	private ArrayList<VideoDetailInfoNew> list;




	public SearchVideo2Obj getPageListVideoDetail() {
		return pageListVideoDetail;
	}

	public void setPageListVideoDetail(SearchVideo2Obj pageListVideoDetail) {
		this.pageListVideoDetail = pageListVideoDetail;
	}

	public SearchUser2Obj getPageListUserInfo() {
		return pageListUserInfo;
	}

	public void setPageListUserInfo(SearchUser2Obj pageListUserInfo) {
		this.pageListUserInfo = pageListUserInfo;
	}

	public SearchGroupObj getPageListGroup() {
		return pageListGroup;
	}

	public void setPageListGroup(SearchGroupObj pageListGroup) {
		this.pageListGroup = pageListGroup;
	}

	public SearchAlbumObj getPageListAlbum() {
		return pageListAlbum;
	}

	public void setPageListAlbum(SearchAlbumObj pageListAlbum) {
		this.pageListAlbum = pageListAlbum;
	}

	public SearchVideo2ObjInator getPaginator() {
		return paginator;
	}

	public void setPaginator(SearchVideo2ObjInator paginator) {
		this.paginator = paginator;
	}

	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public ArrayList<VideoDetailInfoNew> getList() {
		return list;
	}

	public void setList(ArrayList<VideoDetailInfoNew> list) {
		this.list = list;
	}

	public SearchThemeObj getPageListTag() {
		return pageListTopic;
	}

	public void setPageListTag(SearchThemeObj pageListTopic) {
		this.pageListTopic = pageListTopic;
	}

}
