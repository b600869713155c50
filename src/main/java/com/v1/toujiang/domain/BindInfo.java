/*
 * Holds a type string and an avatar_path string and can render itself as JSON with Gson.
 */
package com.v1.toujiang.domain;

import com.google.gson.Gson;

public class BindInfo extends TouJiangBean {
	private String type;
	private String avatar_path;

	/**
	 * Creates a new Gson on each call and serializes this object's fields; by Gson's default, null
	 * fields are left out.
	 */
	public String getInfoString() {
		return new Gson().toJson(this);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAvatar_path() {
		return avatar_path;
	}

	public void setAvatar_path(String avatar_path) {
		this.avatar_path = avatar_path;
	}
}
