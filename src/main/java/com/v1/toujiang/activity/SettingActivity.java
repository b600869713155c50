/*
 * Settings screen that shows the total cache size, clears caches, opens the user agreement and
 * logs the user out. Both the clear-cache and logout actions ask for confirmation in a bottom
 * dialog first. The static isClearMemory flag ties measuring to clearing: initData resets it, and
 * a successful clear sets it, after which the clear button is ignored. Logout clears the stored
 * login data and notifies other parts of the app through a broadcast, the main page intent and an
 * EventBus event. It then removes the push alias and finishes.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.iss.view.common.ToastAlone;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.EventLogout;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.widgets.MyDialog;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置页面
 * 
 */
public class SettingActivity extends BaseActivity {

	private TextView tv_cache;
	private TextView tv_login_out;
	private TextView tv_main_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setStatusBar(false);
	}

	@Override
	protected void initView() {
		tv_cache = (TextView) findView(R.id.tv_cache);
		tv_login_out = (TextView) findView(R.id.tv_login_out);
		tv_main_title = (TextView) findView(R.id.tv_main_title);
		tv_main_title.setText(R.string.set);
		tv_main_title.setVisibility(View.VISIBLE);
		// The logout entry is shown only for a logged-in user.
		if (LoginInfo.getInstance().isLogin()) {
			tv_login_out.setVisibility(View.VISIBLE);
		} else {
			tv_login_out.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {

		/**
		 * 计算缓存大小
		 */
		isClearMemory = false;
		// The flag is reset just before measuring, so a freshly loaded screen allows clearing
		// again.
		getMemorySize();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setListener() {
		// 设置返回按钮监听
		findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// 清理缓存按钮监听
		findView(R.id.clear_cache).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Once a clear has run, further taps do nothing until initData runs again.
				if (!isClearMemory) {
					showClearCacheLayout();
				}
			}
		});
		// 设置用户使用协议按钮监听
		findView(R.id.user_xieyi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SettingActivity.this,
						AboutUserProtocolActivity.class);
				intent.putExtra("link",
						"http://docs.example/app/service_agreement.html");
				intent.putExtra("title", "用户使用协议");
				startActivity(intent);
			}
		});
		// 当用户已登录状态时，退出登录按钮监听
		findView(R.id.tv_login_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final MyDialog dialogCommon = new MyDialog(SettingActivity.this,
						R.style.dialog_headsetting);
				LayoutInflater layoutinflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				LinearLayout linearlayout = (LinearLayout) layoutinflater
						.inflate(R.layout.dialog_login_out, null);
				// A minimum width far larger than any screen makes the inflated layout fill the
				// dialog's full width; bottom gravity places the dialog at the screen's lower
				// edge.
				linearlayout.setMinimumWidth(10000);
				WindowManager.LayoutParams layoutparams = dialogCommon
						.getWindow().getAttributes();
				layoutparams.x = 0;
				layoutparams.y = -1000;
				layoutparams.gravity = Gravity.BOTTOM;
				dialogCommon.onWindowAttributesChanged(layoutparams);
				dialogCommon.setCanceledOnTouchOutside(true);

				dialogCommon.setContentView(linearlayout);
				dialogCommon.findViewById(R.id.tv_sure).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogCommon.dismiss();
								String userid = LoginInfo.getInstance()
										.getUserId();
								// The channel.gson file in internal storage is removed before
								// logout, and only if it exists.
								File fileChannel = new File(getFilesDir(),
										"/channel.gson");
								if (fileChannel != null && fileChannel.exists()) {
									fileChannel.delete();
								}

								logout(userid);

							}
						});
				dialogCommon.findViewById(R.id.tv_quxiao).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogCommon.dismiss();
							}
						});
				dialogCommon.show();
			}
		});
	}

	/**
	 * Static, so once the cache is cleared the clear button does nothing in this SettingActivity.
	 * It is reset when a SettingActivity loads its data.
	 */
	public static boolean isClearMemory = false;

	/**
	 * 计算缓存的大小
	 */
	private void getMemorySize() {
		// Adds the size of the app's cache folder under external storage to the size of the
		// internal cache dir. A total of 0 keeps the text "0KB". For example, 3000 + 2120 = 5120
		// bytes is shown as "5.00KB".
		long streamSize = 0;
		String strSize = "0KB";
		File file = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.v1.toujiang/cache");
		File cache = getCacheDir();
		long streamSize1 = getDirSize(file);
		long streamSize2 = getDirSize(cache);
		streamSize = streamSize1 + streamSize2;
		if (streamSize > 0) {
			strSize = formatFileSize(streamSize);
		}
		tv_cache.setText(strSize);
	}

	/**
	 * Picks the unit by thresholds of 1024, 1024² and 1024³ and formats with two decimals. For
	 * example, 1536 bytes gives 1536 / 1024 = 1.5, shown as "1.50KB"; 500 bytes gives "500.00B";
	 * the largest unit is written "G".
	 */
	private String formatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	// 取得文件夹大小
	private long getDirSize(File dir) {
		// A null dir or a path that is not a directory counts as 0 bytes.
		if (dir == null) {
			return 0;
		}
		if (!dir.isDirectory()) {
			return 0;
		}
		long dirSize = 0;
		File[] files = dir.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				dirSize += file.length();
			} else if (file.isDirectory()) {
				// A subdirectory adds its own reported length as well as the recursive total of
				// its contents.
				dirSize += file.length();
				dirSize += getDirSize(file); // 递归调用继续统计
			}
		}
		return dirSize;
	}

	/**
	 * 
	 * 类说明：退出登录
	 * 
	 * @param userid
	 */

	private void logout(String userid) {

		// Steps run in order: clear the stored login data, broadcast the cookie-clear action, and
		// bring MainPageNewActivity to the front with tag 0. CLEAR_TOP with SINGLE_TOP reuses an
		// existing instance and removes the activities above it. Then an EventLogout is posted to
		// EventBus subscribers, the push alias is deleted and this screen finishes.
		LoginInfo.getInstance().clear(this);

		Intent mIntent = new Intent("com.v1.video.clearCookie");
		sendBroadcast(mIntent);

		Intent intent = new Intent(SettingActivity.this,
				MainPageNewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("tag", 0);
		startActivity(intent);

		EventBus.getDefault().post(new EventLogout());

		JPushInterface.deleteAlias(this, 0);
		finish();
	}

	/**
	 * 一键清理的按钮监听
	 */
	private void showClearCacheLayout() {
		final MyDialog dialogCommon = new MyDialog(SettingActivity.this,
				R.style.dialog_headsetting);
		LayoutInflater layoutinflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout linearlayout = (LinearLayout) layoutinflater.inflate(
				R.layout.dialog_memory_clear, null);
		linearlayout.setMinimumWidth(10000);
		WindowManager.LayoutParams layoutparams = dialogCommon.getWindow()
				.getAttributes();
		layoutparams.x = 0;
		layoutparams.y = -1000;
		layoutparams.gravity = Gravity.BOTTOM;
		dialogCommon.onWindowAttributesChanged(layoutparams);
		dialogCommon.setCanceledOnTouchOutside(true);

		dialogCommon.setContentView(linearlayout);

		dialogCommon.findViewById(R.id.ll_report).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogCommon.dismiss();
						// Empties ImageLoader's disc and memory caches, then deletes the internal
						// cache dir. The external cache dir is deleted only when external storage
						// is mounted.
						ImageLoader.getInstance().getDiscCache().clear();
						ImageLoader.getInstance().getMemoryCache().clear();

						DeleteDirAndFile(getCacheDir());
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							DeleteDirAndFile(getExternalCacheDir());
						}
						ToastAlone.showToast(SettingActivity.this, "缓存已清理", 1);
						// The label is set to "0KB" directly rather than measured again. Setting
						// the flag makes later taps on the clear button do nothing on this screen.
						tv_cache.setText("0KB");
						isClearMemory = true;
					}
				});
		dialogCommon.findViewById(R.id.ll_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogCommon.dismiss();
					}
				});
		dialogCommon.show();

	}

	/**
	 * 
	 * 类说明：清除缓存
	 * 
	 * @param file
	 */

	public static void DeleteDirAndFile(File file) {
		// Deletes depth-first: children go before their parent, because File.delete only removes
		// empty directories. The given directory itself is deleted too, not just its contents. A
		// missing path only prints a message.
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] children = file.listFiles();// listFiles()Returns the
													// files contained in this
													// abstract pathname.
				for (File f : children) {
					DeleteDirAndFile(f);
				}
				file.delete();
			} else {
				file.delete();
			}
		} else {
			System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
		}
	}

}
