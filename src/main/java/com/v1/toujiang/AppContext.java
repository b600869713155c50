package com.v1.toujiang;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.db.dao.DaoMaster;
import com.v1.toujiang.db.dao.DaoSession;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.statistics.CustomerStatistics;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

/**
 * The application: starts the image loader, the local databases and the SDKs, and holds the
 * app-wide state the screens share (preferences, upload list, foreground state, attributes).
 */
public class AppContext extends Application {

    private static final String TAG = "AppContext";

    private static final String DB_NAME = "toujiang.db";

    private static AppContext instance;

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    private static Bitmap headBitmap;

    /**
     * Titles of the two buddhism tabs; the tabs use their own titles while this holds fewer than
     * two.
     */
    public static ArrayList<String> buddhism_titles = new ArrayList<String>();

    private final Map<String, Object> uploadVideoCache = new HashMap<String, Object>();
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    /**
     * Foreground flag per live activity.
     */
    private final Map<Activity, Boolean> activityStates = new HashMap<Activity, Boolean>();
    private boolean appInForeground = false;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoMaster = null;
        daoSession = null;
        initConstants();
        initImageLoader();
        JPushInterface.init(this);
        ShareSDK.initSDK(this);
        initAnalytics();
        LoginInfo.getInstance();
    }

    /**
     * The version name of the package and, unless a device id is given as a system property, the
     * ANDROID_ID as device id.
     */
    private void initConstants() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                Constant.PRODUCT_VERSION = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "versionName " + e.getMessage());
        }
        if (System.getProperty("toujiang.devid") == null) {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                Constant.DEVICEID = androidId;
            }
        }
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(config);
    }

    private void initAnalytics() {
        // Analytics are optional: a failing analytics SDK must not stop the app.
        try {
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        } catch (Throwable t) {
            Logger.e(TAG, "analytics " + t);
        }
    }

    public static void savePreference(String key, String value) {
        PreferencesUtils.getInstance(instance).putString(key, value);
    }

    /**
     * The saved value, or "" when there is none.
     */
    public static String getPreference(String key) {
        return PreferencesUtils.getInstance(instance).getString(key, "");
    }

    public static void setHeadBitmap(Bitmap bitmap) {
        headBitmap = bitmap;
    }

    public static synchronized DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(instance, DB_NAME, null);
            SQLiteDatabase db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
        }
        return daoMaster;
    }

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }

    public synchronized Object getUploadVideoCache(String key) {
        if (!uploadVideoCache.containsKey(key)) {
            uploadVideoCache.put(key, new ArrayList<Object>());
        }
        return uploadVideoCache.get(key);
    }

    public synchronized void setUploadVideoCache(String key, Object value) {
        uploadVideoCache.put(key, value);
    }

    public synchronized Object getAttribute(String key) {
        return attributes.get(key);
    }

    public synchronized void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    /**
     * Records whether the activity is in the foreground. The app counts as entered when its
     * first activity comes to the foreground, and as left when none is in the foreground any
     * more; both are passed to the start statistics.
     */
    public void setActivityState(Activity activity, boolean foreground) {
        boolean entered;
        boolean left;
        synchronized (this) {
            activityStates.put(activity, foreground);
            boolean anyForeground = activityStates.containsValue(Boolean.TRUE);
            entered = anyForeground && !appInForeground;
            left = !anyForeground && appInForeground;
            appInForeground = anyForeground;
        }
        if (entered) {
            CustomerStatistics.enterApp(this);
        } else if (left) {
            CustomerStatistics.exitApp();
        }
    }

    public synchronized void removeActivityState(Activity activity) {
        activityStates.remove(activity);
    }
}
