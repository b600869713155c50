/*
 * Shows a splash screen for a fixed period, then goes straight to the main page or first shows a
 * cached splash ad. initData starts a 3-second AlphaAnimation that changes nothing visible and
 * only acts as a timer. It also pings the server and loads the cached ad JSON into mLoadinImage.
 * When the timer ends, localSpread decides what comes next. An ad of type "I" whose image file
 * decodes gets a second 3-second timer, impression reporting and an optional click-through to its
 * URL. Every other case calls loginHomeUI at once, which navigates only while animFinish is true.
 */
package com.v1.toujiang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.MaiPaigeLoadinImage;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.engine.RequestEngine;
import com.v1.toujiang.httpmanager.RequestManager;
import com.v1.toujiang.util.Helper;
import com.v1.toujiang.util.Utility;

import java.util.List;

public class SplashActivity extends BaseActivity {
	private static final String TAG = "SplashActivity";

	/**
	 * Milliseconds per timer: 3000 for the splash and another 3000 when the ad is shown, so up to
	 * 6 seconds in total.
	 */
	private static final long LOADING_TIME = 3000;
	private boolean animFinish = false;
	private LinearLayout mLaySplash;
	private ImageView loadingIv;
	private SharedPreferences sp;

	private long startTime;
	private MaiPaigeLoadinImage mLoadinImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "Loading");
		setContentView(R.layout.activity_splash);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("loading页");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("loading页");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		// loginHomeUI only navigates when this is true. Every path sets it immediately before
		// calling loginHomeUI.
		animFinish = false;
	}

	@Override
	protected void initView() {
		mLaySplash = (LinearLayout) findViewById(R.id.rlSplash);
		loadingIv = (ImageView) findViewById(R.id.iv_loading);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {
		sp = getSharedPreferences("app_info", MODE_PRIVATE);

		// Fading from 1.0 to 1.0 is invisible; the animation's end callback is what triggers
		// localSpread.
		AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
		aa.setDuration(LOADING_TIME);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				localSpread();
			}
		});
		mLaySplash.startAnimation(aa);

		NetEngine netEngine = new NetEngine();
		netEngine.startingUpToServer(this);
		// Runs synchronously right after the timer starts, so mLoadinImage is already set, or left
		// null, before onAnimationEnd reads it.
		loadCachedData();
	}

	private void localSpread() {
		try {
			// The ad path is taken only for type "I". A null object or any other type falls
			// through to the main page.
			if (mLoadinImage != null && !TextUtils.isEmpty(mLoadinImage.getType())
					&& "I".equals(mLoadinImage.getType())) {
				// The file path comes from the "loading_page_path" preference. A missing key gives
				// an empty path, decoding yields null, and the else branch navigates immediately.
				Bitmap bitmap = BitmapFactory.decodeFile(sp.getString("loading_page_path", ""));
				if (bitmap != null) {
					AlphaAnimation bb = new AlphaAnimation(1.0f, 1.0f);
					bb.setDuration(LOADING_TIME);
					bb.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							animFinish = true;
							loginHomeUI();
						}
					});
					loadingIv.setImageBitmap(bitmap);
					mLaySplash.startAnimation(bb);
					// A pid of "0" reports through RequestEngine and NetEngine with fixed codes.
					// Any other pid instead fires the third-party exposure URLs listed in pm.
					if ("0".equals(mLoadinImage.getPid())) {
						RequestEngine requestEngine = new RequestEngine();
						requestEngine.sendADVLogToServer(this, "2", "1", "1");
						NetEngine netEngine8 = new NetEngine();
						netEngine8.AdUpToServer(this, mLoadinImage.getPid(), LoginInfo.getInstance().getUserId(),
								"10", "1", "-1");

						if (!TextUtils.isEmpty(mLoadinImage.getUrl())) {
							loadingIv.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									RequestEngine requestClickEngine = new RequestEngine();
									requestClickEngine.sendADVLogToServer(SplashActivity.this,
											"1", "1", "3");
									NetEngine netEngine888 = new NetEngine();
									netEngine888.AdUpToServer(SplashActivity.this, mLoadinImage.getPid(),
											LoginInfo.getInstance().getUserId(),
											"10", "2", "-1");

									String url = mLoadinImage.getUrl();
									if (!url.contains("http://") && !url.contains("https://")) {
										url = "http://" + mLoadinImage.getUrl();
									}
									Uri uri = Uri.parse(url);
									Intent it = new Intent("android.intent.action.VIEW", uri);
									startActivity(it);

								}
							});
						}
					} else {
						// Each non-empty pm entry is requested via RequestManager; empty entries
						// are skipped.
						requestExposure(mLoadinImage.getPm());
						NetEngine netEngine8 = new NetEngine();
						netEngine8.AdUpToServer(this, mLoadinImage.getPid(), LoginInfo.getInstance().getUserId(),
								"10", "1", "-1");
						if ("I".equals(mLoadinImage.getType())) {//静态
							if (!TextUtils.isEmpty(mLoadinImage.getUrl())) {
								loadingIv.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										requestClickCheck(mLoadinImage.getCm());
										NetEngine netEngine888 = new NetEngine();
										netEngine888.AdUpToServer(SplashActivity.this, mLoadinImage.getPid(),
												LoginInfo.getInstance().getUserId(),
												"10", "2", "-1");

										String url = mLoadinImage.getUrl();
										if (!url.contains("http://") && !url.contains("https://")) {
											url = "http://" + mLoadinImage.getUrl();
										}
										Uri uri = Uri.parse(url);
										Intent it = new Intent("android.intent.action.VIEW", uri);
										startActivity(it);

									}
								});
							}
						}
					}
				} else {
					animFinish = true;
					loginHomeUI();
				}
			} else {
				animFinish = true;
				loginHomeUI();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void requestExposure(List<String> pm) {
		// A null or empty list sends no requests.
		if (pm != null && pm.size() > 0) {
			String pmStr;

			for (int i = 0; i < pm.size(); i++) {
				pmStr = pm.get(i);
				if (!TextUtils.isEmpty(pmStr)) {
					RequestManager.getInstance().getRequest(this, pmStr);
				}
			}
		}
	}

	private void requestClickCheck(List<String> cm) {
		if (cm != null && cm.size() > 0) {
			String pmStr;
			for (int i = 0; i < cm.size(); i++) {
				pmStr = cm.get(i);
				if (!TextUtils.isEmpty(pmStr)) {
					RequestManager.getInstance().getRequest(this, pmStr);
				}
			}
		}
	}

	private void startActivityHelper(Intent intent) {
		// Starts the intent only when the connection check passes; otherwise the intent is dropped
		// without notice.
		if (Helper.checkConnection(this) == true) {
			this.startActivity(intent);
		}
	}

	private void loginHomeUI() {
		if(animFinish){
			Intent intent = new Intent(this, MainPageNewActivity.class);
			this.startActivity(intent);
			// Finishing removes the splash screen from the back stack, so pressing Back on the
			// main page does not return here.
			finish();
		}
	}

	/**
	 * 读取广告缓存信息
	 */
	@SuppressLint("SdCardPath")
	private void loadCachedData() {
		// An empty or missing cache leaves mLoadinImage null. Malformed JSON resets it to null.
		// Either way, localSpread goes straight to the main page.
		String BanVideoStr = Utility.ReadTxtFile(this, "AdvCache.txt");
		if (!TextUtils.isEmpty(BanVideoStr)) {
			Gson gson = new Gson();
			try {
				mLoadinImage = gson.fromJson(BanVideoStr, MaiPaigeLoadinImage.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
				mLoadinImage = null;
			}
		}
	}

}
