/*
 * Shows a list of recommended apps loaded in the background by GetRecommendAppTask. Each entry
 * gets a status from its install state and from DownloadAppUtil.isExist. The adapter receives
 * handler, so its messages update listInfo rows and redraw the list. A package-broadcast receiver,
 * registered in onResume and unregistered in onPause, recomputes every status. Back and Home stop
 * downloads of apps that are not installed.
 */
package com.v1.toujiang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.OptionRecommendAdapter;
import com.v1.toujiang.domain.RecommendAppInfo;
import com.v1.toujiang.domain.RecommendAppPageInfo;
import com.v1.toujiang.domain.RecommendInfoApp;
import com.v1.toujiang.option.util.DownloadAppUtil;
import com.v1.toujiang.option.util.SearchAboutUtil;
import com.v1.toujiang.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐页
 */

public class SettingRecommendAppActivity extends BaseActivity implements OnClickListener{

	private final String TAG = "SettingRecommendAppActivity";
	
	private ListView listView;
	/**
	 * When true, onResume recomputes all statuses from install and download state.
	 */
	public static boolean isCanRefresh = false;
	/**
	 * Null until the task finishes; after that it is the same list object as listApp, so handler
	 * edits and status refreshes touch the same items.
	 */
	private List<RecommendAppInfo> listInfo = null;
	List<RecommendAppInfo> listApp = new ArrayList<RecommendAppInfo>();
	private TextView txtTitle = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_recommend_app);
	}
	
	@Override
	protected void initView(){
		//获得标头
		txtTitle = (TextView) findViewById(R.id.tv_title);
		//获得列表
		listView = (ListView)findViewById(R.id.recommend_list);
	}
	
	@Override
	protected void initData(){
		txtTitle.setText(R.string.about_label_app);
		
		// Loads asynchronously; the list stays empty until onPostExecute sets the adapter.
		new GetRecommendAppTask().execute();
	}
	
	@Override
	protected void setListener(){
	
		findViewById(R.id.lay_result).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Item clicks only log the position.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Logger.i("OptionRecommendAdapter", "点击应用第几个111="+pos);
			}
		});
	}

	/**
	 * msg.arg1 is a row index into listInfo, and msg.what is written as that row's status. Only
	 * what 1 also copies arg2 into progress: what=1, arg1=0, arg2=40 gives the first row status 1
	 * and progress 40. Other values change nothing but still refresh the adapter.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Logger.i(TAG,"此处在执行");
			switch (msg.what) {
			case 1:
				listInfo.get(msg.arg1).setStatus(msg.what);
				listInfo.get(msg.arg1).progress = msg.arg2;
				break;
			case 2:
				listInfo.get(msg.arg1).setStatus(msg.what);
				break;
			case 3:
				listInfo.get(msg.arg1).setStatus(msg.what);
				break;
			case 6:
				listInfo.get(msg.arg1).setStatus(msg.what);
				break;
			}
			if(adapter!=null){
				adapter.updata(listInfo);
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_result:
			finish();
			break;
		}
	}
	
	/**
	 * Null until onPostExecute; handler and the refresh paths check for this.
	 */
	OptionRecommendAdapter adapter = null;
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The null check skips the loop when Home is pressed before the list loads.
            if ((keyCode == KeyEvent.KEYCODE_HOME)&&listInfo!=null) {
            	for(int i=0;i<listInfo.size();i++){
            		RecommendAppInfo app = listInfo.get(i);
            		if(!isInstall(app.getPackageName())){
            			DownloadAppUtil.stopDownLoad(app);
            		}
            	}
            }
            return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Does nothing before the adapter exists; otherwise recomputes each status and redraws.
	 */
	private void updataListApp(){
		if(adapter!=null){
			for(int i=0;i<listApp.size();i++){
				RecommendAppInfo appinfo = listApp.get(i);
				int status = getAppInState(appinfo);
				appinfo.status = status;
				Logger.i(TAG, "appinfo.status=="+appinfo.status);
			}
          	adapter.updata(listApp);
		}
	}
	
	/**
	 * Installed gives 7. Otherwise isExist returning 2 gives 3, 1 gives 2 and any other value
	 * gives 6. An exception leaves 0. isExist may be called twice when the first result is not 2.
	 * This overload handles raw entries before they are wrapped.
	 */
	private int getAppInState(RecommendInfoApp app){
		int type = 0;
		if(isInstall(app.getPackageName())){
			type = 7;
		}else{
			try {
				if(DownloadAppUtil.isExist(app) == 2){
					type = 3;
				}else if(DownloadAppUtil.isExist(app) == 1){
					type = 2;
				}else{
					type = 6;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return type;
	}
	/**
	 * Same mapping for wrapped entries, used on refresh and by the receiver.
	 */
	private int getAppInState(RecommendAppInfo app){
		int type = 0;
		if(isInstall(app.getPackageName())){
			type = 7;
		}else{
			try {
				if(DownloadAppUtil.isExist(app) == 2){
					type = 3;
				}else if(DownloadAppUtil.isExist(app) == 1){
					type = 2;
				}else{
					type = 6;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return type;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Package broadcasts carry a package: data URI, so the filter needs the "package" scheme
		// to match them.
		IntentFilter filter = new IntentFilter();
		filter.addAction("Intent.ACTION_PACKAGE_ADDED");
		filter.addAction("Intent.ACTION_PACKAGE_INSTALL");
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
		MobclickAgent.onPageStart("应用推荐"); //统计页面
		if(isCanRefresh){
			updataListApp();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
		MobclickAgent.onPageEnd("应用推荐"); 
	}
	
	@Override
	protected void onStop() {
        super.onStop();
    }
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * Stops the same downloads as the Home key before leaving.
	 */
	@Override
	public void onBackPressed() {
		if(listInfo!=null){
			for(int i=0;i<listInfo.size();i++){
				RecommendAppInfo app = listInfo.get(i);
				if(!isInstall(app.getPackageName())){
	    			DownloadAppUtil.stopDownLoad(app);
				}
			}
		}
	      super.onBackPressed();
	}
	
	/**
	 * 判断应用是否安装
	 */
	private boolean isInstall(String packageName){
		boolean installed = false;
	    // A null or empty name returns false without querying the package manager.
	    if(null == packageName || packageName.equals(""))
	       return installed;
	    try {
            // getApplicationInfo throws NameNotFoundException for unknown packages, leaving
            // installed false.
            getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	    }
        return installed;
	}
	
	InstallReceiver receiver = new InstallReceiver();
	/**
	 * Every entry is recomputed, whichever package changed, and the list is redrawn once.
	 */
	class InstallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			for(int i=0;i<listApp.size();i++){
				RecommendAppInfo appinfo = listApp.get(i);
				int status = getAppInState(appinfo);
				appinfo.status = status;
				Logger.i(TAG, "appinfo.status=="+appinfo.status);
			}
			if(adapter!=null){
          		adapter.updata(listApp);
			}
		}
	}
	
	/**
	 * Fetches in doInBackground and builds the list and adapter in onPostExecute on the UI thread.
	 */
	private class GetRecommendAppTask extends AsyncTask<Void, Void, Void>{
		RecommendAppPageInfo pageInfo = null;
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				SearchAboutUtil aboutUtil= new SearchAboutUtil();
				pageInfo = aboutUtil.getRecommendApp();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// A failed or throwing fetch leaves pageInfo null, so the list stays empty.
			if (pageInfo == null) {
				Logger.i(TAG, "返回应用列表数据为空v");
				return;
			}else{
				List<RecommendInfoApp> listInfo  = pageInfo.getApp_list();
				for(int i=0;i<listInfo.size();i++){
					RecommendInfoApp info  = listInfo.get(i);
					// The save path is set before the status is computed. For example, package
					// com.example.app gives DOWNLOADDIR/com.example.app.apk.
					info.saveFilePath = DownloadAppUtil.DOWNLOADDIR+"/"+info.getPackageName()+".apk";
					int status = getAppInState(info);
					info.status = status;
					RecommendAppInfo app = new RecommendAppInfo(info);
					listApp.add(app);
	            }
				// Points the activity's listInfo at listApp, so handler row indexes match the
				// adapter's rows.
				SettingRecommendAppActivity.this.listInfo = listApp;
				adapter = new OptionRecommendAdapter(SettingRecommendAppActivity.this,listApp,handler);
				listView.setAdapter(adapter);
			}
		}
		
	}
}
