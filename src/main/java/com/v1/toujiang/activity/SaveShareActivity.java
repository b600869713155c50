/*
 * Collects the title, description, category, album, location, friends and topics for a recorded
 * video and hands the upload to the shared uploader. initView, initData and setListener read the
 * video Uri and entry mode from the Intent and wire up the form. Sub-screens send their choices
 * back through onActivityResult into fields that gotoPublish reads later. Pressing save runs
 * submit, then publish (upload, title and network checks), then publishOfJudge (title pattern),
 * then GetJudgeAsync (server content check), and finally gotoPublish, which builds a Header,
 * stores it, starts UploadInfo and opens the uploading screen. Login state from LoginInfo decides
 * which controls are shown, and it is checked again on resume and when the login screen returns.
 */
package com.v1.toujiang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.iss.view.common.ToastAlone;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.BindInfo;
import com.v1.toujiang.domain.Header;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.OptionInfo;
import com.v1.toujiang.domain.PlayerInfo;
import com.v1.toujiang.domain.ResultInfo;
import com.v1.toujiang.domain.UploadInfo;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.option.db.PersonalCenterUploadDB;
import com.v1.toujiang.pay.MD5;
import com.v1.toujiang.util.Helper;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utility;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.view.Dialog3GUpload;
import com.v1.toujiang.widgets.MyDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发布视频页面
 */
public class SaveShareActivity extends BaseActivity implements OnCheckedChangeListener{
	public final String TAG = "SaveShareActivity";

	/**
	 * Share target icons whose images initUserInfo replaces for each bound account type found in
	 * LoginInfo.
	 */
	private ImageView tb_sina,tb_tenxun,tb_qq,tb_weixin;
	/**
	 * Each flag pair is set to true by initUserInfo when the bind list holds the matching type,
	 * and nothing in this class sets them back to false.
	 */
	private boolean isSina = false;
	private boolean isSinaBind = false;
	private boolean isTenxun = false;
	private boolean isTenxunBind = false;
	private boolean isQq = false;
	private boolean isQQBind = false;
	private boolean isweixin = false;
	private boolean isWeixinBind = false;
	private EditText et_title, et_content;
	private List<BindInfo> bangdinglist;
	private TextView tv_location;
	private ImageView icon_location;
	private TextView mCatalogTxt, mTagTxt, mFriendTxt,contentNum;
	/**
	 * fromStr is the Intent extra key that initData reads for the entry mode; the four strings
	 * below are the marker values written into relatedVideoId for that mode.
	 */
	public static String fromStr = "fromStr";
	public static String fromGroup = "fromGroup";
	public static String fromActivity = "fromActivity";
	public static String fromNormal = "fromNormal";
	public static String fromTheme = "fromTheme";
	/**
	 * Running total raised by initUserInfo (1 for the first bind type checked, 2 for each of the
	 * other three) and moved up or down by onCheckedChanged.
	 */
	private int ssotype;
	/**
	 * Video length in whole seconds, filled by the MediaPlayer prepare callback; it stays -1 if
	 * preparation never completes, and that value then goes into the Header.
	 */
	private long duration = -1;
	private Uri videoUri; // 视频本地地址
	private String relatedVideoId;
	/**
	 * These start as empty strings rather than null, so gotoPublish can pass them into the Header
	 * even when the user picked no location, category, album or group.
	 */
	private String location = "", catalogName = "", categoryId = "", albumName = "", groupId = "",groupName = "",virtualAddress = "";
	private String themes;
	//位置
	private String first, second;
	// 请求码区分
	private static final int REQUEST_CODE_VIDEO_COVER_EDIT = 101;
	private static final int REQUEST_CODE_ALBUM = 102;
	private static final int REQUEST_CODE_QUANZI = 103;
	private static final int REQUEST_CODE_FRIENDS = 104;
	private static final int REQUEST_CODE_CATALOG = 114;
	private static final int REQUEST_CODE_LOCATION = 115;
	private static final int REQUEST_CODE_LOGIN = 120;
	private static final int REQUEST_CODE_THEME = 121;

	private MediaPlayer mMediaPlayer;

