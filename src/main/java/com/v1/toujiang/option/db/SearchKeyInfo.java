/*
 * Row model for one search key stored in a single text column named key. It converts to
 * ContentValues for writes and fills itself from a Cursor for reads. Both JSON methods return
 * null.
 */
package com.v1.toujiang.option.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.iss.db.TableColumn;

import org.json.JSONObject;

public class SearchKeyInfo extends BaseBean<SearchKeyInfo> {
	private static final long serialVersionUID = 1L;

	@TableColumn(type = TableColumn.Types.TEXT, isIndex = true, isNotNull = true)
	public String key = "";

	public SearchKeyInfo(){

	}

	/**
	 * Only summary is kept; mode and id are accepted but ignored.
	 */
	public SearchKeyInfo(int mode, int id, String summary){
		key = summary;
	}

	@Override
	public SearchKeyInfo parseJSON(JSONObject jsonObj) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public SearchKeyInfo cursorToBean(Cursor c) {

		// Reads the column by name, so any cursor handed in must include a key column.
		key = c.getString(c.getColumnIndex("key"));
		return this;
	}

	@Override
	public ContentValues beanToValues() {
		ContentValues values = new ContentValues();
		values.put("key", key);
		return values;
	}
}
