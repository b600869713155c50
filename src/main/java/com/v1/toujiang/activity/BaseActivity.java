/*
 * Supplies the shared behaviour of the app's activities on top of IssActivity. onCreate registers
 * the activity with AppManager, forces a portrait, title-less window, binds the statistics service
 * and marks the activity active in AppContext. onStop and onResume cooperate through mThread, so
 * an activity is only marked inactive after staying stopped for 500 ms. onDestroy unbinds the
 * service and removes the activity from AppManager. The remaining methods are helpers for toasts,
 * analytics events, orientation, status bar height, a loading dialog and turning HTTP exceptions
 * into user messages.
 */
package com.v1.toujiang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Window;

import com.common.core.utils.NetworkUtils;
import com.common.core.utils.ToastUtils;
import com.common.http.basecore.bean.response.HttpBaseResponseUtils;
import com.iss.app.IssActivity;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.AppContext;
import com.v1.toujiang.AppManager;
import com.v1.toujiang.R;
import com.v1.toujiang.service.StatisticsInEndService;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utils;

/**
 * BaseActivity is the framework of activity.
 */
public abstract class BaseActivity extends IssActivity{
    /**
     * Shared page size for paged lists; BuddhismDetailActivity declares its own constant with the
     * same value.
     */
    public static final int PAGE_SIZE = 20;
	public static final int	TEXT_LENGTH = 140;
    /**
     * Static, so all activities share one value: each onCreate overwrites it with its own simple
     * class name, and it then names whichever activity was created last.
     */
    protected static String TAG;
    private AppContext app;
    /**
     * Static along with the connection, so the binder from the most recent connection is kept for
     * every activity; it stays null until onServiceConnected runs.
     */
    private static StatisticsInEndService iService = null;
    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.d(TAG, "Activity ->Disconnected the LocalService");
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only succeeds if the binder passed in is a StatisticsInEndService instance;
            // otherwise a ClassCastException is thrown.
            iService = (StatisticsInEndService) service;
            Logger.d(TAG, "Activity ->Connected the Service");
        }
    };
    
    private Dialog dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = getClass().getSimpleName();
        AppManager.getAppManager().addActivity(this);
        // requestWindowFeature has to run before any content is set, which holds because the
        // subclasses here call setContentView only after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        app = AppContext.getInstance();
        bindService();
        app.setActivityState(this, true);
    }

    private void bindService() {
        Intent intent = new Intent(this, StatisticsInEndService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
	/**
	 * 初始化界面
	 */
	@Override
	protected void initView() {
		
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		
	}

	/**
	 * 监听事件
	 */
	@Override
	protected void setListener() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Interrupting a pending onStop thread during its 500 ms sleep sends it to its catch
		// block, so the activity is never marked inactive or removed; e.g. stopping and resuming
		// within 200 ms leaves its state untouched.
		if (mThread != null)
			mThread.interrupt();
		app.setActivityState(this, true);
	}
    @Override
    protected void onStop() {
        super.onStop();
		// Marking the activity inactive is delayed by 500 ms so a quick stop-and-resume cycle does
		// not flip the state.
		mThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(500);
					app.setActivityState(BaseActivity.this, false);
					app.removeActivityState(BaseActivity.this);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		mThread.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with bindService in onCreate; the same static connection object is used for both
        // calls.
        unbindService(connection);
        AppManager.getAppManager().finishActivity(this);
    }

	protected void toast(CharSequence text) {
		// Unlike showToast, this skips null or empty text.
		if (!TextUtils.isEmpty(text)) {
			ToastUtils.showToast(text.toString());
		}
	}

	protected void showToast(String message) {
		ToastUtils.showToast(message);
	}

	protected void showToast(int resId) {
		ToastUtils.showToast(resId);
	}

	public void openActivity(Intent intent) {
		startActivity(intent);
		// Finishes the current activity after starting the next, so it is not left on the back
		// stack.
		finish();
	}

    public void clickStatistics(String id){
        MobclickAgent.onEvent(this, id);
    }

    public void clickStatistics(String id,String value){
        MobclickAgent.onEvent(this, id, value);
    }

 
	public boolean isLandScape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	void toLand() {
		// API level 9 added the sensor-based landscape constant; older versions get fixed
		// landscape.
		if (Build.VERSION.SDK_INT >= 9)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void toPortrait() {
		// Does nothing when the screen is already in portrait.
		if (this.isLandScape()) {
			if (Build.VERSION.SDK_INT >= 9)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	/**
	 * 对onException的文字的处理。可显示Toast。
	 * 
	 * @param ex
	 */
	public void handleException(Throwable ex) {
		// For the four tip exception types the exception's own message is shown; anything else is
		// logged and replaced by a network-unavailable or generic message depending on the current
		// connection.
		if (ex instanceof HttpBaseResponseUtils.NetWorkTipException) {
			showToast(ex.getMessage());
		} else if (ex instanceof HttpBaseResponseUtils.TipException) {
			showToast(ex.getMessage());
		} else if (ex instanceof HttpBaseResponseUtils.NoneTipException) {
			showToast(ex.getMessage());
		}
		else if (ex instanceof HttpBaseResponseUtils.TokenInvalidException) {
			showToast(ex.getMessage());
		}else {
			ex.printStackTrace();
			if (!NetworkUtils.isNetworkAvailable()) 
				showToast(R.string.common_net_not_availabe);
			else
				showToast(R.string.none_tip_exception_message);
		}
	}

	/**
	 * @param exDesc 迁移错误提示信息
	 */

	public void handleException(Throwable ex, String exDesc) {
		String exSoureMsg = null;
		exSoureMsg = ex.getMessage();

		if (ex instanceof HttpBaseResponseUtils.NetWorkTipException) {
			showToast(exSoureMsg);
		} else if (ex instanceof HttpBaseResponseUtils.TipException) {
			showToast(exSoureMsg);
		} else if (ex instanceof HttpBaseResponseUtils.NoneTipException) {
			showToast(exSoureMsg);
		}
		else if (ex instanceof HttpBaseResponseUtils.TokenInvalidException) {
			// A token-invalid exception without its own message falls back to the token-invalid
			// string resource.
			if (TextUtils.isEmpty(exSoureMsg)) {
				exSoureMsg = getString(R.string.token_invalid_exception_message);
			}
			showToast(exSoureMsg);
		} 
		else {
			ex.printStackTrace();
			// exDesc is shown only when the network check returns true. Otherwise the same
			// resources as the one-argument overload are used.
			if (TextUtils.isEmpty(exDesc))
			{
				if (!NetworkUtils.isNetworkAvailable()) {
					showToast(R.string.common_net_not_availabe);
				} else {
					showToast(R.string.none_tip_exception_message);
				}
			}
			else
			{
				if (!NetworkUtils.isNetworkAvailable()) {
					showToast(R.string.common_net_not_availabe);
				} else {
					showToast(exDesc);
				}
			}

		}
	}
	/**
	 * Written by onStop and interrupted by onResume; null until the first stop.
	 */
	private Thread mThread = null;

	protected void setStatusBar(boolean hideStatusBarBackground) {}
	//获得状态栏高度
	protected int statusBarHeight = 0;
	protected int getStatusBarHeight(Activity activity) {
		// Zero means not yet looked up; when the platform resource is missing the value stays 0
		// and the lookup repeats on every call.
		if (statusBarHeight == 0) {
			int resourceId = activity.getResources().getIdentifier(
					"status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = activity.getResources()
						.getDimensionPixelSize(resourceId);
			}
		}
		return statusBarHeight;
	}

	protected void showLoading(Activity mActivity) {
		// Each call creates and shows a new dialog and replaces the reference, so cancelLoading
		// only reaches the most recent one.
		dialogLoading = Utils
				.getProgressDialog(mActivity, mActivity.getResources()
						.getString(R.string.get_data));
		dialogLoading.show();
	}

	protected void setOnLoadingDismissListener(DialogInterface.OnDismissListener listener) {
		// Both dialog helpers do nothing before showLoading has run.
		if (dialogLoading != null) {
			dialogLoading.setOnDismissListener(listener);
		}
	}

	protected void cancelLoading() {
		if (dialogLoading != null) {
			dialogLoading.cancel();
		}
	}

}
