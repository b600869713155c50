/*
 * Nests a list of labels, each with an id, a name and a select flag, inside a data holder; all are
 * TouJiangBean subclasses with plain accessors and no logic.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class AuthLabelListDataBean extends TouJiangBean {
	private AuthLabelData data;

	public AuthLabelData getData() {
		return data;
	}

	public void setData(AuthLabelData data) {
		this.data = data;
	}

	public static class AuthLabelData extends TouJiangBean {
		private List<AuthLabel> list;

		public List<AuthLabel> getList() {
			return list;
		}

		public void setList(List<AuthLabel> list) {
			this.list = list;
		}
	}

	public static class AuthLabel extends TouJiangBean {
		private String id;
		private String name;
		/**
		 * Starts false and changes only through setSelect().
		 */
		private boolean select;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isSelect() {
			return select;
		}

		public void setSelect(boolean select) {
			this.select = select;
		}
	}
}
