/*
 * Keeps a search-key history through a content provider, using the key text as the match column.
 * addSearchKeyInfo first calls updateTime as an existence test and inserts only when no row
 * matched. Each method checks for a null ContentResolver, except the two delete overloads.
 */
package com.v1.toujiang.option.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.v1.toujiang.headline.zerodelivery.ZeroVideoProvider;

import java.util.ArrayList;

public class SearchKeyDbUtil {

	public static Uri URI_SEARCH_KEY = ZeroVideoProvider.buildUri(SearchKeyInfo.class);

	/**
	 * Returns true only for a fresh insert that came back with a URI whose last segment is not -1.
	 * A key already stored, or a null resolver, gives false.
	 */
	public static boolean addSearchKeyInfo(Context context, SearchKeyInfo Info) {
		boolean isSuccess = false;
		try {
			// A null resolver makes this -1 rather than 0, so no insert is tried; an existing key
			// gives a count above 0 and also skips the insert.
			int nRowsAffected = updateTime(context, Info);
			if (nRowsAffected == 0) {
				ContentResolver mResolver = context.getContentResolver();
				if (mResolver != null) {
					Uri insertUri = mResolver.insert(URI_SEARCH_KEY, Info.beanToValues());
					if (insertUri != null && !insertUri.getLastPathSegment().equals("-1")) {
						isSuccess = true;
					}
				}
			}
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}

	public static int deleteSearchKey(Context context, SearchKeyInfo Info) {
		ContentResolver mResolver = context.getContentResolver();
		int result = mResolver.delete(URI_SEARCH_KEY, "key=?",
				new String[] { Info.key });

		return result;
	}
	
	public static int deleteSearchKey(Context context, String Key) {
		ContentResolver mResolver = context.getContentResolver();
		int result = mResolver.delete(URI_SEARCH_KEY, "key=?",
				new String[] { Key });
		return result;
	}

	/**
	 * Writes beanToValues, which holds only key, so a match rewrites the key with its own value;
	 * the count mainly tells whether the key exists.
	 */
	public static int updateTime(Context context,
								 SearchKeyInfo Info) {
		ContentResolver mResolver = context.getContentResolver();
		int result = -1;
		if(mResolver != null) {
			result = mResolver.update(URI_SEARCH_KEY, Info.beanToValues(),
					"key=?", new String[] { Info.key });
		}

		return result;
	}

	public static boolean isHasData(Context context) {
		ArrayList<SearchKeyInfo> beanList = getKeyInfo(context);
		return beanList.size() >= 1;
	}

	/**
	 * Returns null only when the resolver is null; a null cursor still yields an empty list.
	 */
	public static ArrayList<SearchKeyInfo> getKeyInfo(Context context) {
		ArrayList<SearchKeyInfo> beanList = null;
		ContentResolver mResolver = context.getContentResolver();
		if (mResolver != null) {
			Cursor cursor = mResolver.query(URI_SEARCH_KEY, null, null, null, null);
			beanList = new ArrayList<SearchKeyInfo>();

			if (cursor != null) {
				while (cursor.moveToNext()) {
					SearchKeyInfo bean = new SearchKeyInfo();
					bean.cursorToBean(cursor);
					beanList.add(bean);
				}
				cursor.close();
			}
		}
		return beanList;
	}
}
