/*
 * Base activity that wraps each subclass layout in a shared frame with a title bar and a state
 * layout, then runs setup in a fixed order. onCreate registers the activity with AppManager,
 * removes the title, locks portrait, binds the statistics service and marks the activity as active
 * in AppContext. setContentView inserts the subclass view and then calls initView, initData and
 * setListener in that order. onStop schedules a delayed inactive mark that onResume cancels, and
 * onDestroy unbinds and unregisters; the remaining helpers cover toasts, analytics events,
 * orientation and turning HTTP exceptions into messages.
 */
package com.v1.toujiang.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.utils.NetworkUtils;
import com.common.core.view.CommonStateLayout;
import com.common.http.basecore.bean.response.HttpBaseResponseUtils;
import com.common.http.basecore.utils.Exceptions;
import com.iss.app.IssActivity;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.AppContext;
import com.v1.toujiang.AppManager;
import com.v1.toujiang.R;
import com.v1.toujiang.service.StatisticsInEndService;
import com.v1.toujiang.util.Logger;

public abstract class CommonNewBaseActivity extends IssActivity {

	/**
	 * Static, so it holds the simple class name of the most recently created subclass, shared by
	 * all instances and by the static connection's log lines.
	 */
	protected static String TAG;
	private AppContext app;
	protected ImageView leftIv;
	protected TextView middTv;
	protected TextView rightTv;
	protected View topTile;
	/**
	 * Pending delayed inactive mark started in onStop; null until the first stop.
	 */
	private Thread mThread = null;
    protected View ll_back  ;
    protected View ll_right  ;

