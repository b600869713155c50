/*
 * One page of topic search results, made of a paginator, an empty flag and a list of ThemeInfo
 * records. The empty flag is stored on its own and is never worked out from the list.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class SearchThemeObj {
	
	SearchVideo2ObjInator paginator;
	private boolean empty;
	private ArrayList<ThemeInfo> list;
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
	public ArrayList<ThemeInfo> getList() {
		return list;
	}
	public void setList(ArrayList<ThemeInfo> list) {
		this.list = list;
	}
	
	
	

}
