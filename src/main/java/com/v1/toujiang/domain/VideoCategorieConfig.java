/*
 * Extends ResultInfo2 with a list of VideoCategorieInfo entries under obj, with a fixed
 * serialVersionUID for serialization.
 */
package com.v1.toujiang.domain;

import java.io.Serializable;
import java.util.List;

public class VideoCategorieConfig extends ResultInfo2 implements Serializable{
	private static final long serialVersionUID = -6953345284706187374L;

	private List<VideoCategorieInfo> obj;

	public List<VideoCategorieInfo> getObj() {
		return obj;
	}

	public void setObj(List<VideoCategorieInfo> obj) {
		this.obj = obj;
	}

}
