/*
 * Gson-mapped description of a mask transition's name, file, icon and duration, with a toString
 * that prints all four.
 */
package com.v1.toujiang.domain.edit;

import com.google.gson.annotations.SerializedName;

public class VideoMaskTransition {
	/**
	 * Gson reads and writes this field under the JSON key "n".
	 */
	@SerializedName("n")
	public String Name;
	public String File;
	public String Icon;
	public String Duration;
	
	@Override
	public String toString() {
		return "VideoMaskTransition [Name=" + Name + ", File=" + File + ", Icon=" + Icon + ", Duration=" + Duration + "]";
	}
}
