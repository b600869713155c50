package com.v1.toujiang.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.v1.toujiang.statistics.CustomerStatistics;
import com.v1.toujiang.util.Logger;

/**
 * Bound by every activity while it exists, so it lives from the first screen of a run to the
 * last; its end marks leaving the app for the start statistics (entering is marked by AppContext
 * when a screen comes to the foreground). It offers no binder: the activities bind only to keep it
 * alive.
 */
public class StatisticsInEndService extends Service {

    private static final String TAG = "StatisticsInEndService";

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy");
        CustomerStatistics.exitApp();
        super.onDestroy();
    }
}
