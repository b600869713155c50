/*
 * Runs a phone-number sign-up screen: the user enters a phone number, requests an SMS code, sets
 * and confirms a password, then submits. Listeners check input as it is typed or loses focus, and
 * onClick repeats the checks before calling getVcode or gotoRegist. Request callbacks and the
 * countdown thread report through codes posted to mHandler, which dismisses the shared progress
 * dialog mPd, updates the verify button or starts the next step. A successful registration
 * triggers a login request, and a successful login opens the main page.
 */
package com.v1.toujiang.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.BaseEntity;
import com.v1.toujiang.domain.BaseInfo;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.RegistToRegistEntity;
import com.v1.toujiang.domain.RegistVcodeEntity;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.engine.RequestEngine;
import com.v1.toujiang.exception.NetException;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpmanager.ParamList;
import com.v1.toujiang.httpmanager.RequestManager;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mIvPhoneDel,mIvPwdDel,mIvComfirmpwdDel;
	private EditText mEtPhonem,mEtVerify,mEtPwd,mEtComfirmPwd;
	private Button mBtnVerify,mBtnRegister;
	private TextView mTvTitle,mTvAgreement;
	/**
	 * Timer thread started by resendThread; closeTimer interrupts it and clears the reference.
	 */
	private Thread mTimerThread;
	/**
	 * True while a countdown runs; the timer loop polls it, closeTimer clears it to end the loop,
	 * and the get-code success case reads it so a second timer is not started.
	 */
	private boolean mIsExecute=false;
	private ProgressDialog mPd;
	/**
	 * Resend countdown length: 1000 * 60 = 60000 ms, that is 60 seconds.
	 */
	private final static  long INTERVAL_TIME=1000*60;
	/**
	 * Has the value 1, the same as the raw code the countdown thread sends when it ends, so
	 * posting it runs that end-of-countdown case.
	 */
	private final  int STATE_0=1;
	private final  int STATE_1=2;
	private final  int STATE_TO_LOGIN=3;
	private final  int STATE_TOGO_JUMP=4;
	private final  int STATE_GETVCODE_SUCCESS=5;
	private final  int STATE_GETVCODE_FAIL=6;
	private final  int STATE_REGIST_FAIL=7;
	@SuppressLint("HandlerLeak") 
