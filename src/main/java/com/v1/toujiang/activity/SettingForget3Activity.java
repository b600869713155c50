/*
 * Lets the user set a new password in the forgot-password flow, using the phone number and key
 * passed in the launching intent. The confirm button stays disabled until both password fields
 * have text. A click then checks both fields, network access and that the two entries match before
 * sendKey posts the phone number, key and password to the modify-password endpoint. progDialog is
 * shared by sendKey, the response callbacks and mHandler. A success response goes through mHandler
 * to createDialog, whose OK button closes the screen.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.BaseEntity;
import com.v1.toujiang.domain.MyloginVcodeOfForgetEntity;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpmanager.ParamList;
import com.v1.toujiang.httpmanager.RequestManager;
import com.v1.toujiang.pay.MD5;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utility;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.widgets.MyDialog;

/**
 * 忘记密码3输入密码
 */
public class SettingForget3Activity extends BaseActivity implements OnClickListener{
	/**
	 * Message codes for mHandler; a success message also carries the key from the response data in
	 * msg.obj.
	 */
	private final int STATE_SEND_PWD_SUCCESS = 1;
	private final int STATE_SEND_PWD_FAIL = 2;
	private EditText editText_password;
	private EditText editText_password_new;
	private TextView txtTitle;
	private Button btnSure;
	/**
	 * Filled in initData from the intent extra "key" and sent as the cdkey form field; it becomes
	 * null if the extra is absent.
	 */
	private String key="";
	private String phoneNum="";
	/**
	 * Created in sendKey and dismissed and nulled by whichever callback runs; the null checks make
	 * a second dismissal a no-op.
	 */
	private ProgressDialog progDialog;
	/**
	 * Each icon's enabled state follows the focus of its matching password field.
	 */
	private ImageView imgIconPwd=null;
	private ImageView imgIconPwdSure=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_login_forget3);
	}
	@Override
	protected void initView() {
		editText_password = (EditText) findViewById(R.id.editText_password);
		editText_password_new = (EditText) findViewById(R.id.editText_pwd_sure);
		txtTitle = (TextView) findViewById(R.id.tv_title);
		btnSure = (Button) findViewById(R.id.forget_btn_sure);
		
		imgIconPwd = (ImageView) findViewById(R.id.forget3_icon_input);
		imgIconPwdSure = (ImageView) findViewById(R.id.forget3_icon_input_sure);
	}

	@Override
	protected void initData() {
		txtTitle.setText(getResources().getString(R.string.setting_login_forget));
		// The button stays disabled until the text watchers see at least one character in both
		// fields.
		btnSure.setEnabled(false);
		
		Intent intent = getIntent();
		phoneNum = intent.getStringExtra("phoneNum");
		key = intent.getStringExtra("key");
		
		// Starts disabled; its focus listener enables it only while the confirm field has focus.
		imgIconPwdSure.setEnabled(false);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.forget_btn_sure).setOnClickListener(this);
		findViewById(R.id.lay_result).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//焦点变化
		editText_password.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){// 此处为得到焦点时的处理内容
					imgIconPwd.setEnabled(true);
				} else {// 此处为失去焦点时的处理内容
					imgIconPwd.setEnabled(false);
				}
			}
		});
		editText_password_new.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){// 此处为得到焦点时的处理内容
					imgIconPwdSure.setEnabled(true);
				} else {// 此处为失去焦点时的处理内容
					imgIconPwdSure.setEnabled(false);
				}
			}
		});
		
		// Both watchers apply the same rule to the full contents of both fields, not to s alone.
		// For example, "abc" and "" disables the button, while "abc" and "a" enables it. Whether
		// the two entries match is checked only on click.
		editText_password.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				int truelength = editText_password.getText().toString().length();
				int newlength = editText_password_new.getText().toString().length();
				if (truelength > 0 && newlength > 0) {
					btnSure.setEnabled(true);
				} else {
					btnSure.setEnabled(false);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable editable) {
			}
		});

		editText_password_new.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int truelength = editText_password.getText().toString()
						.length();
				int newlength = editText_password_new.getText().toString()
						.length();
				if (truelength > 0 && newlength > 0) {
					btnSure.setEnabled(true);
				} else {
					btnSure.setEnabled(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable editable) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forget_btn_sure:
			// tv_right falls into the same validation path as the confirm button.
			case R.id.tv_right:
				// Checks run in order: first field empty, second field empty, no network,
				// mismatch. Each failure shows a toast and breaks, so sendKey runs only when all
				// pass. For example, "123456" against "12345" reaches the mismatch toast.
				String password = editText_password.getText().toString();
				if (password == null||password.equals("")) {
					Toast.makeText(this,"请输入新密码",Toast.LENGTH_SHORT).show();
					break;
				}
				String passwordNew = editText_password_new.getText().toString();
				if (passwordNew == null||passwordNew.equals("")) {
					Toast.makeText(this, "请再次输入新密码",Toast.LENGTH_SHORT).show();
					break;
				}
				if(!Utility.isConnected(this)){
					Toast.makeText(this, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
					break;
				}
				if(passwordNew.equals(password)){
					sendKey(phoneNum,key,password);//发送cdkey
				}else{
					Toast.makeText(this, "两次输入密码不一致",Toast.LENGTH_SHORT).show();
					break;
				}
			
			break;
		}
	}
	
	/**
	 * 忘记密码 的发送key的到接口中去
	 * @param phoneNum
	 * @param cdkey
	 * @param password
	 */
	private void sendKey(final String phoneNum,String cdkey,String password) {
		// The progress dialog stays up until onSuccess or onFailure dismisses it.
		progDialog = Utils.getProgressDialog(this, "请稍候");
		// The URL key parameter is the MD5 digest of Constant.getUserCheckKey(phoneNum), appended
		// along with the device id. Username, cdkey and password travel as POST parameters
		// instead.
		String LOGIN_TYPE = Constant.getUserCheckKey(phoneNum);
		LOGIN_TYPE = MD5.getMessageDigest(LOGIN_TYPE);
		String requestUrl = V1VideoHttpApi.GET_MODIFY_OF_PWD_FORGET()
				+ "&devid=" + Constant.DEVICEID
				+ "&key=" + LOGIN_TYPE;

		Logger.i(TAG, "忘记密码的：带验证 码修改密码Url =" + requestUrl);

		ParamList paramList = new ParamList();
		paramList.add(new ParamList.Parameter("username", phoneNum));
		paramList.add(new ParamList.Parameter("cdkey", cdkey));
		paramList.add(new ParamList.Parameter("password", password));
		
		// The response is parsed into MyloginVcodeOfForgetEntity before onSuccess receives it as
		// object.
		RequestManager.getInstance().postRequest(this, requestUrl, paramList,MyloginVcodeOfForgetEntity.class, 0,"SettingForget2Activity",new RequestManager.OnResponseListener() {
									@Override
									public void onSuccess(Object object, int code,String blockName, String url) {
										Logger.i(TAG, "onSuccess.object="+ object);
										
										// The dialog is dismissed before the response is
										// inspected, so mHandler usually finds progDialog already
										// null.
										if (progDialog != null)
											progDialog.dismiss();
										progDialog = null;
										
										if(object != null){
											MyloginVcodeOfForgetEntity entity = (MyloginVcodeOfForgetEntity) object;
											BaseEntity.Header header = entity.getHeader();
											// Success needs header status "1" and body data status
											// "1"; only then is a message posted to mHandler. If
											// the data status differs, the server's message is
											// shown as a toast. A null object or another header
											// status ends silently.
											if(header!= null && header.getStatus().equals("1")){
												if (header.getStatus().equals("1")) {
													if (entity.getBody() != null) {
														 if (entity.getBody().getData().getStatus().equals("1")) {
															 if (mHandler != null) {
																Message msg = mHandler.obtainMessage();
																msg.what = STATE_SEND_PWD_SUCCESS;
																msg.obj = entity.getBody().getData().getKey();
																mHandler.sendMessage(msg);				
															}
														}else{
															ToastAlone.showToast(SettingForget3Activity.this, entity.getBody().getData().getMessage(),
																	Toast.LENGTH_SHORT);
														}
													}
												} 
											}
										} 
										
									}

									@Override
									public void onFailure(int code, String content) {
										// A failure only logs the content and closes the progress
										// dialog; the user gets no toast.
										Logger.i(TAG, content);
										if (progDialog != null)
											progDialog.dismiss();
										progDialog = null;
									}
								});

	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper and
	 * createDialog runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 发送密码成功
			case STATE_SEND_PWD_SUCCESS:
				if (progDialog != null)
					progDialog.dismiss();
				progDialog = null;
				createDialog();
				break;

			// 发送密码失败
			case STATE_SEND_PWD_FAIL:
				if (progDialog != null)
					progDialog.dismiss();
				progDialog = null;
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Builds the success dialog from the dialog_title_done layout. Its OK button dismisses the
	 * dialog and then finishes this activity.
	 */
	private void createDialog() {
			final MyDialog dialog = Utility.createMyDialog(this,
					R.style.dialog_custom, R.layout.dialog_title_done);
			final TextView tvTitlte = (TextView) dialog.findViewById(R.id.tv_dialog_title);
			tvTitlte.setText("密码修改成功");
			
			final TextView tvContent = (TextView) dialog.findViewById(R.id.tv_dialog_content);
			tvContent.setText("下次登录请使用新密码");
			
			final TextView textView = (TextView) dialog.findViewById(R.id.tv_dialog_ok);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
	}
}
