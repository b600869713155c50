/*
 * First step of password recovery: the user enters a phone number and the screen requests a
 * verification code for it. The confirm button is enabled only while the field is non-empty. A tap
 * checks the number's format and the network connection, shows a progress dialog and asks
 * RequestEngine for a code. The result comes back to mHandler as one of two state codes. On
 * success, the phone number is passed to SettingForget2Activity and this screen closes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.v1.toujiang.R;
import com.v1.toujiang.engine.RequestEngine;
import com.v1.toujiang.util.Utility;
import com.v1.toujiang.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类说明：找回密码，两环节中的一个
 * 
 * 
 */
public class SettingForget1Activity extends BaseActivity implements View.OnClickListener {
	
	private EditText editText_phone;
	private TextView txtTitle;
	private String phoneNum;
	private Button btnSure;
	private ProgressDialog progDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_login_forget);
	}

	@Override
	protected void initView() {
		editText_phone = (EditText) findViewById(R.id.editText_phone);
		txtTitle = (TextView)findViewById(R.id.tv_title);
		btnSure = (Button)findViewById(R.id.forget_btn_sure);
	}

	@Override
	protected void initData() {
		txtTitle.setText(getResources().getString(R.string.setting_login_forget));
		// Starts disabled; the text watcher enables it once the field has any text.
		btnSure.setEnabled(false);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.forget_btn_sure).setOnClickListener(this);
		findViewById(R.id.lay_result).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		editText_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field's current text rather than the callback arguments; any length
				// above 0 enables the button.
				int textLength = editText_phone.getText().toString().length();
				
				if(textLength<=0){
					btnSure.setEnabled(false);
				}else{
					btnSure.setEnabled(true);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_btn_sure:
		// Both ids share the same branch and run the same check-and-request sequence.
		case R.id.tv_right:
			phoneNum = editText_phone.getText().toString();
			if(phoneNum==null || phoneNum.equals("")){
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}else{
				Pattern pSpecial = Pattern.compile("^[A-Za-z0-9]+$");
				if(checkPhoneNum()){
					// The offline check runs before any dialog is shown, so there is nothing to
					// dismiss when it fails.
					if(!Utility.isConnected(this)){
						Toast.makeText(this, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
						return ;
					}
					progDialog = Utils.getProgressDialog(this, "请稍候");
					RequestEngine request = new RequestEngine();
					// RequestEngine reports back through mHandler using the success and failure
					// codes passed here.
					request.getVcode(this, phoneNum, "", mHandler, STATE_GET_VCODE_SUCCESS, STATE_GET_VCODE_FAIL);
				}else{
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * 验证码获取成功失败
	 */
	private final int STATE_GET_VCODE_SUCCESS = 1;
	private final int STATE_GET_VCODE_FAIL = 2;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sends the phoneNum saved at tap time to the second step, then closes this screen.
			case STATE_GET_VCODE_SUCCESS:
				if (progDialog != null) {
					progDialog.dismiss();
				}
				progDialog = null;
				Intent intent = new Intent(SettingForget1Activity.this, SettingForget2Activity.class);
				intent.putExtra("phoneNum", phoneNum);
				startActivity(intent);
				finish();
				break;
			case STATE_GET_VCODE_FAIL:
				// Failure only dismisses the dialog; no toast is shown here.
				if (progDialog != null) {
					progDialog.dismiss();
				}
				progDialog = null;
				break;

			default:
				break;
			}
		};
	};
	
	private boolean checkPhoneNum() {
		// Needs exactly 11 digits starting with 1. The first alternative accepts any two digits
		// after the leading 1, so every such string matches: "13812345678" passes, while
		// "23812345678" or a 10-digit number fails.
		Pattern p = Pattern.compile("^((1[0-9][0-9])|(1[0-9][^4,\\D])|(1[0-9][0,5-9]))\\d{8}$");
		Matcher m = p.matcher(editText_phone.getText().toString());
		boolean b = m.matches();
		return b;
	}
	
}
