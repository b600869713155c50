/*
 * Holds two Strings, name and topicName, with plain accessors; they are independent, and nothing
 * here keeps them in step.
 */
package com.v1.toujiang.domain;

public class ThemeInfo extends TouJiangBean {
	private String name;
	private String topicName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
}
