package com.v1.toujiang.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.CommonResponse;

import okhttp3.Call;

/**
 * App-wide SharedPreferences, and the count of video play time that is reported for the watch
 * task.
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "toujiang_preferences";

    private static final String KEY_PLAY_START = "video_play_start";
    private static final String KEY_PLAY_TOTAL = "video_play_total";

    private static PreferencesUtils instance;

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private boolean mReporting;
    private boolean mCounting;

    private PreferencesUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context, so a new application gets fresh preferences.
     */
    public static synchronized PreferencesUtils getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.mContext != app) {
            instance = new PreferencesUtils(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    private void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Marks the start of playing. A start while already counting keeps the first start time.
     */
    public synchronized void videoPlayTimeCountStart() {
        if (!mCounting || mPreferences.getLong(KEY_PLAY_START, 0) <= 0) {
            putLong(KEY_PLAY_START, System.currentTimeMillis());
        }
        mCounting = true;
    }

    /**
     * Ends the running count, adds it to the time not yet reported and reports that total for a
     * logged-in user. An end without a start does nothing but retry the report.
     */
    public synchronized void videoPlayTimeCountEnd() {
        long start = mPreferences.getLong(KEY_PLAY_START, 0);
        if (start > 0) {
            long played = mCounting ? System.currentTimeMillis() - start : 0;
            mPreferences.edit()
                    .putLong(KEY_PLAY_START, 0)
                    .putLong(KEY_PLAY_TOTAL, mPreferences.getLong(KEY_PLAY_TOTAL, 0) + Math.max(0, played))
                    .apply();
        }
        mCounting = false;
        reportVideoPlayTime();
    }

    private void reportVideoPlayTime() {
        final long total = mPreferences.getLong(KEY_PLAY_TOTAL, 0);
        if (mReporting || total < 1000 || !LoginInfo.getInstance().isLogin()) {
            return;
        }
        mReporting = true;
        V1TouJiangHttpApi.getInstance().reportVideoPlayTime(total,
                new GenericsCallback<CommonResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("PreferencesUtils", "reportVideoPlayTime " + e.getMessage());
                        synchronized (PreferencesUtils.this) {
                            mReporting = false;
                        }
                    }

                    @Override
                    public void onResponse(CommonResponse response, int id) {
                        // The seconds sent are taken off; the remainder below a second stays.
                        synchronized (PreferencesUtils.this) {
                            long left = mPreferences.getLong(KEY_PLAY_TOTAL, 0) - total / 1000 * 1000;
                            putLong(KEY_PLAY_TOTAL, Math.max(0, left));
                            mReporting = false;
                        }
                    }
                });
    }
}