    public static final int PAGE_SIZE = 20;//一页的数据数量
    protected CommonStateLayout mStateLayout ;
    public static  final int TEXT_LENGTH = 140;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = getClass().getSimpleName();
		AppManager.getAppManager().addActivity(this);
		// Window features must be requested before content is set, so this runs before
		// super.onCreate and before any setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		app = AppContext.getInstance();
		bindService();
		app.setActivityState(this, true);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The base frame is installed first; the subclass layout is then placed inside its state
		// layout.
		super.setContentView(R.layout.vl_video_base_activity_layout);
		if (layoutResID <= 0) {
			Exceptions.illegalArgument("layoutResID is null");
		} else {
			initBaseView(LayoutInflater.from(this).inflate(layoutResID, null,
					false));
			// The hooks run only after the views are attached, so subclasses can look up views in
			// initView and use them in initData and setListener.
			initView();
			initData();
			setListener();
		}

	}

	@Override
	public void setContentView(View view) {
		super.setContentView(R.layout.vl_video_base_activity_layout);
		if (view == null) {
			Exceptions.illegalArgument("view is null");
		} else {
			initBaseView(view);
			initView();
			initData();
			setListener();
		}

	}

	/**
	 * Empty defaults, so a subclass overrides only the hooks it needs.
	 */
	@Override
	protected void initView() {
	};

	@Override
	protected void initData() {
	};

	@Override
	protected void setListener() {
	};

	private final void initBaseView(View view) {
		mStateLayout = (CommonStateLayout) findViewById(R.id.baseStateLayout);
		
		// The subclass content becomes a child of the state layout taken from the base frame.
		mStateLayout.addView(view);
		// Title bar views are looked up inside publicTitle, so subclass layouts need not contain
		// them.
		topTile = findViewById(R.id.publicTitle);
		ll_back = topTile.findViewById(R.id.ll_back);
		ll_right = topTile.findViewById(R.id.ll_right);
		leftIv = (ImageView) topTile.findViewById(R.id.iv_back);
		middTv = (TextView) topTile.findViewById(R.id.tv_main_title);
		rightTv = (TextView) topTile.findViewById(R.id.tv_right);
	}


	protected void setErrorAction(View.OnClickListener onErrorButtonClickListener){
		mStateLayout.setErrorAction(onErrorButtonClickListener);
	}
	
	protected void setEmptyAction(View.OnClickListener onEmptyButtonClickListener){
		mStateLayout.setEmptyAction(onEmptyButtonClickListener);
	}
	
	protected void setErrorAndEmptyAction(View.OnClickListener errorAndEmptyAction){
		mStateLayout.setErrorAndEmptyAction(errorAndEmptyAction);
	}
	
	// 调用bindService()方法连接服务
	private static StatisticsInEndService iService = null;

	/**
	 * Every instance binds with the single static connection; BIND_AUTO_CREATE creates the service
	 * if it is not already running.
	 */
	private void bindService() {
		Intent intent = new Intent(this, StatisticsInEndService.class);
		bindService(intent, connection, Context.BIND_AUTO_CREATE); // 成功调用ServiceConnection对象中的onServiceConnected()方法
	}

	/**
	 * One connection object serves all instances; onServiceConnected casts the binder directly to
	 * the service class and stores it in the static iService.
	 */
	private final static ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.d(TAG, "Activity ->Disconnected the LocalService");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			iService = (StatisticsInEndService) service;
			Logger.d(TAG, "Activity ->Connected the Service");
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Cancels a pending inactive mark from a recent onStop. Example: stopped at 0 ms and
		// resumed at 300 ms, the sleeping thread is interrupted and never clears the state.
		if (mThread != null) {
			mThread.interrupt();
		}
		app.setActivityState(this, true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The 500 ms sleep gives onResume that long to cancel the change before the activity is
		// marked inactive and removed from AppContext.
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 延迟后标记为不在前台，期间onResume会中断该线程
				try {
					Thread.sleep(500);
					app.setActivityState(CommonNewBaseActivity.this, false);
					app.removeActivityState(CommonNewBaseActivity.this);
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
		// Undoes the bindService from onCreate with the same connection object.
		unbindService(connection);
		AppManager.getAppManager().finishActivity(this);
	}

	protected void toast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 短暂显示Toast提示(来自String)
	 **/
	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 短暂显示Toast提示(id)
	 **/
	protected void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Starts the target and then finishes this screen, so going back does not return here.
	 */
	public void openActivity(Intent intent) {
		this.startActivity(intent);
		finish();
	}

	public void clickStatistics(String id) {
		// Sends the event id, and in the two-argument form an extra label, to the Umeng
		// MobclickAgent.
		MobclickAgent.onEvent(this, id);
	}

	public void clickStatistics(String id, String msg) {
		MobclickAgent.onEvent(this, id, msg);
	}

	public boolean isLandScape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 转屏
	 */
	@SuppressLint("NewApi")
	void toLand() {
		// From API 9 the sensor variant allows either landscape direction; older versions use the
		// fixed landscape orientation.
		if (Build.VERSION.SDK_INT >= 9) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

	}

	public void toPortrait() {
		// Does nothing when the screen is already in portrait.
		if (isLandScape()) {
			if (Build.VERSION.SDK_INT >= 9) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

		}
	}

	public void handleException(Throwable ex) {
		// The three tip exception types show their own message and token expiry shows nothing. Any
		// other error prints its stack trace and shows a network-unavailable or generic text,
		// depending on connectivity.
		if (ex instanceof HttpBaseResponseUtils.NetWorkTipException) {
			showToast(ex.getMessage());
		} else if (ex instanceof HttpBaseResponseUtils.TipException) {
			showToast(ex.getMessage());
		} else if (ex instanceof HttpBaseResponseUtils.NoneTipException) {
			showToast(ex.getMessage());
		} else if (ex instanceof HttpBaseResponseUtils.TokenInvalidException) {
			//token过期,不在toast
		} else {
			ex.printStackTrace();
			if(!NetworkUtils.isNetworkAvailable()){
				showToast(R.string.common_net_not_availabe);
			}else{
				showToast(R.string.none_tip_exception_message);
			}
		}
	}
	
	//exDesc：异常描述字段, 服务端返回的异常不做处理
	//				弱网下：if："网络开小差"   not：ex异常描述
	public void handleException(Throwable ex, String exDesc) {
		String exSoureMsg = ex.getMessage();
		if (ex instanceof HttpBaseResponseUtils.NetWorkTipException) {
			showToast(exSoureMsg);
		} else if (ex instanceof HttpBaseResponseUtils.TipException) {
			showToast(exSoureMsg);
		} else if (ex instanceof HttpBaseResponseUtils.NoneTipException) {
			showToast(exSoureMsg);
		} else if (ex instanceof HttpBaseResponseUtils.TokenInvalidException) {
			// Unlike the one-argument version, token expiry shows its message, or a default text
			// when that message is empty.
			showToast(TextUtils.isEmpty(exSoureMsg) ? getString(R.string.token_invalid_exception_message) : exSoureMsg);
		} else {
			ex.printStackTrace();
			// exDesc is shown only when isNetworkAvailable() returns true. An empty exDesc falls
			// back to the same two strings as the one-argument version.
			if (TextUtils.isEmpty(exDesc)) {//空则按默认！ 是需要根据网络状态判断.。
				if(!NetworkUtils.isNetworkAvailable()){
					showToast(R.string.common_net_not_availabe);
				}else{
					showToast(R.string.none_tip_exception_message);
				}
			} else {
				if(!NetworkUtils.isNetworkAvailable()){
					showToast(R.string.common_net_not_availabe);
				}else{
					showToast(exDesc);
				}
				
			}
		}
	}
}
