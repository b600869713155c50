/*
 * View-based wheel data source: builds item views and an empty filler view, each given a
 * convertView to reuse, reports the count, and lets observers register for data changes.
 */
package com.v1.toujiang.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);

	int getItemsCount();

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
