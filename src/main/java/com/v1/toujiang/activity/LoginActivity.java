/*
 * Signs a user in with a username and password or through Weibo, QQ or WeChat, and on success
 * fills the shared LoginInfo, saves it, reports the result and closes. Password login runs login()
 * for local checks and then userLogin() against the server. Weibo and QQ authorize through
 * ShareModule, whose completion callback hands the Platform to the handler. QQ then fetches a
 * union id in GetQQUnionIdWithToken, and both reach thirdLoginforSecver. WeChat starts in
 * weChatLogin, and its result arrives as a LoginEvent on the EventBus, where
 * GetWeixinDataWithToken exchanges the token for account data before calling thirdLoginforSecver
 * too.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.utils.LogInfo;
import com.iss.view.common.ToastAlone;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.EventLoginSuccess;
import com.v1.toujiang.domain.LoginEvent;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.WeiXinPageInfo;
import com.v1.toujiang.domain.WeiXinPersonInfo;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.UserInfoResponse;
import com.v1.toujiang.httpresponse.databean.UserInfoEntity;
import com.v1.toujiang.share.ShareModule;
import com.v1.toujiang.share.WeixinContant;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utility;
import com.v1.toujiang.util.Utils;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {
	private EditText editText_username, editText_password;
	private IWXAPI api;
	private TextView tv_login;
	/**
	 * Each login path has its own dialog: bindingPd covers third-party authorization, progDialog
	 * the server call after Weibo or QQ authorization, and loginDialog the password login.
	 */
	private ProgressDialog loginDialog, bindingPd,progDialog;
	private LinearLayout ll_clear;
	private GetWeixinDataWithToken tastGetWeixinToken;
	/**
	 * Result code passed to setResult in jumpTo, so the activity that opened this screen can tell
	 * a completed login from a plain back press.
	 */
	public final static int RESULT_LOGIN_CODE = 100;
	/**
	 * The what value of the message that onbackComplete sends to handler carrying the authorized
	 * Platform.
	 */
	private static final int LOGIN_SSO = 1000;
	/**
	 * Read from the launching Intent (default 0) and sent back unchanged in the result Intent, so
	 * the caller knows why it asked for a login.
	 */
	private int loginFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareModule.initShareSDK(this);
		setContentView(R.layout.activity_login);
		setStatusBar(false);
		// Registration must stay paired with the unregister in onDestroy, or the bus keeps
		// delivering LoginEvent to a finished activity.
		EventBus.getDefault().register(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent msg) {
		int mtype = msg.getMtype();
		String mtoken = msg.getMtoken();
		LoginProcessWeixin(mtype,mtoken);
	}

	@Override
	protected void initView() {
		TextView tv_main_title = (TextView) findView(R.id.tv_main_title);
		TextView tv_right = (TextView) findView(R.id.tv_right);
		LinearLayout ll_right = (LinearLayout) findView(R.id.ll_right);
		ll_right.setVisibility(View.VISIBLE);
		tv_main_title.setVisibility(View.VISIBLE);
		tv_main_title.setText(getResources().getString(R.string.login));
		tv_right.setText(getResources().getString(R.string.go_register));
		editText_username = (EditText) findView(R.id.editText_username);
		editText_password = (EditText) findView(R.id.editText_password);
		tv_login = (TextView) findView(R.id.tv_login);
		ll_clear = (LinearLayout) findView(R.id.ll_clear);
	}

	@Override
	protected void initData() {
		api = ShareModule.initWeixin(this);
		// Read here so it is ready before jumpTo copies it into the result.
		loginFlag = getIntent().getIntExtra("loginFlag", 0);
	}

	/**
	 * Common end of every successful login: sets the result with loginFlag, tells other screens
	 * through EventLoginSuccess, binds the JPush alias to the user id and closes.
	 */
	private void jumpTo(String userId) {
		Intent collectIntent =new Intent();
		collectIntent.putExtra("loginFlag",loginFlag);
		setResult(RESULT_LOGIN_CODE, collectIntent);
		EventBus.getDefault().post(new EventLoginSuccess());
		Logger.i(TAG, "U.I = " + userId);
		// jpush
		 JPushInterface.setAlias(LoginActivity.this, userId, new
		 TagAliasCallback() {
			
		 @Override
		 public void gotResult(int i, String s, Set<String> set) {
		 Log.i(TAG, "gotResult: i == " + i + "s == " + s);
		 }
		 });
		// The alias callback only logs, so finishing does not wait for JPush to answer.
		finish();
	}

	@Override
	protected void setListener() {
		ll_clear.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		findView(R.id.login_btn_sina).setOnClickListener(this);
		findView(R.id.login_btn_qq).setOnClickListener(this);
		findView(R.id.login_btn_weixin).setOnClickListener(this);
		findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		findView(R.id.ll_right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent_login = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(intent_login);
				// Finishing here means a later return from registration does not come back to this
				// login form.
				finish();
			}
		});
		// Shows the clear button only while the username field has text; the click on ll_clear
		// empties the field and hides it again.
		editText_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String phoneNum = editText_username.getText().toString();
				if (!TextUtils.isEmpty(phoneNum)) {
					ll_clear.setVisibility(View.VISIBLE);
				} else {
					ll_clear.setVisibility(View.GONE);
				}
			}
		});

		// This watcher and the one on the password field apply the same rule, so the login button
		// is enabled only when both fields hold at least one character. Lengths are untrimmed, so
		// spaces enable the button and are then rejected by login().
		editText_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int lenghtUserName = editText_username.getText().toString().length();
				int lengthPwd = editText_password.getText().toString().length();
				if (lengthPwd > 0 && lenghtUserName > 0) {
					tv_login.setEnabled(true);
				} else {
					tv_login.setEnabled(false);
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
				int lenghtUserName = editText_username.getText().toString().length();
				int lengthPwd = editText_password.getText().toString().length();
				if (lengthPwd > 0 && lenghtUserName > 0) {
					tv_login.setEnabled(true);
				} else {
					tv_login.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		findView(R.id.textView_forget).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this,ForgetPwdStep1Activity.class);
				startActivity(intent);
				// This screen is closed when moving on to password recovery, as it is for
				// registration.
				finish();
			}
		});
		
		findView(R.id.ll_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				//隐藏软键盘  
				InputMethodManager imm = 
		                (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			    // Tapping the background area takes the soft keyboard away from the input fields.
			    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); 
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// Sina and QQ go through thirdLogin with a type number, WeChat has its own entry point,
		// and tv_login starts the password checks.
		switch (v.getId()) {
		case R.id.ll_clear:
			editText_username.setText("");
			ll_clear.setVisibility(View.GONE);
			break;
		case R.id.login_btn_sina:
			MobclickAgent.onEvent(LoginActivity.this, "android_thirdparty_sinaweibo_id", "登录_"+SinaWeibo.NAME);
			// 1 selects Sina Weibo and 2 selects QQ in the call to ShareModule.
			thirdLogin(1);
			break;
		case R.id.login_btn_weixin:
			weChatLogin();
			break;
		case R.id.login_btn_qq:// QQ
			MobclickAgent.onEvent(LoginActivity.this, "android_thirdparty_qq_id", "登录_"+QQ.NAME);
			thirdLogin(2);

			break;
		case R.id.tv_login:
			login();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows bindingPd while ShareModule authorizes the chosen platform. Error, cancel and
	 * completion each close that dialog, and only completion goes on to the server login.
	 */
	private void thirdLogin(int loginType) {
		bindingPd = Utils.getProgressDialog(this, "正在授权...", null);
		bindingPd.show();
		ShareModule.getInstance(this).thirdLogin(this, loginType, new ShareModule.ThirdLoginCallback() {
			@Override
			public void onbackError() {
				if(bindingPd != null && bindingPd.isShowing()){
					bindingPd.cancel();
				}
			}

			@Override
			public void onbackComplete(Platform plat,String unionId) {
				// Stored before the message is sent, so handleMessage can read it when it builds
				// the Weibo request.
				thirdUnionId = unionId;
				Message message = Message.obtain();
				message.what = LOGIN_SSO;
				message.obj = plat;
				handler.sendMessage(message);
				if(bindingPd != null && bindingPd.isShowing()){
					bindingPd.cancel();
				}
			}

			@Override
			public void onbcakCancel() {
				if(bindingPd != null && bindingPd.isShowing()){
					bindingPd.cancel();
				}
			}
		});
	}
	
	/**
	 * Created in a field initializer on the UI thread, so handleMessage runs there whichever
	 * thread called onbackComplete. That lets it show dialogs and start AsyncTasks.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGIN_SSO:
				progDialog = Utils.getProgressDialog(LoginActivity.this, "正在登录……");
				progDialog.show();
				Platform plat = (Platform) msg.obj;
				PlatformDb db = plat.getDb();
				// QQ needs one more network step to get its union id, so it goes through
				// GetQQUnionIdWithToken. Weibo uses the union id that came with the callback and
				// calls the server directly.
				if(QQ.NAME.equals(db.getPlatformNname())){
					LogInfo.log("qq", db.toString());
					new GetQQUnionIdWithToken(db).execute();
				}else if(SinaWeibo.NAME.equals(db.getPlatformNname())){
					thirdLoginforSecver("weibo", db.getExpiresIn() + "", db.getToken(), db.getUserId(), db.getUserName(),
							db.getUserIcon(),thirdUnionId);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Union id from the last ShareModule callback, kept for the Weibo branch of handler. It starts
	 * empty.
	 */
	private String thirdUnionId = "";
	
	/**
	 * bindingPd stays open after loginOfWeixin returns and is closed in LoginProcessWeixin when
	 * the LoginEvent arrives. Without the WeChat app, only a toast is shown.
	 */
	private void weChatLogin() {
		MobclickAgent.onEvent(LoginActivity.this, "android_thirdparty_weixin_id", "登录_"+Wechat.NAME);
		if (api != null && api.isWXAppInstalled()) {
			bindingPd = Utils.getProgressDialog(this, "正在授权...", null);
			bindingPd.show();
			ShareModule.getInstance(LoginActivity.this).loginOfWeixin(api);
			MobclickAgent.onEvent(LoginActivity.this, "thirdLogin_id");
		} else {
			ToastAlone.showToast(LoginActivity.this, "亲，您尚未安装微信客户端，请下载安装~", 1);
		}
	}
	/**
	 * 登录 第三方登陆
	 */
	private void thirdLoginforSecver(String type, String token_expiretime,
			String token, String openid, String nickname, String avatar,String unionId) {
		// The server answers with the same UserInfoResponse as password login. onAfter and onError
		// both dismiss progDialog, so it closes on either outcome.
		V1TouJiangHttpApi.getInstance().thirdLogin(type,token_expiretime,token,openid,nickname,avatar,unionId,new GenericsCallback<UserInfoResponse>(new JsonGenericsSerializator()) {
			@Override
			public void onBefore(Request request, int id) {
			}

			@Override
			public void onAfter(int id) {
				if (progDialog != null) {
					progDialog.dismiss();
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				if (progDialog != null) {
					progDialog.dismiss();
				}
				Toast.makeText(LoginActivity.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(UserInfoResponse response, int id) {
				LoginInfo info = LoginInfo.getInstance();
				// With null data nothing is stored and nothing is shown; the dialog closes through
				// onAfter and the user stays on this screen.
				if(response.getBody().getData() != null){
					UserInfoEntity.UserInfoBean ub = response.getBody().getData();
					info.setUserId(ub.getUserid());
					info.setUserName(ub.getUsername());
					info.setNickName(ub.getNickname());
					info.setUserImg(ub.getAvatar());
					info.setDetail(ub.getSignature());
					info.setSex(ub.getGender());
					info.setState(ub.getStatus());
					info.setIsauth(ub.getIsauth());
					info.setSignature(ub.getSignature());
					info.setAuth_keyword(ub.getAuth_keyword());
					info.setNew_fans_num(ub.getFans_num());
					info.setNew_follow_num(ub.getFollow_num());
					info.setVideos(ub.getVideo_num());
					info.setLogin(true);
					info.setSetUserName(true);
					info.setToken(ub.getToken());
					info.setBirthday(ub.getBirthday());
					// 1 marks a third-party session, while userLogin stores 0 for a password
					// session.
					info.setLoginState(1);
					info.setAuth_name(ub.getAuth_name());
					info.setAuth_keyword(ub.getAuth_keyword());
					info.saveInstance(LoginActivity.this);
					//设置积分
					info.setIntegral(ub.getIntegral());
					info.setIntegral_news_status(ub.getIntegral_news_status());
					
					// A flag of "login" means an existing account and ends in jumpTo. Any other
					// flag opens ForgetPwdStep1Activity with flag "register", after the profile
					// has already been saved.
					if (ub.getFlag().equals("login")) {
						ToastAlone.showToast(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT);
						jumpTo(ub.getUserid());
					} else {
						Intent intent = new Intent(LoginActivity.this, ForgetPwdStep1Activity.class);
						intent.putExtra("flag", "register");
						startActivity(intent);
						finish();
					}
				}
			}
		});
	}

	/**
	 * Only type 0 starts the token exchange. For every type, the authorization dialog is closed
	 * and the WeChat login state in WeixinContant is reset. A new task is built on each call
	 * because an AsyncTask instance can execute only once.
	 */
	public void LoginProcessWeixin(int type,String token) {
		if(type == 0){
			if (tastGetWeixinToken == null) {
				tastGetWeixinToken = new GetWeixinDataWithToken(token);
				tastGetWeixinToken.execute();
			} else {
				tastGetWeixinToken = null;
				tastGetWeixinToken = new GetWeixinDataWithToken(token);
				tastGetWeixinToken.execute();
			}
		}
		if(bindingPd != null && bindingPd.isShowing()){
			bindingPd.cancel();
		}
		WeixinContant.setLogin(false);
	}
	
	/**
	 * Runs the WeChat exchange off the UI thread and then passes the resulting account fields to
	 * thirdLoginforSecver on the UI thread.
	 */
	public class GetWeixinDataWithToken extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pd;
		WeiXinPageInfo pageInfo;
		WeiXinPersonInfo persionInfo;
		private String errorMsg;
		String token = "";
		    public GetWeixinDataWithToken(String token){
			this.token = token;	
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Utils.getProgressDialog(LoginActivity.this, "正在获取授权信息", this);
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				NetEngine engine = new NetEngine();
				// The first request turns the received token into pageInfo. Its access token and
				// openid are needed for the second request, which is skipped when pageInfo is
				// null.
				pageInfo = engine.getAccessToken(token);
				if (pageInfo != null) {
					persionInfo = engine.getWeixinInfo(pageInfo.getAccess_token(), pageInfo.getOpenid());
				}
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
			// errorMsg is set only when an exception was caught, so an empty value means both
			// requests returned without throwing. A null pageInfo (empty token reply) is a failure.
			if (TextUtils.isEmpty(errorMsg) && pageInfo != null) {
				thirdLoginforSecver("weixin", pageInfo.getExpires_in() + "", pageInfo.getAccess_token(),
						pageInfo.getOpenid(), persionInfo.getNickname(), persionInfo.getHeadimgurl(),pageInfo.getUnionid());
			} else {
				ToastAlone.showToast(LoginActivity.this, errorMsg, 1);
			}
		}
	}
	
	/**
	 * Fetches the QQ union id for the authorized token off the UI thread, then sends the stored QQ
	 * account fields and that id to the server.
	 */
	public class GetQQUnionIdWithToken extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pd;
		private String unionId;
		private String errorMsg;
		private PlatformDb db;
		public GetQQUnionIdWithToken(PlatformDb db){
			this.db = db;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Utils.getProgressDialog(LoginActivity.this, "正在获取授权信息", this);
			pd.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				NetEngine engine = new NetEngine();
				// Only a thrown exception sets errorMsg, so onPostExecute treats any unionId that
				// returns without an exception as success.
				unionId = engine.getQQUnionid(db.getToken());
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
			if (TextUtils.isEmpty(errorMsg)) {
				thirdLoginforSecver("qq", db.getExpiresIn() + "", db.getToken(),
						db.getUserId(), db.getUserName(), db.getUserIcon(),unionId);
			} else {
				ToastAlone.showToast(LoginActivity.this, errorMsg, 1);
			}
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		// The catch covers getBytes("GBK"), which declares UnsupportedEncodingException. Any
		// exception only prints a stack trace and leaves no dialog open, because the dialog is
		// shown last.
		try {
			String username = editText_username.getText().toString().trim();
			String password = editText_password.getText().toString().trim();

			// Both values are trimmed first, so a field holding only spaces fails here as empty.
			if (username == null || username.equals("")) {
				ToastAlone.showToast(LoginActivity.this, "请输入手机号/用户名/邮箱", 0);
				return;
			}

			if (password == null || password.equals("")) {
				ToastAlone.showToast(LoginActivity.this, "请输入密码", 0);
				return;
			}

			if (!username.equals("")){
				// The length limit counts GBK bytes, not characters. ASCII takes one byte and each
				// Chinese character two, so "abc" (3 bytes) fails while "张三" (4 bytes) passes, and
				// the limit is 4 to 20 bytes.
				byte bt[] = username.getBytes("GBK");
				if (bt != null) {
					if (bt.length < 4 || bt.length > 20){
						Toast.makeText(LoginActivity.this, "用户名格式错误", 0).show();
						return;
					}
				} else {
					Toast.makeText(LoginActivity.this, "用户名格式错误", 0).show();
					return;
				}
				
			}else{
				Toast.makeText(LoginActivity.this, "用户名格式错误", 0).show();
				return;
			}
			String pattern = "^[a-zA-Z0-9_\u4E00-\u9FA5]+[a-zA-Z0-9_\u4E00-\u9FA5@.]+$";
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(username);
			boolean b = m.matches();
			if(!b){
				Toast.makeText(LoginActivity.this, "用户名格式错误", 0).show();
				return;
			}
			
			String pat = "[_a-zA-Z][_a-zA-Z0-9]";
			Pattern p2 = Pattern.compile(pat);
			Matcher m2 = p2.matcher(password);
			boolean bo = m2.matches();
			// The password must be 6 to 20 characters after trimming.
			if (password.length() < 6 || password.length() > 20 || bo) {
				Toast.makeText(LoginActivity.this, "密码格式错误", Toast.LENGTH_SHORT).show();
				return;
			}
			// Network is checked after all format checks, so format errors are reported even when
			// offline.
			if (!Utility.isConnected(LoginActivity.this)) {
				Toast.makeText(LoginActivity.this, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
				return;
			}

			loginDialog = Utils.getProgressDialog(LoginActivity.this, "正在登录……");
			loginDialog.show();
			userLogin(username, password);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * onAfter dismisses loginDialog after the response or error callback. onError shows the
	 * exception message when there is one, otherwise the generic failure text.
	 */
	private void userLogin(final String username, String password) {
		V1TouJiangHttpApi.getInstance().userLogin(username,password,new GenericsCallback<UserInfoResponse>(new JsonGenericsSerializator()) {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				if(loginDialog != null){
					loginDialog.dismiss();
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				if (!TextUtils.isEmpty(e.getMessage())) {
					ToastAlone.showToast(LoginActivity.this, e.getMessage(), 0);
				} else {
					ToastAlone.showToast(LoginActivity.this, R.string.login_fail, 0);
				}
			}

			@Override
			public void onResponse(UserInfoResponse response, int id) {
				if (response != null && response.getHeader()!=null) {
					// Header status 1 is the only success case; any other status shows the
					// header's message and leaves the user on this screen.
					if(response.getHeader().getStatus()==1){
						if(response.getBody()!=null){
							LoginInfo info = LoginInfo.getInstance();
							UserInfoEntity.UserInfoBean ub = response.getBody().getData();
							info.setUserId(ub.getUserid());
							info.setUserName(ub.getUsername());
							info.setNickName(ub.getNickname());
							info.setUserImg(ub.getAvatar());
							info.setDetail(ub.getSignature());
							info.setSex(ub.getGender());
							info.setState(ub.getStatus());
							info.setIsauth(ub.getIsauth());
							info.setSignature(ub.getSignature());
							info.setAuth_keyword(ub.getAuth_keyword());
							info.setNew_fans_num(ub.getFans_num());
							info.setNew_follow_num(ub.getFollow_num());
							info.setVideos(ub.getVideo_num());
							info.setLogin(true);
							// 0 marks a password session, as opposed to the 1 stored by
							// thirdLoginforSecver.
							info.setLoginState(0);
							info.setSetUserName(true);
							info.setToken(ub.getToken());
							info.setBirthday(ub.getBirthday());
							info.setAuth_name(ub.getAuth_name());
							info.setAuth_keyword(ub.getAuth_keyword());
							
							info.saveInstance(LoginActivity.this);
							//设置积分
							info.setIntegral(ub.getIntegral());
							info.setIntegral_news_status(ub.getIntegral_news_status());
							
							ToastAlone.showToast(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT);
							jumpTo(ub.getUserid());
						}else{
							ToastAlone.showToast(LoginActivity.this, response.getHeader().getMessage(), 0);
						}
					}else{
						ToastAlone.showToast(LoginActivity.this, response.getHeader().getMessage(), 0);
					}
				} else {
					ToastAlone.showToast(LoginActivity.this, R.string.login_fail, 0);
				}
			}
		});
	}
}
