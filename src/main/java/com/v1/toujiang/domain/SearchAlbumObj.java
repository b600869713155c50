/*
 * One page of album search results, made of a paginator, an empty flag and a list of SpecialInfo
 * records. The empty flag is stored on its own and is never worked out from the list.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class SearchAlbumObj {
	
	SearchVideo2ObjInator paginator;
	private boolean empty;
	private ArrayList<SpecialInfo> list;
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
	public ArrayList<SpecialInfo> getList() {
		return list;
	}
	public void setList(ArrayList<SpecialInfo> list) {
		this.list = list;
	}
	
	

}
