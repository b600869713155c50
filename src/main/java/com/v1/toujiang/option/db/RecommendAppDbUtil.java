/*
 * Stores recommended-app rows through a content provider URI built from RecommendAppInfo, using
 * packageName as the match key. addAppInfo tries an update first and inserts only when no row
 * matched. The list readers return an empty list when the provider gives no cursor.
 */
package com.v1.toujiang.option.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.v1.toujiang.domain.RecommendAppInfo;
import com.v1.toujiang.headline.zerodelivery.ZeroVideoProvider;

import java.util.ArrayList;

public class RecommendAppDbUtil {

	public static Uri URI_APP = ZeroVideoProvider.buildUri(RecommendAppInfo.class);

	/**
	 * Returns true only when a new row was inserted. If the update matched an existing package,
	 * the row is refreshed but the result stays false.
	 */
	public static boolean addAppInfo(Context context, RecommendAppInfo Info) {
		boolean isSuccess = false;
		try {
			int nRowsAffected = updateAppInfo(context,
					Info);
			if (nRowsAffected == 0) {
				ContentResolver mResolver = context.getContentResolver();
				Uri insertUri = mResolver.insert(URI_APP,
						Info.beanToValues());
				// A provider that reports -1 as the new row id counts as failure; the thrown
				// exception is caught below and turns into false.
				if (insertUri.getLastPathSegment().equals("-1")) {
					throw new Exception("insert error");
				}
				isSuccess = true;
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Removes every row with the bean's packageName and returns the count the provider reports.
	 */
	public static int deleteAppInfo(Context context, RecommendAppInfo Info) {
		ContentResolver mResolver = context.getContentResolver();
		int result = mResolver.delete(URI_APP, "packageName=?",
				new String[] { Info.getPackageName() });

		return result;
	}
	
	public static int deleteAppInfo(Context context, String packageName) {
		ContentResolver mResolver = context.getContentResolver();
		int result = mResolver.delete(URI_APP, "packageName=?",
				new String[] { packageName });

		return result;
	}

	/**
	 * Rewrites all values of rows whose packageName matches; 0 means no such package is stored
	 * yet.
	 */
	public static int updateAppInfo(Context context,
			RecommendAppInfo Info) {

		ContentResolver mResolver = context.getContentResolver();

		int result = mResolver.update(URI_APP, Info.beanToValues(),
				"packageName=?", new String[] { Info.getPackageName() });

		return result;
	}

	/**
	 * True as soon as at least one app row exists; it still reads every row to decide.
	 */
	public static boolean isHasData(Context context) {
		ArrayList<RecommendAppInfo> beanList = getAppInfo(context);
		return beanList.size() >= 1;
	}

	public static ArrayList<RecommendAppInfo> getAppInfo(Context context) {
		ContentResolver mResolver = context.getContentResolver();
		Cursor cursor = mResolver.query(URI_APP, null, null, null, null);
		ArrayList<RecommendAppInfo> beanList = new ArrayList<RecommendAppInfo>();

		// A null cursor leaves the list empty rather than null.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				RecommendAppInfo bean = new RecommendAppInfo();
				bean.cursorToBean(cursor);
				beanList.add(bean);
			}
			cursor.close();
		}
		return beanList;
	}
}
