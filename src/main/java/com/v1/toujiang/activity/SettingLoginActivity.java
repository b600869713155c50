/*
 * Runs the sign-in screen: account/password sign-in plus QQ, Sina Weibo and WeChat authorization,
 * then finishes with a result chosen by the caller's loginFlag extra. Account sign-in is checked
 * in login() and handed to RequestEngine together with the handler and the LOGIN_COMMON/LOGIN_FAIL
 * codes, so its outcome arrives as messages on the thread that created the handler. Third-party
 * flows first get a token, through ShareSDK Listener callbacks for QQ/Weibo or a WeChat auth
 * request whose result returns through LoginProcessWeixin. gotoLoginOfSSO then exchanges that
 * token with the server, fills and saves the LoginInfo singleton, and posts LOGIN_SSO_SUCCESS or
 * LOGIN_SSO_FAIL. The handler's success cases call jumpTo only when LoginInfo reports logged in,
 * and they also start AsyncLoadStarUserInfo, whose string is passed on to
 * getTheStarUserInfoToServer. progDialog and bindingPd are shared across these paths and are
 * closed by whichever step ends the attempt.
 */
package com.v1.toujiang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.iss.view.common.ToastAlone;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.BaseEntity;
import com.v1.toujiang.domain.BindInfo;
import com.v1.toujiang.domain.HuaWeiInfo;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.LoginUserInfoEntity;
import com.v1.toujiang.domain.MainPageUploadEntity;
import com.v1.toujiang.domain.UserInfo4_4;
import com.v1.toujiang.domain.WeiXinPageInfo;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.engine.RequestEngine;
import com.v1.toujiang.exception.NetException;
import com.v1.toujiang.exception.ServicesException;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpmanager.ParamList;
import com.v1.toujiang.httpmanager.RequestManager;
import com.v1.toujiang.pay.MD5;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Util;
import com.v1.toujiang.util.Utility;
import com.v1.toujiang.util.Utils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 登录界面
 * 
 */
