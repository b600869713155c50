/*
 * Holds one item with title, time, content and pic, plus a parent flag and a list of the same
 * type, so items can nest into a tree.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class NewsFlashBean extends TouJiangBean {
	private String title;
	private String time;
	private String content;
	private String pic;
	/**
	 * Set independently of list; parent is not derived from whether the list is non-empty.
	 */
	private boolean parent;
	private ArrayList<NewsFlashBean> list;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public boolean isParent() {
		return parent;
	}

	public void setParent(boolean parent) {
		this.parent = parent;
	}

	public ArrayList<NewsFlashBean> getList() {
		return list;
	}

	public void setList(ArrayList<NewsFlashBean> list) {
		this.list = list;
	}
}
