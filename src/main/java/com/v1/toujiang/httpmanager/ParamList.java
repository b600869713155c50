/*
 * An ArrayList of immutable name/value pairs that RequestManager sends in list order as query or
 * form fields, leaving out any pair whose name or value is null.
 */
package com.v1.toujiang.httpmanager;

import java.util.ArrayList;

/**
 * Ordered request parameters for RequestManager.
 */
public class ParamList extends ArrayList<ParamList.Parameter> {

	public static class Parameter {
		private final String name;
		private final String value;

		public Parameter(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}
}