public class SettingLoginActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "SettingLoginActivity";
	private EditText editText_username;
	private EditText editText_password;
	private Button button_Login;
	private TextView textView_forget;
	private TextView register;
	private ImageView back_Button;

	/**
	 * WeChat SDK handle created in initData; weChatLogin uses it to check for an installed client
	 * before thirdPartyLoginOfWeixin sends the auth request through it.
	 */
	private IWXAPI api;

	private ImageView ll_sina, ll_qq, ll_weixin;
	private Thread loginThread;
	private Thread checkLoginThread;
	/**
	 * Progress dialog shared by account sign-in and the server step of QQ/Weibo sign-in; every
	 * path that dismisses it also sets it to null, so later null checks skip an already closed
	 * dialog.
	 */
	private ProgressDialog progDialog;

	/**
	 * 登录成功后返回界面的判断标识
	 */
	private int loginFlag;
	/**
	 * Reset by loginThread and set to true by the handler's success cases; checkLogin reads it
	 * after its 30-second wait to decide whether to post the failure code 1.
	 */
	private boolean isLoginSuccess;
	/**
	 * Refers to the running instance from onCreate until onDestroy sets it back to null, so
	 * anything that reads this static reference must expect null once the screen is gone.
	 */
	public static SettingLoginActivity loginActivity = null;
	/**
	 * Latest WeChat token-exchange task; LoginProcessWeixin builds a new instance for every
	 * result, because an AsyncTask instance can be executed only once.
	 */
	GetWeixinDataWithToken tastGetWeixinToken;
	private TextView txtTitle;
	/**
	 * Authorization progress dialog for QQ, Weibo and WeChat; it is closed by the Listener
	 * callbacks or by LoginProcessWeixin, not by the handler.
	 */
	private ProgressDialog bindingPd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialised here, before any click handler can call ShareSDK.getPlatform in
		// sinaLogin or qqLogin.
		ShareSDK.initSDK(SettingLoginActivity.this);
		
		setContentView(R.layout.activity_setting_login);

		loginActivity = this;
	
	}
	
	
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	};

	@Override
	protected void initView() {
		editText_username = (EditText) findViewById(R.id.editText_username);
		editText_password = (EditText) findViewById(R.id.editText_password);
		button_Login = (Button) findViewById(R.id.button_login);
		textView_forget = (TextView) findViewById(R.id.textView_forget);
		register = (TextView) findViewById(R.id.textView_register);
		ll_sina = (ImageView) findViewById(R.id.layout_sina);
		ll_qq = (ImageView) findViewById(R.id.login_btn_qq);
		ll_weixin = (ImageView) findViewById(R.id.login_btn_weixin);
		imgIconUserName = (ImageView) findViewById(R.id.login_img_username_icon);
		imgIconPwd  = (ImageView) findViewById(R.id.login_img_pwd_icon);
		txtTitle = (TextView) findViewById(R.id.tv_title);
		
		// This view closes the screen without calling setResult, so the calling activity receives
		// RESULT_CANCELED.
		findViewById(R.id.lay_result).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		String value = Util.getChanelId(this);
		if (!TextUtils.isEmpty(value)) {
			// Only for channel id "100019", which the code marks as Huawei, the extra icon is made
			// visible and registered with this activity as its click listener.
			if ("100019".equals(value)) {  // 华为
				ImageView mIvHuaWei = (ImageView) findViewById(R.id.iv_huawei);
				mIvHuaWei.setVisibility(View.VISIBLE);
				mIvHuaWei.setOnClickListener(this);

				Bundle bundle = new Bundle();
				bundle.putString("gameSubAcctBtn", "0");// 不显示游戏子账号按钮
				bundle.putBoolean("useSMSLogin", false);// 默认登录方式为快速登录
				bundle.putInt("getNickName", 1);
			}

		}
	}

	@Override
	protected void initData() {
		String mText = getString(R.string.setting_login_agreement2);
		setAgreementText(mText, 13, mText.length());

		loginFlag = getIntent().getIntExtra("loginFlag", 0);
		txtTitle.setText(getResources().getString(R.string.login_account_login_label));

		// The same app id is used to create the API object and to register it; registration has to
		// happen before thirdPartyLoginOfWeixin calls sendReq.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");

		// Both start disabled: the TextWatchers in setListener enable the login button only once
		// both fields hold text, and the password icon follows the password field's focus.
		button_Login.setEnabled(false);
		imgIconPwd.setEnabled(false);
	}

	@Override
	protected void setListener() {

		// Long-press and text selection are switched off on both fields, so the copy/paste action
		// menu cannot be opened on them.
		editText_username.setOnClickListener(this);
		editText_username.setLongClickable(false);
		editText_username.setTextIsSelectable(false);
		editText_password.setOnClickListener(this);
		editText_password.setLongClickable(false);
		editText_password.setTextIsSelectable(false);
		button_Login.setOnClickListener(this);
		textView_forget.setOnClickListener(this);
		register.setOnClickListener(this);
		ll_sina.setOnClickListener(this);
		ll_qq.setOnClickListener(this);
		ll_weixin.setOnClickListener(this);
		
		// The icon next to each field is enabled while that field has focus and disabled when
		// focus leaves it.
		editText_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					imgIconUserName.setEnabled(true);
				}else{
					imgIconUserName.setEnabled(false);
				}
			}
		});
		editText_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					imgIconPwd.setEnabled(true);
				}else{
					imgIconPwd.setEnabled(false);
				}
			}
		});
		
		// 监听登录输入框是否输入完成
		editText_username.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Both watchers run the same check on both fields, so editing either field
				// re-evaluates the button. For example, username "abc" with an empty password
				// leaves it disabled, and typing one password character enables it.
				int lenghtUserName = editText_username.getText().toString().length();
				int lengthPwd = editText_password.getText().toString().length();
				if(lengthPwd>0&&lenghtUserName>0){
					button_Login.setEnabled(true);
				}else{
					button_Login.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		editText_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirror of the username watcher; having both is what makes the button respond to
				// changes in either field.
				int lenghtUserName = editText_username.getText().toString().length();
				int lengthPwd = editText_password.getText().toString().length();
				if(lengthPwd>0&&lenghtUserName>0){
					button_Login.setEnabled(true);
				}else{
					button_Login.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	/**
	 * Assigned in initView and used by initData and the focus listeners, so initView has to run
	 * before either of them touches these icons.
	 */
	private ImageView imgIconUserName = null;
	private ImageView imgIconPwd = null;

	private void setAgreementText(String mText, int startIndex, int endIndex) {
	}

	/**
	 * Handler code posted by AsyncLoadStarUserInfo; its value does not collide with the login
	 * codes declared near the end of the class.
	 */
	private static final int FINISH_LOAD_STAR_USERINFO = 1010;

	/**
	 * Main-thread dispatcher for login outcomes. Background work (RequestEngine, the worker
	 * threads, RequestManager callbacks and the Listener) posts numeric codes here, and the view
	 * and dialog changes happen in these cases.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 1 comes from checkLogin when no success was recorded within 30 seconds; it
			// shows the failure toast and unlocks the form.
			case 1:
				Toast.makeText(SettingLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				clearLoginDialog();

				break;
			case LOGIN_COMMON:

				// A successful account sign-in starts the extra user-info fetch and records
				// success so that checkLogin will not report failure. jumpTo runs only if the
				// LoginInfo singleton now reports a logged-in state, and the form is unlocked with
				// the password cleared in either case.
				new AsyncLoadStarUserInfo().execute();
				
				isLoginSuccess = true;
				Logger.i(TAG, "登录成功了。。。。。");
				
				LoginInfo loginInfo = LoginInfo.getInstance();
				if (loginInfo.isLogin()) {
					jumpTo();
				}
				clearLoginDialog();

				break;
			case LOGIN_FAIL:

				clearLoginDialog();

				break;

			// Posted by Listener.onComplete with the authorized Platform as obj. QQ maps to login
			// type 2 and Sina Weibo to 1, matching the loginType values documented on
			// gotoLoginOfSSO, and the platform's token and user id are sent as access_token and
			// openid.
			case LOGIN_SSO:

				Logger.i(TAG, "第三方登录返回信息了，登录本服务器的接口");

				progDialog = Utils.getProgressDialog(SettingLoginActivity.this, "正在登录……");
				progDialog.show();

				
				Platform plat = (Platform) msg.obj;
				PlatformDb db = plat.getDb();
				if (QQ.NAME.equals(db.getPlatformNname())) {
					gotoLoginOfSSO(db.getUserName(), db.getUserGender(), "", "", "", db.getUserIcon(), 2, db.getToken(), db.getUserId());
				} else if (SinaWeibo.NAME.equals(db.getPlatformNname())) {
					gotoLoginOfSSO(db.getUserName(), db.getUserGender(), "", "", "", db.getUserIcon(), 1, db.getToken(), db.getUserId());
				}
			

				break;
			// Only progDialog is closed here; the third-party path never calls showLoginDialog, so
			// there are no locked fields to re-enable.
			case LOGIN_SSO_FAIL:

				if (progDialog != null) {
					progDialog.dismiss();
				}
				progDialog = null;
				break;
			case LOGIN_SSO_CANCEL:

				break;
			// Same follow-up as LOGIN_COMMON, but it closes progDialog directly instead of calling
			// clearLoginDialog, so the password field keeps its text.
			case LOGIN_SSO_SUCCESS:

				new AsyncLoadStarUserInfo().execute();
			
				isLoginSuccess = true;
				

				LoginInfo loginInfo2 = LoginInfo.getInstance();
				if (loginInfo2.isLogin()) {
					jumpTo();
				}

				if (progDialog != null) {
					progDialog.dismiss();
				}
				progDialog = null;

				break;
			// Passes the string fetched by AsyncLoadStarUserInfo to the server request; the cast
			// relies on AsyncLoadStarUserInfo putting a String in obj.
			case FINISH_LOAD_STAR_USERINFO:
				getTheStarUserInfoToServer((String) msg.obj);
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		// Ids without a case, including the two edit texts that register this listener, fall
		// through to default and do nothing.
		switch (v.getId()) {
	 
		case R.id.textView_forget:
			Intent intent_forget = new Intent(this, SettingForget1Activity.class);
			this.startActivity(intent_forget);
			break;
		case R.id.login_btn_weixin:
			weChatLogin(); // 微信登录
			break;

		case R.id.login_btn_qq:
			qqLogin(); // qq登录
			break;

		case R.id.button_login:
			login();
			break;
			
		case R.id.layout_sina:
			sinaLogin();
			break;

		case R.id.textView_register:
			Intent intent_register = new Intent(this, UserRegisterActivity.class);
			this.startActivity(intent_register);
			break;
		default:
			break;
		}
	}

	/**
	 * 用华为登录信息进行第三方登录
	 */
	private void updateInfo(HashMap<String, Object> playerInfo) {
		// Both userName and userID must be present, but accesstoken is not checked, so a missing
		// token becomes the text "null" through String.valueOf before it is URL-encoded. The
		// one-argument URLEncoder.encode uses the platform's default charset.
		if (playerInfo != null && playerInfo.get("userName") != null && playerInfo.get("userID") != null) {
			HuaWeiInfo huaInfo = new HuaWeiInfo();
			huaInfo.setUserName(String.valueOf(playerInfo.get("userName")));
			huaInfo.setUserID(String.valueOf(playerInfo.get("userID")));
			huaInfo.setAccesstoken(URLEncoder.encode(String.valueOf(playerInfo.get("accesstoken"))));

			// LOGIN_COMMON has the value 1003, which is the type that LoingSSOAsync.doInBackground
			// treats as a Huawei sign-in.
			new LoingSSOAsync(LOGIN_COMMON, huaInfo).execute();
		}
	}

	/**
	 * 跳转到登录前页面
	 */
	private void jumpTo() {
		Intent mainMyPage1;
		Intent intent110, intent130;
		Intent shouye;
		Intent search;
		// Each handled flag returns RESULT_OK and finishes. Flags 0, 1 and 7 give identical
		// results that name MainPageNewActivity, 110 and 130 add loginState=true, and a flag with
		// no case leaves the activity open.
		switch (loginFlag) {
		case 2:
			
			Logger.i(TAG, "登录从这里返回");
			// Flag 2 answers with the boolean extra login=true instead of a target class.
			Intent attenIntent = new Intent().putExtra("login", true);
			setResult(Activity.RESULT_OK, attenIntent);
			finish();

			
		case 4:
			finish();
			break;
		case 5:
			Logger.i("111", "这块执行，返回设置-消息-评论/关注");
			search = new Intent();
			search.setClass(this, OptionSearchActivity.class);
			setResult(Activity.RESULT_OK, search);
			finish();
			break;
		case 6:
			Intent mainAttentionPage = new Intent();
			mainAttentionPage.setClass(this, MainPageNewActivity.class);
			setResult(Activity.RESULT_OK, mainAttentionPage);
			finish();
			break;
		case 110:
			intent110 = new Intent();
			intent110.putExtra("loginState", true);
			intent110.setClass(this, SaveShareActivity.class);
			setResult(Activity.RESULT_OK, intent110);
			finish();
			break;
		case 7:

			mainMyPage1 = new Intent();
			mainMyPage1.setClass(this, MainPageNewActivity.class);
			setResult(Activity.RESULT_OK, mainMyPage1);
			finish();

			break;
		case 0:

			mainMyPage1 = new Intent();
			mainMyPage1.setClass(this, MainPageNewActivity.class);
			setResult(Activity.RESULT_OK, mainMyPage1);
			finish();

			break;
		case 1:

			mainMyPage1 = new Intent();
			mainMyPage1.setClass(this, MainPageNewActivity.class);
			setResult(Activity.RESULT_OK, mainMyPage1);
			finish();
			break;
		case 130:
			shouye = new Intent();
			shouye.putExtra("loginState", true);
			shouye.setClass(this, MainPageNewActivity.class);
			setResult(Activity.RESULT_OK, shouye);
			finish();
			break;

		default:
			break;
		}
	}

	private void login() {
		try {
			String name = editText_username.getText().toString();
			String pwd = editText_password.getText().toString();

			if (name == null || name.equals("")) {
				ToastAlone.showToast(this, "请输入手机号/用户名/邮箱", Toast.LENGTH_SHORT);
				return;
			}

			if (pwd == null || pwd.equals("")) {
				ToastAlone.showToast(this, "请输入密码", Toast.LENGTH_SHORT);
				return;
			}

			// Only usernames that passed the emptiness check above reach the GBK byte check below.
			if (name.equals("")) {
				Logger.i(TAG, "用户名格式错误 11111111");
				Toast.makeText(this, "用户名格式错误", Toast.LENGTH_SHORT).show();
				return;
			}

			// The username limit of 4–20 is counted in GBK bytes, where ASCII characters take one
			// byte and Chinese characters two. So "abcd" (4 bytes) and "张三" (4 bytes) pass, "张" (2
			// bytes) fails, and eleven Chinese characters (22 bytes) fail.
			byte[] gbkUserName = name.getBytes("GBK");

			if (gbkUserName == null) {
				Logger.i(TAG, "用户名格式错误 3333333333");

				Toast.makeText(this, "用户名格式错误", Toast.LENGTH_SHORT).show();
				return;
			}
			if (gbkUserName.length < 4 || gbkUserName.length > 20) {
				Logger.i(TAG, "用户名格式错误 2222222222222");

				Toast.makeText(this, "用户名格式错误", Toast.LENGTH_SHORT).show();
				return;
			}
			// 只能有字母 数字 中文或_ . @组成
			String num = "^[a-zA-Z0-9_\u4e00-\u9fa5]+[a-zA-Z0-9_\u4e00-\u9fa5@.]+$";
			Pattern p = Pattern.compile(num);
			Matcher m = p.matcher(name);

			boolean b = m.matches();
			if (!b) {
				Logger.i(TAG, "用户名格式错误 4444444444444444");

				Toast.makeText(this, "用户名格式错误", Toast.LENGTH_SHORT).show();
				return;
			}

			// The password is rejected when it is shorter than 6 or longer than 20 characters, or
			// when matches() finds that the whole string fits pwdRegex; matches() tests the entire
			// input, not a substring.
			String pwdRegex = "[_a-zA-Z][_a-zA-Z0-9]";
			Pattern pwdipat = Pattern.compile(pwdRegex);
			Matcher pwdimat = pwdipat.matcher(pwd);
			boolean pwdb = pwdimat.matches();
			if (pwd.length() < 6 || pwd.length() > 20 || pwdb) {
				Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
				return;
			}

			// 判断网络
			if (!Utility.isConnected(this)) {
				// With no network the form stays unlocked and no request is sent.
				Toast.makeText(this, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
			} else {
				// The request receives the handler and both result codes, so its outcome returns
				// as a LOGIN_COMMON or LOGIN_FAIL message. The form is locked right after the
				// request is dispatched.
				RequestEngine request=new RequestEngine();
				request.getLoginInfo(this, editText_username.getText().toString(), editText_password.getText().toString(), handler, LOGIN_COMMON, LOGIN_FAIL);

				showLoginDialog();
			}
		} catch (Exception e) {
			// Any exception, including an unsupported GBK charset from getBytes, is only printed
			// and leaves the form as it was.
			e.printStackTrace();
		}
	}

	/**
	 * Blocking NetEngine sign-in on a plain thread. Success is reported by posting LOGIN_COMMON;
	 * NetException and JSONException are only printed, so no message is posted on failure.
	 */
	private void loginThread() {
		MobclickAgent.onEvent(this, "login_id");
		isLoginSuccess = false;
		loginThread = new Thread() {
			public void run() {
				try {
					NetEngine neteng = new NetEngine();
					neteng.getLoginInfo(SettingLoginActivity.this, editText_username.getText().toString(), editText_password.getText().toString());
					Message msg = new Message();
					msg.what = LOGIN_COMMON;
					handler.sendMessage(msg);
				} catch (NetException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		loginThread.start();
	}

	/**
	 * Sleeps 30000 ms (30 seconds) on its own thread, then posts code 1 if isLoginSuccess is still
	 * false at that moment; if the sleep is interrupted, the check runs early.
	 */
	private void checkLogin() {
		checkLoginThread = new Thread() {
			public void run() {
				try {
					Thread.sleep(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (isLoginSuccess == false) {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		};
		checkLoginThread.start();
	}

	/**
	 * Locks every input and sign-in entry point while a request is in flight, so a second attempt
	 * cannot start. clearLoginDialog re-enables the same views, enables the login button whatever
	 * the fields hold, and clears the password.
	 */
	private void showLoginDialog() {
		editText_username.setEnabled(false);
		editText_password.setEnabled(false);
		button_Login.setEnabled(false);
		textView_forget.setEnabled(false);
		register.setEnabled(false);

		ll_sina.setEnabled(false);
		ll_qq.setEnabled(false);
		ll_weixin.setEnabled(false);

		progDialog = Utils.getProgressDialog(this, "正在登录……");
		progDialog.show();
	}

	private void clearLoginDialog() {
		editText_username.setEnabled(true);
		editText_password.setEnabled(true);
		button_Login.setEnabled(true);
		textView_forget.setEnabled(true);
		register.setEnabled(true);

		ll_sina.setEnabled(true);
		ll_qq.setEnabled(true);
		ll_weixin.setEnabled(true);

		editText_password.setText("");

		if (progDialog != null) {
			progDialog.dismiss();
		}
		progDialog = null;
	}

	private void sinaLogin() {
		MobclickAgent.onEvent(this, "android_thirdparty_sinaweibo_id", "登录_" + SinaWeibo.NAME);
		// The analytics event records the platform name, and then the shared ShareSDK
		// authorization flow runs.
		Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		thirdPartyLogin(weibo);

	}

	private void qqLogin() {
		MobclickAgent.onEvent(this, "android_thirdparty_qq_id", "登录_" + QQ.NAME);
		Platform form = ShareSDK.getPlatform(this, QQ.NAME);
		thirdPartyLogin(form);

	}

	/**
	 * 微信登录
	 */
	private void weChatLogin() {
		MobclickAgent.onEvent(this, "android_thirdparty_weixin_id", "登录_" + Wechat.NAME);
		// The auth request is handed to the WeChat client app, so without an installed client only
		// a toast is shown.
		if (api != null && api.isWXAppInstalled()) {
			thirdPartyLoginOfWeixin();
		} else {
			ToastAlone.showToast(this, "亲，您尚未安装微信客户端，请下载安装~", Toast.LENGTH_LONG);
		}
	}

	/**
	 *  新浪微博和QQ 的登录
	 */
	@SuppressWarnings("static-access")
	private void thirdPartyLogin(Platform weibo) {
		// A stored valid authorization is removed first, so showUser(null) starts a new
		// authorization for the current user instead of reusing the old one. The result reaches
		// Listener.
		bindingPd = Utils.getProgressDialog(this, "正在授权...", null);
		bindingPd.show();
		if (weibo.isValid())
			weibo.removeAccount();
		weibo.setPlatformActionListener(new Listener());
		weibo.showUser(null);
		MobclickAgent.onEvent(this, "thirdLogin_id");
	}

	private void thirdPartyLoginOfWeixin() {
		bindingPd = Utils.getProgressDialog(this, "正在授权...", null);
		bindingPd.show();

		// snsapi_userinfo requests profile-level authorization. The result arrives later through
		// LoginProcessWeixin, which closes bindingPd and resets the flag set by
		// Constant.setLogin(true).
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "none";
		api.sendReq(req);

		Constant.setLogin(true);
		MobclickAgent.onEvent(this, "thirdLogin_id");
	}

	/**
	 * Receives the WeChat authorization result: only type 0 starts the token exchange with the
	 * given token, while every type closes bindingPd and calls Constant.setLogin(false). Both
	 * branches create a fresh GetWeixinDataWithToken because a task instance can be executed only
	 * once.
	 */
	public void LoginProcessWeixin(int type, String token) {
		if (type == 0) {
			if (tastGetWeixinToken == null) {
				tastGetWeixinToken = new GetWeixinDataWithToken(token);
				tastGetWeixinToken.execute();
			} else {
				tastGetWeixinToken = null;
				tastGetWeixinToken = new GetWeixinDataWithToken(token);
				tastGetWeixinToken.execute();
			}
		} 
		if(null != bindingPd && bindingPd.isShowing()){
			bindingPd.cancel();
		}
		Constant.setLogin(false);
	}

	/**
	 * token登录
	 * 
	 * @param nickname
	 *            用户昵称
	 * @param gender
	 *            用户性别
	 * @param province
	 *            用户所在省份
	 * @param city
	 *            用户所在城市
	 * @param country
	 *            用户所在国家
	 * @param picture
	 *            用户头像
	 * @param loginType
	 *            登录方式：1: 微博用户登录 2: QQ用户登录;3: 微信用户登录
	 * @param access_token_from_third
	 *            第三方登录成功返回的token
	 * @param openid
	 *            第三方登录成功返回的openid
	 */
	private void gotoLoginOfSSO( String nickname, String gender, String province, String city, String country, String picture, int loginType, String access_token_from_third, String openid) {
		// The request key is the MD5 digest of what Constant.getUserCheckKey derives from openid
		// and token; both values also travel in the query string.
		String key = Constant.getUserCheckKey(openid, access_token_from_third);
		key = MD5.getMessageDigest(key);

		// Identity values (device id, login type, token, openid, key) go in the URL and profile
		// fields go in the POST body below; the logged URL leaves out token, openid and key.
		String url = V1VideoHttpApi.GET_INFO_TO_LOGIN_SSO() + "&devid=" + Constant.DEVICEID + "&oauth_id=" + loginType + "&access_token=" + access_token_from_third + "&openid=" + openid + "&key=" + key;
		Logger.i(TAG, "第三方登录Url =" + V1VideoHttpApi.GET_INFO_TO_LOGIN_SSO() + "&oauth_id=" + loginType);

		ParamList params = new ParamList();
		params.add(new ParamList.Parameter("nickname", nickname));
		params.add(new ParamList.Parameter("gender", gender));
		params.add(new ParamList.Parameter("province", province));
		params.add(new ParamList.Parameter("city", city));
		params.add(new ParamList.Parameter("country", country));
		params.add(new ParamList.Parameter("picture", picture));
		Logger.i(TAG, "nickname=" + nickname + "_gender=" + gender + "_picture=" + picture);

		// Location and cell fields are sent empty; IMEI reuses Constant.DEVICEID and IMSI comes
		// from Utils.getSubscriberId.
		params.add(new ParamList.Parameter("lastLoginIp", ""));
		params.add(new ParamList.Parameter("longitude", ""));/* 经度 */
		params.add(new ParamList.Parameter("latitude", ""));/* 纬度 */
		params.add(new ParamList.Parameter("baseStation", ""));
		params.add(new ParamList.Parameter("cellIdentity", ""));
		params.add(new ParamList.Parameter("IMEI", Constant.DEVICEID));
		params.add(new ParamList.Parameter("IMSI",Utils.getSubscriberId(this)));

		RequestManager.getInstance().postRequest(SettingLoginActivity.this, url, params, LoginUserInfoEntity.class, 0, TAG, new RequestManager.OnResponseListener() {
					
					@Override
					public void onSuccess(Object object, int type, String header, String body) {

						Logger.i(TAG, "onSuccess.object=" + object);
						LoginInfo loginfo = LoginInfo.getInstance();

						// Success requires header status "1" and then a body whose status is also
						// "1". Every other outcome (null object, missing header, other header
						// status, missing body, other body status) posts LOGIN_SSO_FAIL, and the
						// server's message is toasted where one is available.
						if (object != null) {
							LoginUserInfoEntity info = (LoginUserInfoEntity) object;
							BaseEntity.Header infoHeader = info.getHeader();
							if (infoHeader == null) {
								ToastAlone.showToast(SettingLoginActivity.this, "未知错误", Toast.LENGTH_SHORT);
								Message msg = handler.obtainMessage();
								msg.what = LOGIN_SSO_FAIL;
								handler.sendMessage(msg);

							} else {
								if (!infoHeader.getStatus().equals("1")) {

									Message msg = handler.obtainMessage();
									msg.what = LOGIN_SSO_FAIL;
									handler.sendMessage(msg);

									ToastAlone.showToast(SettingLoginActivity.this, infoHeader.getMessage(), Toast.LENGTH_SHORT);

								} else if (infoHeader.getStatus().equals("1")) {
									// 登录成功

									if (info.getBody() != null) {
										if (info.getBody().getStatus().equals("1")) {

											// The profile is copied into the LoginInfo singleton,
											// marked logged in with state 0 and the body's token,
											// and saved before LOGIN_SSO_SUCCESS is posted, so the
											// handler's isLogin() check sees the new state.
											UserInfo4_4 userInfo = info.getBody().getData();
											loginfo.setUserId(userInfo.getUid());
											loginfo.setUserName(userInfo.getUsername());
											loginfo.setLoginName(userInfo.getUsername());
											loginfo.setNickName(userInfo.getNickname());
											loginfo.setUserImg(userInfo.getPicture());
											loginfo.setDetail(userInfo.getSignature());
											loginfo.setSex(userInfo.getGender());
											loginfo.setRegion(userInfo.getAddress());
											loginfo.setState(userInfo.getStatus());
											loginfo.setUserBackImg(userInfo.getBgpic());
											loginfo.setUserIdOld(userInfo.getOld_uid());
											loginfo.setIsauth(userInfo.getIsauth());
											loginfo.setSignature(userInfo.getSignature());
											loginfo.setAuth_keyword(userInfo.getAuth_keyword());
											
											loginfo.setTick(userInfo.getTick());
											Logger.i(TAG, "userInfo.getTick()==" + userInfo.getTick());

											loginfo.setLogin(true);
											loginfo.setLoginState(0);
											loginfo.setSetUserName(true);
											loginfo.setToken(info.getBody().getToken());

											

											Logger.i(TAG, "登录解析方法");
											loginfo.saveInstance(SettingLoginActivity.this);

											Message msg = handler.obtainMessage();
											msg.what = LOGIN_SSO_SUCCESS;
											handler.sendMessage(msg);
										} else {

											Message msg = handler.obtainMessage();
											msg.what = LOGIN_SSO_FAIL;
											handler.sendMessage(msg);
											ToastAlone.showToast(SettingLoginActivity.this, info.getBody().getMessage(), Toast.LENGTH_SHORT);
										}
									} else {
										Message msg = handler.obtainMessage();
										msg.what = LOGIN_SSO_FAIL;
										handler.sendMessage(msg);
									}
								} else {

									Message msg = handler.obtainMessage();
									msg.what = LOGIN_SSO_FAIL;
									handler.sendMessage(msg);
								}

							}
						} else {
							Message msg = handler.obtainMessage();
							msg.what = LOGIN_SSO_FAIL;
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(int error, String msg) {

						Logger.i(TAG, msg);
						// A transport failure ends the attempt the same way a rejected login does:
						// LOGIN_SSO_FAIL closes progDialog.
						Message msg1 = handler.obtainMessage();
						msg1.what = LOGIN_SSO_FAIL;
						handler.sendMessage(msg1);

					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		loginActivity = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登录页"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登录页");// 保证 onPageEnd 在onPause 之前调用,因为
											// onPause 中会保存信息
		MobclickAgent.onPause(this);

	}

	/**
	 * ShareSDK callbacks for the authorization started in thirdPartyLogin. Only ACTION_USER_INFOR,
	 * the action requested by showUser, is handled, and onComplete hands the Platform to the
	 * handler instead of calling the server itself.
	 */
	private class Listener implements PlatformActionListener {

		@SuppressWarnings("static-access")
		public void onComplete(Platform plat, int action, HashMap<String, Object> data) {
			switch (action) {
			case Platform.ACTION_USER_INFOR:
				if (action == plat.ACTION_USER_INFOR) {
					Message msg = Message.obtain();
					msg.what = LOGIN_SSO;
					msg.obj = plat;
					handler.sendMessage(msg);

					if (bindingPd != null && bindingPd.isShowing()) {
						bindingPd.cancel();
					}
				}
				break;
			default:
				break;
			}
		}

		@SuppressWarnings("static-access")
		public void onCancel(Platform plat, int action) {
			switch (action) {
			case Platform.ACTION_USER_INFOR:
				if (bindingPd != null && bindingPd.isShowing()) {
					bindingPd.cancel();
				}
				ToastAlone.showToast(SettingLoginActivity.this, plat.getName() + "授权取消",Toast.LENGTH_LONG);
				// The authorization is dropped on cancel and on error, so the next attempt through
				// thirdPartyLogin starts from nothing.
				plat.removeAccount();
				break;
			default:
				break;
			}
		}

		@SuppressWarnings("static-access")
		public void onError(Platform plat, int action, Throwable t) {
			switch (action) {
			case Platform.ACTION_USER_INFOR:
				if (bindingPd != null && bindingPd.isShowing()) {
					bindingPd.cancel();
				}
				plat.removeAccount();
				Logger.i(TAG, "授权失败");
				t.printStackTrace();
				Logger.i(TAG, "t.printStackTrace()=" + t.getMessage());
				ToastAlone.showToast(SettingLoginActivity.this, plat.getName() + "授权错误",Toast.LENGTH_LONG);
				break;
			}
		}
	}

	
			
			
			
			
	/**
	 * Exchanges a third-party credential through NetEngine's platform-specific calls off the main
	 * thread. The constructor picks the path: the Platform constructor leaves type at 0 and reads
	 * the ShareSDK database, type 1001 uses WeiXinPageInfo and type 1003 uses HuaWeiInfo. In this
	 * class only updateInfo creates it, with type 1003.
	 */
	private class LoingSSOAsync extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pd;
		private String errorMsg;
		private LoginInfo loginInfo;

		int type = 0;
		private HuaWeiInfo mHuaWeiInfo;
		WeiXinPageInfo weiXinInfo;
		private Platform plat;

		public LoingSSOAsync(int type, HuaWeiInfo huaweiInfo) {
			this.type = type;
			mHuaWeiInfo = huaweiInfo;
		}

		public LoingSSOAsync(int type, WeiXinPageInfo weixinInfo) {
			this.type = type;
			weiXinInfo = weixinInfo;
		}

		public LoingSSOAsync(Platform plat) {
			this.plat = plat;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Utils.getProgressDialog(SettingLoginActivity.this, "正在登录...", this);
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				NetEngine engine = new NetEngine();
				// For type 0, the platform name stored in the ShareSDK database picks the matching
				// NetEngine call; a name that matches none leaves loginInfo null, and
				// onPostExecute then shows the failure toast.
				if (type == 0) {
					PlatformDb db = plat.getDb();
					Logger.i(TAG, "db.getPlatformNname()==" + db.getPlatformNname());

					if (SinaWeibo.NAME.equals(db.getPlatformNname())) {
						loginInfo = engine.sinaWeiboLoginSSO(SettingLoginActivity.this, db.getToken(), db.getExpiresIn(), db.getUserId(), "192.168.1.100", db.getExpiresTime(), db.getUserName(), db.getUserIcon());
					} else if (QQ.NAME.equals(db.getPlatformNname())) {
						Logger.i(TAG, "db.getExpiresIn()=" + db.getExpiresIn() + ";db.getUserId()=" + db.getUserId() + ";db.getExpiresTime()=" + db.getExpiresTime() + ";db.getUserName()=" + db.getUserName() + "db.getUserIcon()=" + db.getUserIcon());
						loginInfo = engine.QQHuLianLoginSSO(SettingLoginActivity.this, db.getToken(), db.getExpiresIn(), db.getUserId(), "192.168.1.100", db.getExpiresTime(), db.getUserName(), db.getUserIcon());
					} else if (Wechat.NAME.equals(db.getPlatformNname())) {
						Logger.i(TAG, "db.getExpiresIn()=" + db.getExpiresIn() + ";db.getUserId()=" + db.getUserId() + ";db.getExpiresTime()=" + db.getExpiresTime() + ";db.getUserName()=" + db.getUserName());
						loginInfo = engine.wechatLoginSSO(SettingLoginActivity.this, db.getToken(), db.getExpiresIn(), db.getUserId(), "192.168.1.100", db.getExpiresTime(), db.getUserName(), db.getUserIcon());
					}
				} else if (type == 1001) {
					loginInfo = engine.wechatLoginSSO(SettingLoginActivity.this, weiXinInfo.getAccess_token(), weiXinInfo.getExpires_in(), weiXinInfo.getOpenid(), "192.168.1.100", weiXinInfo.getExpires_in(), "1", "1");
				} else if (type == 1003) {
					// The Huawei path passes the current epoch milliseconds as the expiry argument
					// and a local "yyyy-MM-dd HH:mm:ss" timestamp as the expiry time.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String timeStemp = simpleDateFormat.format(new Date());
					loginInfo = engine.HuaWeiLoginSSO(SettingLoginActivity.this, mHuaWeiInfo.getAccesstoken(), +System.currentTimeMillis() + "", mHuaWeiInfo.getUserID(), "192.168.1.100", timeStemp, mHuaWeiInfo.getUserName(), "http://static.example/images/user/touxiang-2.jpg");
				}

			} catch (ServicesException e) {
				// Only ServicesException is caught; its message is stored in errorMsg, which
				// onPostExecute treats as failure even when loginInfo was set.
				e.printStackTrace();
				errorMsg = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}
			// Success needs no errorMsg, a non-null loginInfo and code "1"; with code "1" the info
			// is saved before jumpTo decides the result.
			if (TextUtils.isEmpty(errorMsg) && loginInfo != null) {// 成功
				if (null != loginInfo.getCode() && loginInfo.getCode().equals("1")) {

					loginInfo.saveInstance(SettingLoginActivity.this);
					// If the saved avatar URL contains neither "jpg" nor "png", the first bound
					// account's avatar replaces it when that path is longer than 6 characters, and
					// the info is saved a second time.
					if (!loginInfo.getUserImg().contains("jpg") && !loginInfo.getUserImg().contains("png")) {
						List<BindInfo> bangdinglist = loginInfo.getBangdinglist();
						if (null != bangdinglist && bangdinglist.size() > 0) {
							BindInfo bindInfo2 = bangdinglist.get(0);
							if (null != bindInfo2 && bindInfo2.getAvatar_path().length() > 6) {
								loginInfo.setUserImg(bindInfo2.getAvatar_path());
								loginInfo.saveInstance(SettingLoginActivity.this);
							}

						}
					}

					jumpTo();
				} else {
					// 登录失败，取消授权
					if (plat != null) {
						// plat is set only by the Platform constructor, so the Huawei and WeChat
						// paths skip this step.
						plat.removeAccount();
					}
					// A duration of 1 equals Toast.LENGTH_LONG.
					ToastAlone.showToast(SettingLoginActivity.this, loginInfo.getMsg(), 1);
				}
			} else {// 失败
				ToastAlone.showToast(SettingLoginActivity.this, errorMsg, Toast.LENGTH_LONG);
			}
		}

	}

	/**
	 * Turns the WeChat result token into an access token and openid via NetEngine.getAccessToken,
	 * then signs in through gotoLoginOfSSO with login type 3 and empty profile fields. The
	 * no-argument constructor leaves token as an empty string.
	 */
	public class GetWeixinDataWithToken extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pd;
		private String errorMsg;
		String token = "";
		WeiXinPageInfo pageInfo;

		public GetWeixinDataWithToken() {

		}

		public GetWeixinDataWithToken(String token) {
			this.token = token;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Utils.getProgressDialog(SettingLoginActivity.this, "正在获取授权信息", this);
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				NetEngine engine = new NetEngine();
				pageInfo = engine.getAccessToken(token);
			} catch (Exception e) {
				e.printStackTrace();
				errorMsg = e.getMessage();

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}
			if (TextUtils.isEmpty(errorMsg) && pageInfo != null) {// 成功
				// The server exchange runs on the main thread's handler flow, so its result
				// arrives as LOGIN_SSO_SUCCESS or LOGIN_SSO_FAIL, the same as QQ and Weibo.
				gotoLoginOfSSO( "", "", "", "", "", "", 3, pageInfo.getAccess_token(), pageInfo.getOpenid());
			} else // 失败
			{
				ToastAlone.showToast(SettingLoginActivity.this, errorMsg, Toast.LENGTH_LONG);
			}
		}

	}

	
	

	/**
	 * Sends a user id and avatar URL through NetEngine.SendHeadToServer. The returned code is kept
	 * in result, which stays -1 if the call throws. doInBackground always returns false, so the
	 * outcome is carried in fields, and onPostExecute saves LoginInfo only when errorMsg is null
	 * and result is 0.
	 */
	private class SendHeadToServerAsync extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog pd;
		private String errorMsg = "";
		int result = -1;
		String userId = "";
		String headUrl = "";

		public SendHeadToServerAsync(String userId, String headUrl) {
			this.userId = userId;
			this.headUrl = headUrl;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Utils.getProgressDialog(SettingLoginActivity.this, SettingLoginActivity.this.getResources().getString(R.string.get_data), this);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {

				NetEngine engine = new NetEngine();
				result = engine.SendHeadToServer(userId, headUrl);

			} catch (Exception e) {
				e.printStackTrace();
				errorMsg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean resultBool) {

			super.onPostExecute(resultBool);
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}

			if (errorMsg == null) {// 成功

				if (result == 0) {
					LoginInfo loginInfo = LoginInfo.getInstance();
					loginInfo.saveInstance(SettingLoginActivity.this);
				}
			} else {
				if (errorMsg.equals("")) {

				}

			}

		}

	}

	/**
	 * Handler message codes. LOGIN_COMMON (1003) is also the Huawei type in LoingSSOAsync, and
	 * LOGIN_SSO_FAIL has the same value, 1001, as its WeChat type.
	 */
	private static final int LOGIN_SSO = 1000;
	private static final int LOGIN_SSO_FAIL = 1001;
	private static final int LOGIN_SSO_CANCEL = 1002;
	private static final int LOGIN_COMMON = 1003;
	private static final int LOGIN_FAIL = 1005;
	private static final int LOGIN_SSO_SUCCESS = 1009;

	/**
	 * Sends the fetched string as keystr together with the device id and the current user id; the
	 * response is only logged, so neither success nor failure changes the login outcome or the
	 * screen.
	 */
	private void getTheStarUserInfoToServer(String keyStr) {

		String url = V1VideoHttpApi.GET_STAR_USER_INFO_TO_SERVER() + "&devid=" + Constant.DEVICEID + "&uid=" + LoginInfo.getInstance().getUserId() + "&keystr=" + keyStr;

		RequestManager.getInstance().getRequest(this, url, null, MainPageUploadEntity.class, 0, "MainPageNewActivity", new RequestManager.OnResponseListener() {

			@Override
			public void onSuccess(Object object, int result, String tag0, String tag1) {
				Logger.i(TAG, "onSuccess.object=" + object);
			}

			@Override
			public void onFailure(int errorNo, String tag) {
				Logger.i("tag---onFailure", tag);

			}

		});
	}

	/**
	 * Fetches a string from RequestEngine.getV1StarUserInfo in the background and posts it as
	 * FINISH_LOAD_STAR_USERINFO only when it is non-empty; a null or empty result ends the chain
	 * without any message.
	 */
	private class AsyncLoadStarUserInfo extends AsyncTask<Void, Void, Void> { // 获取详细信息
		String userInfo = "";

		@Override
		protected Void doInBackground(Void... arg0) {
			RequestEngine request=new RequestEngine();
			userInfo = request.getV1StarUserInfo();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (userInfo != null && userInfo.length() >= 1) {
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = FINISH_LOAD_STAR_USERINFO;
					msg.obj = userInfo;
					handler.sendMessage(msg);
				}

			}
		}
	}
	
};