private Handler mHandler = new Handler(){
 @Override
 public void handleMessage(Message msg) {
  super.handleMessage(msg);
  switch (msg.what) {
	case 0:
		mBtnVerify.setText(msg.arg1+"S");
		break;
	case 1:
		closeTimer();
		setBtnVerifyState(true);
		break;
	case STATE_1:
		userLoginNew();
		break;
	case STATE_TOGO_JUMP:
		gotoMainPage();
		break;
	// Success and failure both dismiss the progress dialog opened by getVcode and start the resend
	// countdown, unless one is already running.
	case STATE_GETVCODE_SUCCESS:
		if (mPd!=null&&mPd.isShowing()) {
			mPd.dismiss();
		}
		mPd=null;
		if (!mIsExecute) {
			resendThread();
		}
		break;
	case STATE_GETVCODE_FAIL:
		if (mPd!=null&&mPd.isShowing()) {
			mPd.dismiss();
		}
		mPd=null;
		// Unlike the success case, this starts a countdown without checking mIsExecute.
		resendThread();
		break;
	case STATE_REGIST_FAIL:
		if (mPd!=null&&mPd.isShowing()) {
			mPd.dismiss();
		}
		mPd=null;
		// The text comes from the body or header message, or from the failure error. Some failure
		// paths send no text because they have already shown a toast.
		if (msg!=null&&msg.obj!=null) {
			String str=(String) msg.obj;
			if (str!=null&&!str.equals("")) {
				ToastAlone.showToast(UserRegisterActivity.this,str, Toast.LENGTH_SHORT);
			}
			
		}
		
		break;

	default:
		break;
	}

 }
 };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);

	}

	@Override
	protected void initView() {
		mTvTitle=(TextView) findViewById(R.id.tv_title);
		mEtPhonem=(EditText) findViewById(R.id.et_phone);
		mEtVerify=(EditText) findViewById(R.id.et_verify);
		mEtPwd=(EditText) findViewById(R.id.et_pwd);
		mEtComfirmPwd=(EditText) findViewById(R.id.et_comfirmpwd);
		mBtnVerify=(Button) findViewById(R.id.btn_verify);
		mBtnRegister=(Button) findViewById(R.id.btn_register);
		mTvAgreement=(TextView) findViewById(R.id.tv_agreement);
		mIvPhoneDel=(ImageView) findViewById(R.id.iv_phone_del);
		mIvPwdDel=(ImageView) findViewById(R.id.iv_pwd_del);
		mIvComfirmpwdDel=(ImageView) findViewById(R.id.iv_comfirmpwd_del);
	}
	@Override
	protected void initData() {
		mTvTitle.setText(R.string.userregister_register_text);
		String str=getString(R.string.setting_login_agreement);
		// Colors the agreement text from index 13 to the end of the string.
		setAgreementText(str,13,str.length());
		
	}

	@Override
	protected void onDestroy() {
		closeTimer();
		// Drops queued countdown and request messages so they are not handled after the activity
		// is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void setListener() {
		findViewById(R.id.lay_result).setOnClickListener(this);
		mBtnVerify.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
		findViewById(R.id.tv_login).setOnClickListener(this);
		
		mEtPhonem.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				  // The clear icon shows whenever there is text. The verify button is enabled only
				  // when the text passes checkPhoneNum, so typing a 12th digit disables it again.
				  String phoneNum =mEtPhonem.getText().toString();
					  if(!TextUtils.isEmpty(phoneNum)){
						  mIvPhoneDel.setVisibility(View.VISIBLE);
					  }else{
						  mIvPhoneDel.setVisibility(View.GONE);
					  }
					  
		            if(!TextUtils.isEmpty(phoneNum)){
		            	if(checkPhoneNum(phoneNum)){
		            		setBtnVerifyState(true);
						}else{
							setBtnVerifyState(false);
						}
		            }else{
		            	setBtnVerifyState(false);
		            }
			}
		});
		
		mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On leaving the password field, the true flag checks the password's own format.
				if(!hasFocus){
					String pwd=mEtPwd.getText().toString();
					String comfirmpwd=mEtComfirmPwd.getText().toString();
					checkPassWord(pwd,comfirmpwd,true);
				}
				
			}
		});
		mEtPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				  String phoneNum =mEtPwd.getText().toString();
				  if(!TextUtils.isEmpty(phoneNum)){
					  mIvPwdDel.setVisibility(View.VISIBLE);
				  }else{
					  mIvPwdDel.setVisibility(View.GONE);
				  }
			}
		});
		mEtComfirmPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On leaving the confirm field, the false flag checks that it matches the
				// password.
				if(!hasFocus){
					String pwd=mEtPwd.getText().toString();
					String comfirmpwd=mEtComfirmPwd.getText().toString();
					checkPassWord(pwd,comfirmpwd,false);
				}
				
			}
		});
		mEtComfirmPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				  String phoneNum =mEtComfirmPwd.getText().toString();
				  if(!TextUtils.isEmpty(phoneNum)){
					  mIvComfirmpwdDel.setVisibility(View.VISIBLE);
				  }else{
					  mIvComfirmpwdDel.setVisibility(View.GONE);
				  }
			}
		});
		mTvAgreement.setOnClickListener(this);
		mIvPhoneDel.setOnClickListener(this);
		mIvPwdDel.setOnClickListener(this);
		mIvComfirmpwdDel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_result:
			finish();
			break;
		case R.id.btn_verify:
			String phoneNum =mEtPhonem.getText().toString();
			if (checkMobile(phoneNum)) {
				// The second argument is passed as type, but the request does not read it.
				getVcode(phoneNum,0);
			}
			break;
		case R.id.tv_login:
			finish();
			break;
		case R.id.tv_agreement:
			Intent intent_protocol=new Intent(this,AboutUserProtocolActivity.class);
			startActivity(intent_protocol);
			break;
		case R.id.iv_phone_del:
			mEtPhonem.setText("");
			mIvPhoneDel.setVisibility(View.GONE);
			break;
		case R.id.iv_pwd_del:
			mEtPwd.setText("");
			mIvPwdDel.setVisibility(View.GONE);
			break;
		case R.id.iv_comfirmpwd_del:
			mEtComfirmPwd.setText("");
			mIvComfirmpwdDel.setVisibility(View.GONE);
			break;
		case R.id.btn_register:
			final String mobile =mEtPhonem.getText().toString();
			if (checkMobile(mobile)) {
				final String mobilecode =mEtVerify.getText().toString();
				if(checkVerifyCode(mobilecode)){
					String pwd=mEtPwd.getText().toString();
					String comfirmpwd=mEtComfirmPwd.getText().toString();
					// Runs both checks, so a bad password and a mismatched confirmation can each
					// show a toast.
					if(checkPassWord(pwd,comfirmpwd,true)&&checkPassWord(pwd,comfirmpwd,false)){
						gotoRegist(mobile,mobilecode,pwd);
					}
				}
			}
			break;
		default:
			break;
		}
		
	}
	private void setAgreementText(String str,int start,int end) {
		SpannableString sp=new SpannableString(str);
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.userregister_agreement_text_color)),start,end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mTvAgreement.setText(sp);
	}
	/**
	 * With state true, pwd must be 6 to 20 ASCII letters or digits: "abc123" passes, "abc12" is
	 * too short and "abc-123" fails the pattern. With state false, pwd2 must be non-empty, equal
	 * to pwd and meet the same format. Each failure shows a toast and returns false.
	 */
	private boolean checkPassWord(String pwd, String pwd2, boolean state) {
		boolean flag=true;
		if (state) {
			if(!TextUtils.isEmpty(pwd)){
				Pattern pattern = Pattern
						.compile("^[A-Za-z0-9]+$");
				Matcher matcher = pattern.matcher(pwd);
				boolean b = matcher.matches();
				if (pwd.length()<6||pwd.length()>20||!b) {
					Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
					flag=false;
				}
			}else{
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				flag=false;
			}
			
		}else{
			if(!TextUtils.isEmpty(pwd2)){
				if(!pwd.equals(pwd2)){
					Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
					flag=false;
				}else{
					Pattern pattern = Pattern
							.compile("^[A-Za-z0-9]+$");
					Matcher matcher = pattern.matcher(pwd2);
					boolean b = matcher.matches();
					if (pwd2.length()<6||pwd2.length()>20||!b) {
						Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
						flag=false;
					}
				}
			}else{
				Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
				flag=false;
			}
		}
		return flag;
	}
	/**
	 * Only checks that a code was entered; its length and content are left to the server.
	 */
	private boolean checkVerifyCode(String mobilecode) {
		boolean flag=false;
		if (TextUtils.isEmpty(mobilecode)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		}else{
			flag=true;
		}
		return flag;
	}
	/**
	 * Unlike checkPhoneNum, shows a toast for an empty or malformed number, and returns true only
	 * when the number is valid.
	 */
	private boolean checkMobile(String phone) {
		boolean flag=false;
		String phoneNum =phone;
		if(!TextUtils.isEmpty(phoneNum)){
			if(!checkPhoneNum(phone)){
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}else{
				flag=true;
			}
		}else{
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	private boolean checkPhoneNum(String phoneNum) {
		// The first alternative accepts "1" followed by two digits, and \d{8} adds eight more, so
		// "13812345678" (11 digits starting with 1) matches.
		Pattern pattern=Pattern.compile("^((1[0-9][0-9])|(1[0-9][^4,\\D])|(1[0-9][0,5-9]))\\d{8}$");
		Matcher matcher=pattern.matcher(phoneNum);
		boolean result=matcher.matches();
		return result;
	}
	/**
	 * Shows mPd, sends a GET with the number and device id, and leaves dismissing the dialog to
	 * mHandler through the get-code success or fail codes.
	 */
	private void getVcode(String phoneNum,final int type) {
		MobclickAgent.onEvent(this, "register_id");
		String url=V1VideoHttpApi.GET_VCODE_FROM_REGISTER();
		url += "&username="+phoneNum+"&devid="+Constant.DEVICEID;
		Logger.i(TAG, "注册获取验证码Url ="+url);
		mPd=Utils.getProgressDialog(this, "正在加载数据……");
		mPd.show();
		RequestManager.getInstance().getRequest(this, url, null, RegistVcodeEntity.class, 0, "UserRegisterActivity", new RequestManager.OnResponseListener() {
			@Override
			public void onSuccess(Object object, int statusCode, String responseString, String url) {
			    Logger.i(TAG, "onSuccess.object="+object);
			    Message msg=mHandler.obtainMessage();
                // The fail code is queued before the response is inspected, so every response
                // dismisses the dialog and starts the countdown. A later success message then
                // finds mIsExecute true and does not start a second timer.
                msg.what=STATE_GETVCODE_FAIL;
                mHandler.sendMessage(msg);  
                if(object!=null){
                    RegistVcodeEntity entity=(RegistVcodeEntity) object;
                    BaseEntity.Header header=entity.getHeader();
                    if (header==null) {
                    	ToastAlone.showToast(UserRegisterActivity.this,"未知错误", Toast.LENGTH_SHORT);
                    	return;
					}else if(!header.getStatus().equals("1")){
						ToastAlone.showToast(UserRegisterActivity.this,header.getMessage(), Toast.LENGTH_SHORT);
						return;
			        }else if((header.getStatus().equals("1"))&&(entity.getBody()!=null)&&(entity.getBody().getData()!=null)&&(entity.getBody().getData().getStatus().equals("1"))){
			        	Message msgs=mHandler.obtainMessage();
                        msgs.what=STATE_GETVCODE_SUCCESS;
                        mHandler.sendMessage(msgs);
			        }
                }
			}

			@Override
			public void onFailure(int statusCode, String error) {
				Logger.i(TAG, error);
				Message msg=mHandler.obtainMessage();
                msg.what=STATE_GETVCODE_FAIL;
                mHandler.sendMessage(msg);
			}

		});
	}

	@SuppressWarnings("unused")
	private void getVcode(final String phoneNum) {
		MobclickAgent.onEvent(this, "register_id");
		new AsyncTask<Void, Void, BaseInfo>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mPd=Utils.getProgressDialog(UserRegisterActivity.this, this);
				mPd.show();
			}
			@Override
			protected BaseInfo doInBackground(Void... params) {
				BaseInfo info=null;
				try {
					info=new NetEngine().getVcode(phoneNum,"1");
				} catch (NetException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return info;
			}
			@Override
			protected void onPostExecute(BaseInfo result) {
				super.onPostExecute(result);
				if (mPd!=null&&mPd.isShowing()) {
					mPd.dismiss();
				}
				mPd=null;
				if(result!=null&&result.getCode()!=null&&result.getCode().equals("1")){
					resendThread();
				}else if(result!=null){
					Toast.makeText(UserRegisterActivity.this,result.getMsg(), Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(UserRegisterActivity.this,"验证码获取失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	// Counts down the resend interval on the verify button, then re-enables it
	private void resendThread() {
		// Set before the thread starts so the loop condition holds on its first check. The verify
		// button stays disabled until the end message arrives.
		mIsExecute=true;
		setBtnVerifyState(false);
		mTimerThread=new Thread(){
			@Override
			public void run() {
				long start_time=System.currentTimeMillis();
				while(mIsExecute&&(System.currentTimeMillis()-start_time)<INTERVAL_TIME){
					Message msg=new Message();
					msg.what=0;
					// Remaining whole seconds, rounded down: after 30500 ms, (60000 - 30500) /
					// 1000 = 29, and the first tick shows 60.
					msg.arg1=(int) ((INTERVAL_TIME-System.currentTimeMillis()+start_time)/ 1000);
					mHandler.sendMessage(msg);
					try {
						// A 50 ms tick posts about 20 updates a second, so each second's text is
						// set many times.
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Sent whether the loop ended by timeout or because closeTimer cleared mIsExecute.
				Message msg=new Message();
				msg.what=1;
				mHandler.sendMessage(msg);
				
			}
		};
		mTimerThread.start();
	}

	/**
	 * Enabling restores the default label. Disabling keeps the current text, which the countdown
	 * ticks then overwrite.
	 */
	private void setBtnVerifyState(boolean isState) {
		if (isState) {
			mBtnVerify.setText("获取验证码");
			mBtnVerify.setEnabled(true);
			mBtnVerify.setTextColor(getResources().getColor(R.color.userregister_item_verify_text_default_color));
			mBtnVerify.setBackgroundResource(R.drawable.btn_guanzhued);
		}else{
			mBtnVerify.setEnabled(false);
			mBtnVerify.setTextColor(getResources().getColor(R.color.userregister_item_verify_text_color));
			mBtnVerify.setBackgroundResource(R.drawable.btn_guanzhu_2);
		}
		
	}

	/**
	 * Clearing the flag ends the loop even if the interrupt lands outside the sleep. The thread
	 * then still posts its end message.
	 */
	private void closeTimer() {
		mIsExecute=false;
		if (mTimerThread!=null&&mTimerThread.isAlive()) {
			mTimerThread.interrupt();
			mTimerThread=null;
		}
	}
	private void gotoRegist(String mobile,String mobilecode,String pwd){
		// Code 1 stops any running countdown and re-enables the verify button before the request
		// starts.
		mHandler.sendEmptyMessage(1);
		mPd=Utils.getProgressDialog(this, "正在注册……");
		mPd.show();
		MobclickAgent.onEvent(this, "register_id");
		String url=V1VideoHttpApi.GET_INFO_TO_REGIST();
		// The number and code go in the query string, and the password and MAC address are sent as
		// POST parameters.
		url += "&username="+mobile+"&code="+mobilecode+"&devid="+Constant.DEVICEID;
		Logger.i(TAG, "注册获取验证码Url ="+V1VideoHttpApi.GET_INFO_TO_REGIST());
		ParamList list=new ParamList();
		list.add(new ParamList.Parameter("username", mobile));
		list.add(new ParamList.Parameter("password", pwd));
		list.add(new ParamList.Parameter("code", mobilecode));
		list.add(new ParamList.Parameter("mac", Utils.getMacAddress(this)));
		RequestManager.getInstance().postRequest(this, url,list, RegistToRegistEntity.class, 0, "UserRegisterActivity", new RequestManager.OnResponseListener() {

			@Override
			public void onSuccess(Object object, int statusCode, String responseString, String url) {
				Logger.i(TAG, "onSuccess.object="+object);
				if(object!=null){
					RegistToRegistEntity entity=(RegistToRegistEntity) object;
					BaseEntity.Header header=entity.getHeader();
					if (header == null) {
						ToastAlone.showToast(UserRegisterActivity.this,"未知错误", Toast.LENGTH_SHORT);
						Message msg=mHandler.obtainMessage();
						msg.what=STATE_REGIST_FAIL;
						mHandler.sendMessage(msg);
						return;
					} else if (!header.getStatus().equals("1")) {
						ToastAlone.showToast(UserRegisterActivity.this,header.getMessage(), Toast.LENGTH_SHORT);
						Message msg=mHandler.obtainMessage();
						msg.what=STATE_REGIST_FAIL;
						mHandler.sendMessage(msg);
						return;
					} else if (header.getStatus().equals("1")) {
						if(entity.getBody()!=null){
							// A body status of "1" means registered, and STATE_1 triggers the
							// login. Any other status passes the body message to the fail case.
							if(entity.getBody().getStatus().equals("1")){
								Message msg=mHandler.obtainMessage();
								msg.what=STATE_1;
								mHandler.sendMessage(msg);
							}else{
								Message msg=mHandler.obtainMessage();
								msg.what=STATE_REGIST_FAIL;
								msg.obj=entity.getBody().getMessage();
								mHandler.sendMessage(msg);
							}
						}else{
							Message msg=mHandler.obtainMessage();
							msg.what=STATE_REGIST_FAIL;
							msg.obj=header.getMessage();
							mHandler.sendMessage(msg);
						}
					}
				} else {
					Message msg=mHandler.obtainMessage();
					msg.what=STATE_REGIST_FAIL;
					mHandler.sendMessage(msg);
				}
			}
			@Override
			public void onFailure(int statusCode, String error) {
				Logger.i(TAG, error);
				Message msg=mHandler.obtainMessage();
				msg.what=STATE_REGIST_FAIL;
				msg.obj=error;
				mHandler.sendMessage(msg);
			}
		});
	}
	@SuppressWarnings("unused")
	private void userRegister(final String mobile,final  String mobilecode, final  String pwd) {
		mHandler.sendEmptyMessage(1);
		MobclickAgent.onEvent(this, "register_id");
		new AsyncTask<Void, Void, BaseInfo>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mPd=Utils.getProgressDialog(UserRegisterActivity.this, "正在注册……", this);
				mPd.show();
			}
			@Override
			protected BaseInfo doInBackground(Void... params) {
				BaseInfo info=null;
				try {
					info=new NetEngine().userRegister(mobile,mobilecode,pwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return info;
			}
			@Override
			protected void onPostExecute(BaseInfo result) {
				super.onPostExecute(result);
				if (mPd!=null&&mPd.isShowing()) {
					mPd.dismiss();
				}
				mPd=null;
				if(result!=null&&!TextUtils.isEmpty(result.getCode())&&result.getCode().equals("1")){
					 userLogin();
				}else if(result!=null&&!TextUtils.isEmpty(result.getMsg())){
					Toast.makeText(UserRegisterActivity.this,result.getMsg(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(UserRegisterActivity.this,"注册失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
	/**
	 * Logs in with the values in the phone and password fields. It passes mHandler with
	 * STATE_TOGO_JUMP and STATE_REGIST_FAIL as the codes for success and failure.
	 */
	private void userLoginNew() {
		RequestEngine request=new RequestEngine();
		request.getLoginInfo(this, mEtPhonem.getText().toString(), mEtPwd.getText().toString(),mHandler,STATE_TOGO_JUMP,STATE_REGIST_FAIL);
	}
	/**
	 * Closes the dialog left open since registration, saves the login singleton and opens the main
	 * page with tag 0. CLEAR_TOP with SINGLE_TOP reuses an existing main page instance, and finish
	 * removes this screen.
	 */
	private void gotoMainPage() {
		if (mPd!=null&&mPd.isShowing()) {
			mPd.dismiss();
		}
		mPd=null;
		Intent intent=new Intent(UserRegisterActivity.this,MainPageNewActivity.class);
		LoginInfo.getInstance().saveInstance(UserRegisterActivity.this);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("tag", 0);
		startActivity(intent);
		finish();
	}

	/**
	 * AsyncTask login used after userRegister. It saves both the returned info and the singleton
	 * before opening the main page the same way gotoMainPage does.
	 */
	private void userLogin() {
		new AsyncTask<Void, Void, LoginInfo>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mPd=Utils.getProgressDialog(UserRegisterActivity.this, "正在登录……", this);
				mPd.show();
			}
			@Override
			protected LoginInfo doInBackground(Void... params) {
				LoginInfo info=null;
				try {
					info=new NetEngine().getLoginInfo(UserRegisterActivity.this,mEtPhonem.getText().toString(),mEtPwd.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return info;
			}
			@Override
			protected void onPostExecute(LoginInfo result) {
				super.onPostExecute(result);
				if (mPd!=null&&mPd.isShowing()) {
					mPd.dismiss();
				}
				mPd=null;
				// A non-"1" code shows the server message only when it is non-empty; otherwise the
				// screen stays without feedback.
				if(result!=null&&result.getCode().equals("1")){
					Intent intent=new Intent(UserRegisterActivity.this,MainPageNewActivity.class);
					result.saveInstance(UserRegisterActivity.this);
					LoginInfo.getInstance().saveInstance(UserRegisterActivity.this);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("tag", 0);
					startActivity(intent);
					finish();
				}else if(result!=null&&!TextUtils.isEmpty(result.getMsg())){
					Toast.makeText(UserRegisterActivity.this,result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