	/**
	 * Limit for the description as measured by Utils.calculateLength; the counter shows 70 minus
	 * the current length, and the text watcher trims anything beyond it.
	 */
	private static final long MAXMUN = 70L;
	private ArrayList<PlayerInfo> listFriends = new ArrayList<PlayerInfo>();
	private View mLoginoutLay;
	private String activityId = "";
	/**
	 * Entry mode from the fromStr extra, one of the FROM_ constants below; it falls back to
	 * FROM_NOMAL (0) when the extra is absent.
	 */
	private int from = FROM_NOMAL;
	public static final int FROM_NOMAL = 0;
	public static final int FROM_GROUP = 1;
	public static final int FROM_ACTIVITY = 2;//从活动页面跳转过来
	public static final int FROM_THEME = 3;//从话题页面跳转过来
	String scenario = "";//圈子、活动或话题的id
	private TextView txtTitle = null;
	private ImageView btnSaveShare = null;
	private LinearLayout layoutToLoginBack = null;
	private ImageView btnAddFriend = null;
	private Dialog dialog;
	private TextView txtTheme = null;
	private String themeName = "";
	private String themeId = "";
	private String version = "";
	private String packageName = "";
	/**
	 * Kept as strings for the Header; initData sets both to "0" before the probe, and the prepare
	 * callback overwrites them with the real frame size.
	 */
	private String videoWidth = "";
	private String videoHeight = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialised with this activity before the layout is inflated.
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_save_share2);
	}

	@Override
	protected void initView() {
		tv_location = (TextView) findViewById(R.id.tv_location);
		icon_location = (ImageView) findViewById(R.id.imageView2);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		contentNum=(TextView) findViewById(R.id.tv_content_num);
		mLoginoutLay = findViewById(R.id.loginoutLay);
		mCatalogTxt = (TextView) findViewById(R.id.catalogTxt);
		mTagTxt = (TextView) findViewById(R.id.tagTxt);
		mFriendTxt = (TextView) findViewById(R.id.friendTxt);

		tb_sina = (ImageView) findViewById(R.id.tb_sina);
		tb_tenxun = (ImageView) findViewById(R.id.tb_tenxun);
		tb_qq = (ImageView) findViewById(R.id.tb_qq);
		tb_weixin = (ImageView) findViewById(R.id.tb_weixin);

		txtTitle = (TextView) findViewById(R.id.tv_title);
		btnSaveShare = (ImageView) findViewById(R.id.iv_right);

		layoutToLoginBack = (LinearLayout)findViewById(R.id.save_share_tologin_back);
		btnAddFriend = (ImageView)findViewById(R.id.imageView_add_friend);
		txtTheme = (TextView)findViewById(R.id.save_share_theme);

	}

	/**
	 * Logged-in users see the friend and topic pickers, and everyone else sees the login prompt
	 * strip instead; onActivityResult repeats this same switch after REQUEST_CODE_LOGIN returns.
	 */
	@Override
	protected void initData() {
		// 不同的登录状态，对不同的内容进行隐藏和显示
		if(LoginInfo.getInstance().isLogin()){
			layoutToLoginBack.setVisibility(View.GONE);
			btnAddFriend.setVisibility(View.VISIBLE);
			mFriendTxt.setVisibility(View.VISIBLE);
			txtTheme.setVisibility(View.VISIBLE);
		}else{
			btnAddFriend.setVisibility(View.GONE);
			mFriendTxt.setVisibility(View.GONE);
			layoutToLoginBack.setVisibility(View.VISIBLE);
			txtTheme.setVisibility(View.GONE);
		}

		txtTitle.setText(R.string.share_title);
		btnSaveShare.setVisibility(View.VISIBLE);
		btnSaveShare.setImageResource(R.drawable.btn_share_save);

		Intent i = getIntent();
		videoUri = i.getParcelableExtra("videoUri"); // 获取传过来的视频地址
		relatedVideoId = i.getStringExtra(Constant.RELATED_VIDEO_ID);
		
		// Each mode reads different extras and sets scenario to the id of the group, activity or
		// topic. For example, from == 2 reads groupName, groupId and activityId and uses
		// activityId as scenario, while any unlisted value takes the normal branch with an empty
		// scenario.
		from = i.getIntExtra(fromStr, 0);
		// These are set before getVideoDuration starts, so the Header gets "0" instead of an empty
		// string if preparation never finishes.
		videoWidth = "0";
		videoHeight = "0";
		Logger.i(TAG, "videoWidth=="+videoWidth);
		Logger.i(TAG, "videoHeight=="+videoHeight);
		Logger.i(TAG, "from=="+from);
		if(from==FROM_GROUP){
			groupName =  i.getStringExtra("groupName");
			groupId =  i.getStringExtra("groupId");
			relatedVideoId = fromGroup;
			scenario = groupId;
		}else if(from==FROM_ACTIVITY){
			groupName =  i.getStringExtra("groupName");
			groupId =  i.getStringExtra("groupId");
			activityId = i.getStringExtra("activityId");
			relatedVideoId = fromActivity;
			scenario = activityId;
			Logger.i(TAG, "activityId="+activityId);
		}else if(from==FROM_THEME){//话题
			themeName = i.getStringExtra("themeName");
			themeId = i.getStringExtra("themeId");
			scenario = themeId;
			relatedVideoId = fromTheme;
			// Prefills the description with the topic wrapped in hashes so that getThemes extracts
			// it later; themeName "travel" gives "#travel#".
			et_content.setText("#"+themeName+"#");
			Logger.i(TAG, "scenario="+scenario);
			Logger.i(TAG, "themeId="+themeId);
		}else{
			relatedVideoId = fromNormal;
			scenario = "";
		}
		Logger.i(TAG, "relatedVideoId="+relatedVideoId);
		Logger.i(TAG, "scenario="+scenario);
		
		// Both fields get the emoji input filter and Utility's text watcher before any text is
		// typed.
		et_title.setFilters(Utility.GetEmojiFilter());
		Utility.AddTextWatcher(et_title);
		et_content.setFilters(Utility.GetEmojiFilter());
		Utility.AddTextWatcher(et_content);

		getVideoDuration(videoUri);
		String name = "";
		if(!TextUtils.isEmpty(name)){
			virtualAddress = name;
		}
		tv_location.setText(virtualAddress);

		// The version name feeds the "Android_" client string in the Header; if the lookup throws,
		// version stays empty and the header carries just "Android_".
		PackageManager pm = getPackageManager();
		try {
			packageName = getPackageName();
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			version = packageInfo.versionName;
		} catch (NameNotFoundException e) {}
	}

	@Override
	protected void setListener() {
		icon_location.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		tv_location.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		et_content.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter hides the keyboard and is consumed, so the Enter key never puts a line
				// break into the description.
				if (keyCode == KeyEvent.KEYCODE_ENTER)// 回车键
				{
					hideSoftInput();
					return true;
				}
				return false;
			}
		});
		mTagTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking an album needs a login, and the picker's choice comes back under
				// REQUEST_CODE_ALBUM.
				if(LoginInfo.getInstance().isLogin()){
					Intent intentAlbum = new Intent(SaveShareActivity.this, SelectAlbumActivity.class);
					startActivityForResult(intentAlbum, REQUEST_CODE_ALBUM);
				}else{
					gotoLogin();
				}
			}
		});
		mCatalogTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickStatistics("android_release_classification_id","发布_选择分类");
				Intent intentAlbum = new Intent(SaveShareActivity.this, SelectCatalogActivity.class);
				// Passes the current "name|id" catalog value as the data extra; the new choice
				// returns under REQUEST_CODE_CATALOG.
				intentAlbum.putExtra("data", catalogName);
				startActivityForResult(intentAlbum, REQUEST_CODE_CATALOG);
			}
		});
		txtTheme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickStatistics("android_release_topic_id","发布_选择话题");
				Intent intentTheme = new Intent(SaveShareActivity.this, SelectThemeActivity.class);
				startActivityForResult(intentTheme, REQUEST_CODE_THEME);
			}
		});
		mFriendTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(LoginInfo.getInstance().isLogin()){
					Intent intentFriends = new Intent(SaveShareActivity.this, MyFriendsActivity.class);
					// The friend picker gets the user's own id, and its result comes back as a
					// serializable list under "listdata".
					intentFriends.putExtra("userId", LoginInfo.getInstance().getUserId());
					intentFriends.putExtra("isCanDouble", true);
					intentFriends.putExtra("flag", 1);
					startActivityForResult(intentFriends, REQUEST_CODE_FRIENDS);
				}else{
					gotoLogin();
				}
			}
		});
		tb_sina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		tb_tenxun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		tb_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		tb_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		//监听文字框
		et_content.addTextChangedListener(new TextWatcher(){
			private CharSequence temp;//监听前的文本  
			private int selectionStart ;  
			private int selectionEnd ;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				// Keeps the text reference from before the edit; afterTextChanged measures it to
				// decide whether to trim.
				temp = s; 
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the room left, so a measured length of 65 gives "5个字", and it
				// goes negative once the text is over the limit.
				contentNum.setText((MAXMUN-Utils.calculateLength(s))+"个字");
				selectionStart = et_content.getSelectionStart();
				selectionEnd = et_content.getSelectionEnd();
				// Over 70, the overflow just before the cursor is removed. With a length of 73 and
				// the cursor at 50, delete(47, 50) drops the last three characters typed; setText
				// then rewrites the field and setSelection moves the cursor to the saved start
				// index.
				if(Utils.calculateLength(temp)>MAXMUN){
					s.delete(selectionStart-(int) (Utils.calculateLength(s)-MAXMUN), selectionEnd);
					et_content.setText(s);  
					et_content.setSelection(selectionStart);
				}
			}
		});
		//注册登录
		layoutToLoginBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!LoginInfo.getInstance().isLogin()){
					gotoLogin();
				}
			}
		});
		//账号登录
		findViewById(R.id.loginoutLay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the login screen directly with loginFlag 110; its return is handled under
				// REQUEST_CODE_LOGIN in onActivityResult.
				Intent i=new Intent(getApplicationContext(),SettingLoginActivity.class);
				i.putExtra("loginFlag", 110);
                startActivityForResult(i, REQUEST_CODE_LOGIN);
			}
		});
		findViewById(R.id.lay_result).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 放弃发布提示对话框
				finishActivity();
			}
		});
		
		btnSaveShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving requires a login; without one, the login prompt dialog appears instead of
				// submitting.
				if(LoginInfo.getInstance().isLogin()){
					submit(v);
				}else{
					gotoLogin();
				}
			}
		});

	}

	private void finishActivity() {
		// Confirmation dialog shared by the close control and the back key; only the OK button
		// finishes the activity, and cancel just closes the dialog.
		final MyDialog dg = Utility.createDialog(SaveShareActivity.this, R.style.dialog_custom);
		((TextView) dg.findViewById(R.id.tv_dialog_content)).setText("要放弃发布视频吗？");
		TextView cancel = (TextView) dg.findViewById(R.id.tv_dialog_cancel);
		TextView ok = (TextView) dg.findViewById(R.id.tv_dialog_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
				finish();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});
		dg.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.i(TAG, "返回到本页面了....222...");
		// Bind state is read again each time the page comes back to the front, so newly bound
		// accounts show their icons.
		initUserInfo();
		//友盟统计
		MobclickAgent.onPageStart("发布");
	}

	@Override
	protected void onPause() {
		//友盟统计
		super.onPause();
		MobclickAgent.onPageEnd("发布");
	}

	
	
	// 点击手机返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the activity does not close at once; the discard dialog opens 300 ms
		// later through a post on the save button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Return buttons
			btnSaveShare.postDelayed(new Runnable(){
				@Override
				public void run() {
					finishActivity();
				}
			}, 300);
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases a player whose prepare callback never ran; the callback sets the field to null
		// after releasing, so this does nothing once preparation has finished.
		if(mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	
	/**
	 * Probes the video with an asynchronous MediaPlayer only to read its length and frame size. A
	 * null Uri skips the probe, and any setup exception is only printed, which leaves duration at
	 * -1 and both sizes at "0".
	 */
	private void getVideoDuration(Uri outputUri) {
		if (outputUri != null) {
			try {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// getDuration returns milliseconds, so 12345 becomes 12 seconds by integer
						// division.
						duration = mp.getDuration() / 1000;
						videoWidth = mp.getVideoWidth() + "";
						videoHeight = mp.getVideoHeight() + "";
						mp.getVideoHeight();
						// The player is released as soon as the metadata is read, because it is
						// never used for playback.
						if(mMediaPlayer != null) {
							mMediaPlayer.stop();
							mMediaPlayer.release();
							mMediaPlayer = null;
						}
					}
				});
				mMediaPlayer.setDataSource(SaveShareActivity.this, outputUri);
				mMediaPlayer.prepareAsync();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 提交发布
	 */
	public void submit(View view){
		hideSoftInput();
		// Login is checked again here, and the dialog branch opens the same login screen as
		// gotoLogin.
		if(LoginInfo.getInstance().isLogin()){
			publish();
		}else{
			dialog = new Dialog(SaveShareActivity.this, R.style.dialog_custom);
			dialog.setContentView(R.layout.dialog_promt_login);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.findViewById(R.id.close_account_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.close_account_sure).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent i=new Intent(getApplicationContext(),SettingLoginActivity.class);
					i.putExtra("loginFlag", 110);
	                startActivityForResult(i, REQUEST_CODE_LOGIN);
				}
			});
			dialog.show();
		}
	}

	/**
	 * 开始发布
	 */
	private void publish(){
		// Only one upload may run at a time; while UploadInfo reports one in progress, none of the
		// other checks run.
		if(UploadInfo.getInstance().isUploading()){
			ToastAlone.showToast(this, "您还有正在上传的视频，请稍后", Toast.LENGTH_LONG);
		}else{
			final String videoTitle = et_title.getText().toString();
			final String videoCommit = et_content.getText().toString();
			
			// The checks run in order: empty title, then no connection, then network type; only
			// the first failing check shows a message.
			if (TextUtils.isEmpty(videoTitle)) {
				Toast.makeText(this, "视频标题不能为空", Toast.LENGTH_SHORT).show();
			} else if (!Helper.checkConnection(this)) {
				ToastAlone.showToast(this, getResources().getString(R.string.net_no), Toast.LENGTH_LONG);
			} else if(!Helper.isWifi(this)){//非wifi
				// Off Wi-Fi, the user's upload-on-any-network option skips the confirmation dialog
				// but still shows the mobile-data toast; without that option, publishing waits for
				// the Dialog3GUpload confirm.
				if(OptionInfo.getInstance(this).isUploadAny()){
					ToastAlone.showToast(this, getResources().getString(R.string.net_3g_upload), Toast.LENGTH_LONG);//3g网络提示
					publishOfJudge(videoTitle, videoCommit);
				}else{
					Dialog3GUpload upload_dg = new Dialog3GUpload(SaveShareActivity.this);
					upload_dg.show(new Dialog3GUpload.OnConfirmAction() {
						@Override
						public void onConfirm() {
							publishOfJudge(videoTitle, videoCommit);
						}
					});
				}
			}else{//wifi下不需要提示
				publishOfJudge(videoTitle, videoCommit);
			}
		}
	}
	private void publishOfJudge(String title, String detail){
		//只能以中文、字母、数字或下划线开头
		String strJudge = "^[\\u4e00-\\u9fa5\\w]+";
		Pattern pattern = Pattern.compile(strJudge);
		Matcher match = pattern.matcher(title);
		if(match.find()){
			new GetJudgeAsync(title, detail).execute();
		}else{
			ToastAlone.showToast(this, "标题不能以符号开头！", Toast.LENGTH_LONG);
		}
	}
	/**
	 * Runs the server-side check of the title and description off the main thread behind a
	 * progress dialog, then either shows the server's message or calls gotoPublish.
	 */
	private class GetJudgeAsync extends AsyncTask<Void, Void, Boolean>{
		private ProgressDialog pd;
		private String errorMsg = "";
		ResultInfo resultInfo = null;
		String title = "";
		String detail = "";
		public GetJudgeAsync(String title, String detail){
			this.title = title;
			this.detail = detail;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Utils.getProgressDialog(SaveShareActivity.this, getResources().getString(R.string.get_data), this);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				NetEngine engine = new NetEngine();
				resultInfo = engine.getUploadConJudge(title, detail);
			} catch (Exception e) {
				e.printStackTrace();
				// A null exception message falls back to the generic network error string, so
				// errorMsg is never left empty after a failure and onPostExecute reports it.
				errorMsg = e.getMessage() != null ? e.getMessage() : getResources().getString(R.string.exception_net);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}
			// The outcome comes from errorMsg and resultInfo. A caught exception shows its
			// message, a null result shows the network error, code "10" shows the server's
			// message, and any other code goes on to gotoPublish.
			if(errorMsg.equals("")){
				if(resultInfo!=null){
					if(resultInfo.getCode().equals("10")){
						ToastAlone.showToast(SaveShareActivity.this, resultInfo.getMessage(), Toast.LENGTH_LONG);
					}else{
						gotoPublish(title, detail);
					}
				}else{
					ToastAlone.showToast(SaveShareActivity.this, getResources().getString(R.string.exception_net), Toast.LENGTH_LONG);
				}
			}else{
				ToastAlone.showToast(SaveShareActivity.this, errorMsg, Toast.LENGTH_LONG);
			}
		}
	}
	/**
	 * Does nothing when the Uri cannot be resolved to a file path; otherwise it builds and starts
	 * the upload and leaves for the uploading screen.
	 */
	private void gotoPublish(String videoTitle, String videoCommit){
		String path = Utils.getRealFilePath(SaveShareActivity.this, videoUri);
		if (path != null && !TextUtils.isEmpty(path)) {
			File file = new File(path);	// 本地视频文件
			UploadInfo instance = UploadInfo.getInstance();
			StringBuffer friendsId = new StringBuffer();
			// Friend ids are joined with commas, so ids 5 and 9 give "5,9", and no friends gives
			// an empty string.
			if(listFriends!=null&&listFriends.size()>0){
				for(int i=0;i<listFriends.size();i++){
					if(i==0){
						friendsId.append(listFriends.get(i).getUserId());
					}else{
						friendsId.append(","+listFriends.get(i).getUserId());
					}
				}
			}
			String sourceId = UploadInfo.getUUID();
			themes = getThemes();
			// In topic mode, relatedVideoId falls back to the normal marker in three cases: the
			// description has no topics, it has several (joined with "#"), or it does not contain
			// the entry topic as a substring.
			if(from==FROM_THEME){
				if(themes.length()<=0){
					relatedVideoId = fromNormal;//话题标签为空的时候，进入一般发布上传
				}else if(themes.contains("#")){
					relatedVideoId = fromNormal;//单个话题包含#号的时候，进入一般发布上传
				}else if(!themes.contains(themeName)){
					relatedVideoId = fromNormal;//话题标签中不包含本话题的时候，进入一般发布上传
				}
			}
			// These characters and the apostrophe are removed from both the title and the
			// description before they go into the Header, so "a(b)&c" becomes "abc".
			String[] blacklist0=new String[]{"/","\"","[","]","%","&","_","(",")","<",">","{","}","@"};
			for(int i=0;i<blacklist0.length;i++){
				if(videoTitle.contains(blacklist0[i])){
					Logger.i(TAG, "包含有"+blacklist0[i]+"了");
					videoTitle = videoTitle.replace(blacklist0[i], "");
				}
			}
			if(videoTitle.contains("'")){
				Logger.i(TAG, "包含有'了");
				videoTitle = videoTitle.replace("'", "");
			}
			
			for(int i=0;i<blacklist0.length;i++){
				if(videoCommit.contains(blacklist0[i])){
					Logger.i(TAG, "包含有"+blacklist0[i]+"了");
					videoCommit = videoCommit.replace(blacklist0[i], "");
				}
			}
			if(videoCommit.contains("'")){
				Logger.i(TAG, "包含有'了");
				videoCommit = videoCommit.replace("'", "");
			}
			
			
			Logger.i(TAG, "即将上传的话题为themes="+themes);
			// The remote file name is the MD5 digest of the user id plus the current system time,
			// so the same user gets a different name each time they publish.
			String updateTime = Utils.getSystemTime()+"";
			String fileName = LoginInfo.getInstance().getUserId() + updateTime;
			String uploadFileName = MD5.getMessageDigest(fileName);
			Logger.i(TAG, "uploadFileName="+uploadFileName);
			// The arguments must follow the Header constructor's order; categoryId fills two
			// positions, and the client string is "Android_" plus the version name.
			Header header = new Header("headerMess",LoginInfo.getInstance().getUserId(),
					uploadFileName,videoTitle, videoCommit,
					location, scenario,duration+"", String.valueOf(file.length()),"mp4", sourceId,categoryId,
					"",albumName,groupId,friendsId.toString(),
					virtualAddress,activityId,themes,categoryId,"Android_"+version,videoWidth,videoHeight);
			header.filePath = file.getAbsolutePath();
			// The database instance is obtained first, then the header is stored locally before
			// UploadInfo starts the transfer of the same file path.
			PersonalCenterUploadDB.getInstance(SaveShareActivity.this);
			PersonalCenterUploadDB.insertUploadInfo(header, this);
			instance.startUpload(file.getAbsolutePath(), header, this);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			Intent centerIntent = new Intent(getApplicationContext(),UploadingVideoActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an UploadingVideoActivity already in the task
			// instead of stacking a new one, and finish removes this form.
			centerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			centerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			relatedVideoId = fromNormal;
			startActivity(centerIntent);
			finish();
		}
	}
	/**
	 * 获取话题的内容
	 */
	private String getThemes(){
		// A topic is the text between a pair of hashes; the hash count is halved, an odd leftover
		// hash is ignored, and pairs are taken from left to right.
		String strDetail = et_content.getText().toString();
		char[] charArray = strDetail.toCharArray();
		int num = 0;
		for(int i=0;i<charArray.length;i++){
			if('#'==charArray[i]){
				num ++;
			}
		}
		// Fewer than two hashes means there is no complete topic, so the result is an empty
		// string.
		if(num<=1){
			return "";
		}else{
			int themCoune = num/2;
			String[] arrThemd = new String[themCoune];
			int startIndex = 0;
			int endIndex = 0;
			// Each pass searches from just after the previous closing hash, so "#a##b#" yields "a"
			// and then "b", while text between pairs, such as "x" in "#a#x#b#", is skipped.
			for(int j=0;j<themCoune;j++){
				startIndex = strDetail.indexOf("#", endIndex == 0?0:endIndex+1);
				endIndex = strDetail.indexOf("#", startIndex+1);
				String strSonThemd = strDetail.substring(startIndex+1,endIndex);
				arrThemd[j] = strSonThemd;
			}
			// Duplicates are dropped with first-seen order kept, and empty topics from "##" are
			// skipped when joining, so "#a##a#" gives "a" and "#a##b#" gives "a#b".
			ArrayList<String> listStr =new ArrayList<String>(); 
			for(int k=0;k<arrThemd.length;k++){
				boolean isSame = false;
				String temp = arrThemd[k];
				for(int i=0;i<listStr.size();i++){
					String tempStr = listStr.get(i);
					if(temp.equals(tempStr)){
						isSame = true;
						break;
					}
				}
				if(!isSame){
					listStr.add(temp);
				}
			}
			StringBuilder themdInfo = new StringBuilder();
			for(int s=0;s<listStr.size();s++){
				if(!listStr.get(s).equals("")){
					if(themdInfo.length()<1){
						themdInfo.append(listStr.get(s));
					}else{
						themdInfo.append("#").append(listStr.get(s));
					}
				}
			}
			return themdInfo.toString();
		}
	}
	
	/**
	 * 隐藏键盘
	 */
	private void hideSoftInput() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Shows a save-to-storage dialog that cannot be cancelled from outside; its only wired button
	 * closes it.
	 */
	@Deprecated
	public void saveToSdcard(View view) {
		dialog = new Dialog(this, R.style.dialog_custom);
		dialog.setContentView(R.layout.dialog_save_video_to_sdcard);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.findViewById(R.id.close_account_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void back(View view) {
		finish();
	}
	public void setCover(View view) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are ignored unless the screen returned RESULT_OK with a non-null Intent.
		if (resultCode != Activity.RESULT_OK)
			return;
		if (data == null)
			return;
		switch (requestCode) {
		case REQUEST_CODE_LOCATION:
			// This local variable shadows the location field, which is why the field is written
			// through this.
			String location = data.getExtras().getString("data");
			tv_location.setText(location);
			if (location.equals("")) {
				this.location = "";
				virtualAddress = "";
				tv_location.setText(this.location);
				icon_location.setImageResource(R.drawable.location_label);
			} else {
				SharedPreferences sp = getSharedPreferences("currentAddress", Activity.MODE_PRIVATE);
				String province = sp.getString("province", "");
				String city = sp.getString("city", "");
				String district = sp.getString("district", "");
				// When the province and city are equal, the stored location is city plus district;
				// otherwise it is province plus city, so province "P", city "C", district "D"
				// gives "PC". virtualAddress keeps the returned text as is.
				if (province.equals(city)) {
					first = city;
					second = district;
				} else {
					first = province;
					second = city;

				}
				this.location = first + second;
				virtualAddress = location;
				tv_location.setText(virtualAddress);
				icon_location.setImageResource(R.drawable.location_label_light);
			}
			break;
		case REQUEST_CODE_VIDEO_COVER_EDIT:
			Bitmap editBitmap = data.getParcelableExtra("bitmap");
			break;
		// Request code 105 returns an edited video Uri; a null Uri keeps the current one.
		case REQUEST_CODE_VIDEO_COVER_EDIT + 4:
			Uri editVideoUri = data.getData();
			if (editVideoUri != null) {
				// 更新视频Uri路径
				videoUri = editVideoUri;
			}
			break;
		case REQUEST_CODE_ALBUM:
			mTagTxt.setText(data.getExtras().getString("data"));
			albumName  = data.getExtras().getString("data");
			break;
		case REQUEST_CODE_QUANZI:
			groupId  = data.getExtras().getString("groupId");
			break;
		case REQUEST_CODE_FRIENDS:
			// The chosen friends replace the previous list, and the label shows the count, so
			// three friends give "3位好友".
			if(data.getExtras().containsKey("listdata")){
				Serializable bufObj = data.getExtras().getSerializable("listdata");
				if (bufObj != null) {
					ArrayList<PlayerInfo> listData = (ArrayList<PlayerInfo>) bufObj;
					listFriends.clear();
					listFriends.addAll(listData);
					mFriendTxt.setText(listData.size()+"位好友");
				}
			}
			break;
		case REQUEST_CODE_CATALOG:
			// The data extra has the form "name|id": "Sports|7" shows "Sports", keeps the whole
			// string for the next picker launch and sets categoryId to "7".
			mCatalogTxt.setText(data.getExtras().getString("data").split("\\|")[0]);
			catalogName  = data.getExtras().getString("data");
			categoryId  = data.getExtras().getString("data").split("\\|")[1];
			Logger.i(TAG, "catalogName=="+catalogName+"_categoryId="+categoryId);
			break;
		case REQUEST_CODE_LOGIN:
			if(LoginInfo.getInstance().isLogin()){
				layoutToLoginBack.setVisibility(View.GONE);
				mFriendTxt.setVisibility(View.VISIBLE);
				btnAddFriend.setVisibility(View.VISIBLE);
				txtTheme.setVisibility(View.VISIBLE);
			}else{
				layoutToLoginBack.setVisibility(View.VISIBLE);
				mFriendTxt.setVisibility(View.GONE);
				btnAddFriend.setVisibility(View.GONE);
				txtTheme.setVisibility(View.GONE);
			}
			break;
		case REQUEST_CODE_THEME:
			String themeName = data.getExtras().getString("data");
			Logger.i(TAG, "返回的话题themdName="+themeName);
			// A picked topic is appended to the description as "#name#" so that getThemes finds it
			// at publish time; an empty name changes nothing.
			if(themeName.length()>0){
				String oldContent = et_content.getText().toString();
				et_content.setText(oldContent+"#"+themeName+"#");
			}
			Logger.i(TAG, "获取话题的名称：themeName="+themeName);
			break;
		}
	}
	/**
	 * Login prompt dialog that cannot be cancelled from outside; confirming opens the login screen
	 * for REQUEST_CODE_LOGIN, and cancelling just closes it.
	 */
	private void gotoLogin(){
		dialog = new Dialog(SaveShareActivity.this, R.style.dialog_custom);
		dialog.setContentView(R.layout.dialog_promt_login);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.findViewById(R.id.close_account_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.close_account_sure).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent i=new Intent(getApplicationContext(),SettingLoginActivity.class);
				i.putExtra("loginFlag", 110);
                startActivityForResult(i, REQUEST_CODE_LOGIN);
			}
		});
		dialog.show();
	}
	private void initUserInfo() {
		// Bind entries are matched by their type code strings; each match marks that account as
		// bound, shows its icon and adds to ssotype. A null or empty list is replaced in LoginInfo
		// by a new empty list.
		if(LoginInfo.getInstance().isLogin()){
			bangdinglist = LoginInfo.getInstance().getBangdinglist();
			// 下面获取数据集合中的数据
			if(bangdinglist!=null&&bangdinglist.size()>0){
				for (BindInfo bindinfo : bangdinglist) {
					if(bindinfo!=null&&"app1006".equals(bindinfo.getType())){ 
						isSinaBind = true;
						tb_sina.setImageResource(R.drawable.sina_ico);
						isSina = true;
						ssotype++;
					}
					if(bindinfo!=null&&"app1002".equals(bindinfo.getType())){  
						isTenxunBind = true;
						tb_tenxun.setImageResource(R.drawable.tengxun_ico);
						isTenxun = true;
						ssotype+=2;
					}
					if(bindinfo!=null&&"app1001".equals(bindinfo.getType())){  
						isQQBind = true;
						tb_qq.setImageResource(R.drawable.icon_share_qq);
						isQq = true;					
						ssotype+=2;
					}

					if(bindinfo!=null&&"app1003".equals(bindinfo.getType())){  
						isWeixinBind = true;
						tb_weixin.setImageResource(R.drawable.icon_share_weixin);
						isweixin = true;					
						ssotype+=2;
					}
				}
			}else{
				bangdinglist = new ArrayList<BindInfo>();
				LoginInfo.getInstance().setBangdinglist(bangdinglist);
			}

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the sina and tenxun ids change ssotype, by 1 and 2 respectively; any other id
		// leaves it unchanged.
		switch(buttonView.getId()){
		case R.id.tb_sina:
			if(isChecked)
				ssotype++;
			else
				ssotype--;
			break;
		case R.id.tb_tenxun:
			if(isChecked)
				ssotype+=2;
			else
				ssotype-=2;
			break;
		default:break;
		}
	}
}
