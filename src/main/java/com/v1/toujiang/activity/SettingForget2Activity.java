/*
 * Runs the second step of password recovery. It shows the phone number passed in by the previous
 * screen, lets the user type the SMS code, and sends that code with the phone number for checking.
 * A one-minute countdown thread keeps the resend button disabled and feeds the remaining seconds
 * to the shared handler. The same handler turns network results into the next step: a passed check
 * opens SettingForget3Activity with the returned key. The views found in initView must exist
 * before initData starts the countdown, and progDialog belongs to whichever request is in flight,
 * being dismissed and cleared in both response callbacks.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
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

import com.iss.view.common.ToastAlone;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.BaseEntity;
import com.v1.toujiang.domain.BaseInfo;
import com.v1.toujiang.domain.MyloginVcodeOfForgetEntity;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.engine.RequestEngine;
import com.v1.toujiang.exception.NetException;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpmanager.ParamList;
import com.v1.toujiang.httpmanager.RequestManager;
import com.v1.toujiang.pay.MD5;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utility;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.widgets.MyDialog;

import org.json.JSONException;

/**
 * 忘记密码 界面二
 */
public class SettingForget2Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Countdown length in milliseconds: 60 000 ms, one minute before the code can be resent.
	 */
	private static final long INTERVAL_TIME = 1000 * 60;
	private EditText editText_phone;
	private Button resendButton;
	private TextView txtTitle;
	private String phoneNum;
	/**
	 * Taken from the intent and passed on unchanged with resend requests and the three-argument
	 * sendVcode.
	 */
	private String password = "";
	private Button btnSure;
	private ProgressDialog progDialog = null;


	/**
	 * Message what codes for network results. Codes 0 and 1 are already taken by the countdown, so
	 * these start above them and cannot clash in handleMessage.
	 */
	private final int STATE_GET_VCODE_SUCCESS = 4;
	private final int STATE_GET_VCODE_FAIL = 5;
	private final int STATE_SEND_VCODE_SUCCESS = 6;
	private final int STATE_SEND_VCODE_FAIL = 7;
	private final int STATE_SEND_KEY_SUCCESS = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_login_forget2);
	}

	@Override
	protected void initView() {
		editText_phone = (EditText) findViewById(R.id.editText_phone);
		resendButton = (Button) findViewById(R.id.button_resend);
		txtTitle = (TextView) findViewById(R.id.tv_title);
		btnSure = (Button) findViewById(R.id.forget_btn_sure);
	}

	@Override
	protected void initData() {

		txtTitle.setText(getResources().getString(R.string.setting_login_forget)); // 忘记密码

		Intent intent = getIntent();
		// Both extras come from the previous screen; phoneNum becomes the username in every
		// request and is shown in tv_phoneNum2.
		phoneNum = intent.getStringExtra("phoneNum");
		password = intent.getStringExtra("password");

		((TextView) findViewById(R.id.tv_phoneNum2)).setText(phoneNum);

		// Stays disabled until the code field has text, which the watcher in setListener toggles.
		btnSure.setEnabled(false);

		// Starts the first countdown on entry, so resend is blocked for a minute from the start.
		resendThread();
	}

	@Override
	protected void setListener() {
		// The resend button is not registered here; the handler attaches this activity as its
		// listener only when a countdown ends.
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
				// Reads the field's current text rather than s; an empty field disables the
				// confirm button and any text enables it.
				int length = editText_phone.getText().toString().length();
				if (length <= 0) {
					btnSure.setEnabled(false);
				} else {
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
			case R.id.tv_right:
				// This field holds the typed verification code, which is sent as the code
				// parameter.
				String editVcode = editText_phone.getText().toString();
				// Only an empty string is caught here; whitespace-only input is sent as is.
				if (editVcode == null || editVcode.equals("")) {
					Toast.makeText(SettingForget2Activity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else {
					sendVcode(phoneNum, editVcode);
				}
				break;
			case R.id.button_resend:
				RequestEngine request = new RequestEngine();
				// Requests a new code with result codes 4 and 5 on the shared handler. It then
				// restarts the countdown, which detaches the listener again until the minute
				// passes.
				request.getVcode(this, phoneNum, password, handler, STATE_GET_VCODE_SUCCESS, STATE_GET_VCODE_FAIL);
				resendThread();
				break;
		}

	}

	/**
	 * Disables the resend button and starts a background thread. The thread posts what=0 with the
	 * remaining whole seconds about every 50 ms, then what=1 once 60 seconds have elapsed. All
	 * button changes happen in the handler, not on this thread.
	 */
	private void resendThread() {
		resendButton.setClickable(false);
		resendButton.setEnabled(false);
		resendButton.setOnClickListener(null);
		new Thread() {
			@Override
			public void run() {
				long startTime = System.currentTimeMillis();
				while ((System.currentTimeMillis() - startTime) < INTERVAL_TIME) {
					Message msg = new Message();
					msg.what = 0;
					// Integer division floors the result: at 1500 ms elapsed this gives
					// (60000-1500)/1000 = 58, and the last messages show 0.
					msg.arg1 = (int) ((INTERVAL_TIME
							- System.currentTimeMillis() + startTime) / 1000);
					handler.sendMessage(msg);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Sent once after the loop, which re-enables the button and restores its listener.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Fetches a code through NetEngine on a background thread with type "2". Exceptions are only
	 * printed, and onPostExecute does nothing with the result.
	 */
	private void getVcode(final String phoneNum) {

		new AsyncTask<Void, Void, BaseInfo>() {
			@Override
			protected BaseInfo doInBackground(Void... params) {
				BaseInfo baseInfo = null;
				NetEngine netEngine = new NetEngine();
				try {
					baseInfo = netEngine.getVcode(phoneNum, "2");
				} catch (NetException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return baseInfo;
			}

			@Override
			protected void onPostExecute(BaseInfo result) {
				super.onPostExecute(result);

			}

		}.execute();
	}

	/**
	 * Posts username and cdkey to the forgot-password modify URL, with devid and an MD5 digest of
	 * the user check key added to the query. A fully successful response posts
	 * STATE_SEND_KEY_SUCCESS, which shows the success dialog.
	 */
	private void sendKey(final String phoneNum, String cdkey) {

		progDialog = Utils.getProgressDialog(this, "请稍候");
		String key = Constant.getUserCheckKey(phoneNum);
		key = MD5.getMessageDigest(key);
		String url = V1VideoHttpApi.GET_MODIFY_OF_PWD_FORGET() + "&devid=" + Constant.DEVICEID + "&key=" + key;
		Logger.i(TAG, "忘记密码的：" + "带验证 码修改密码Url =" + url);
		ParamList list = new ParamList();
		list.add(new ParamList.Parameter("username", phoneNum));
		list.add(new ParamList.Parameter("cdkey", cdkey));
		RequestManager.getInstance().postRequest(this, url, list, MyloginVcodeOfForgetEntity.class, 0, "SettingForget2Activity", new RequestManager.OnResponseListener() {
			@Override
			public void onSuccess(Object object, int currentStep, String url, String path) {
				Logger.i(TAG, "onSuccess.object=" + object);
				if (progDialog != null)
					progDialog.dismiss();
				progDialog = null;
				if (object != null) {
					MyloginVcodeOfForgetEntity infoEntity = (MyloginVcodeOfForgetEntity) object;
					BaseEntity.Header header = infoEntity.getHeader();
					// Success needs both the header status and the body data status to be "1". A
					// null body ends silently, with the progress dialog already dismissed.
					if (header != null && header.getStatus().equals("1")) {
						if (header.getStatus().equals("1")) {
							if (infoEntity.getBody() != null) {
								if (infoEntity.getBody().getData().getStatus().equals("1")) {
									if (handler != null) {
										Message msg = handler.obtainMessage();
										msg.what = STATE_SEND_KEY_SUCCESS;
										msg.obj = infoEntity.getBody().getData().getKey();
										handler.sendMessage(msg);

									}
								} else {
									ToastAlone.showToast(SettingForget2Activity.this, infoEntity.getBody().getData().getMessage(), Toast.LENGTH_SHORT);

								}
							}

						}
					}

				}
			}

			@Override
			public void onFailure(int currentStep, String msg) {
				Logger.i(TAG, msg);
				if (progDialog != null)
					progDialog.dismiss();
				progDialog = null;

			}
		});
	}

	/**
	 * Checks the typed code with the server. The URL carries devid and an MD5 digest of the check
	 * key derived from phoneNum, and the form body holds username and code.
	 */
	private void sendVcode(final String phoneNum, final String vcode) {

		progDialog = Utils.getProgressDialog(this, "请稍候");
		String key = Constant.getUserCheckKey(phoneNum);
		key = MD5.getMessageDigest(key);
		String url = V1VideoHttpApi.GET_VCODE_OF_CHECK() + "&devid=" + Constant.DEVICEID + "&key=" + key;
		Logger.i(TAG, "忘 记密码发送验证码：" + "Url =" + url);
		ParamList list = new ParamList();
		list.add(new ParamList.Parameter("username", phoneNum));
		list.add(new ParamList.Parameter("code", vcode));
		RequestManager.getInstance().postRequest(this, url, list, MyloginVcodeOfForgetEntity.class, 0, "Settingforget2Activity", new RequestManager.OnResponseListener() {
			@Override
			public void onSuccess(Object object, int currentStep, String url, String path) {
				Logger.i(TAG, "onSuccess.object=" + object);
				if (progDialog != null)
					progDialog.dismiss();
				progDialog = null;
				if (object != null) {
					MyloginVcodeOfForgetEntity infoEntity = (MyloginVcodeOfForgetEntity) object;
					BaseEntity.Header header = infoEntity.getHeader();
					if (header != null && header.getStatus().equals("1")) {
						if (header.getStatus().equals("1")) {
							if (infoEntity.getBody() != null) {
								// On data status "1" the returned key travels in msg.obj to the
								// handler; otherwise the server's message is shown as a toast.
								if (infoEntity.getBody().getData().getStatus().equals("1")) {
									if (handler != null) {
										Message msg = handler.obtainMessage();
										msg.what = STATE_SEND_VCODE_SUCCESS;
										msg.obj = infoEntity.getBody().getData().getKey();
										handler.sendMessage(msg);

									}
								} else {
									ToastAlone.showToast(SettingForget2Activity.this, infoEntity.getBody().getData().getMessage(), Toast.LENGTH_SHORT);
								}

							}

						}
					}
				}
			}

			@Override
			public void onFailure(int currentStep, String msg) {
				Logger.i(TAG, msg);
				if (progDialog != null)
					progDialog.dismiss();
				progDialog = null;

			}
		});
	}

	/**
	 * Created with the activity on the main thread, so the countdown thread's messages update the
	 * button on the UI thread. What codes without a case, such as 4 and 5, pass through with no
	 * effect.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 0:
					// Shows the remaining seconds, for example "58S".
					resendButton.setText(msg.arg1 + "S");
					break;
				case 1:
					resendButton.setEnabled(true);
					resendButton.setText("重新发送");
					resendButton.setClickable(true);
					resendButton.setOnClickListener(SettingForget2Activity.this);
					break;
				case STATE_SEND_VCODE_SUCCESS:
					// 验证码校验通过，进入设置新密码界面
					Intent intent = new Intent(SettingForget2Activity.this, SettingForget3Activity.class);
					intent.putExtra("phoneNum", phoneNum);
					// Forwards the key from the check response alongside phoneNum. Finishing
					// afterwards removes this screen from the back stack.
					intent.putExtra("key", (String) msg.obj);

					startActivity(intent);
					finish();
					break;
				case STATE_SEND_KEY_SUCCESS:
					createDialog();
					break;

			}
		}
	};

	/**
	 * Sends code, isexist and the stored password in one NetEngine call. Result code "1" shows the
	 * success dialog, any other result toasts the server message, and a null result toasts a
	 * generic failure.
	 */
	private void sendVcode(final String phoneNum, final String vcode,
						   final String isexist) {

		progDialog = ProgressDialog.show(this, null, "请稍候", true, false);
		new AsyncTask<Void, Void, BaseInfo>() {
			@Override
			protected BaseInfo doInBackground(Void... params) {
				BaseInfo baseInfo = null;
				NetEngine netEngine = new NetEngine();
				try {
					baseInfo = netEngine.sendVcodeWithPassword(phoneNum, vcode,
							isexist, password);
				} catch (NetException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progDialog.dismiss();
				progDialog = null;
				return baseInfo;
			}

			@Override
			protected void onPostExecute(BaseInfo result) {
				super.onPostExecute(result);
				if (result != null) {
					if (result != null && result.getCode().equals("1")) {
						createDialog();
					} else {
						Toast.makeText(SettingForget2Activity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SettingForget2Activity.this, "验证失败", Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();

	}

	/**
	 * Builds the success dialog; its OK button dismisses it and finishes the activity, ending the
	 * flow on this screen.
	 */
	private void createDialog() {
		final MyDialog dialog = Utility.createMyDialog(this,
				R.style.dialog_custom, R.layout.dialog_title_done);
		((TextView) dialog.findViewById(R.id.tv_dialog_title))
				.setText("密码修改成功");
		((TextView) dialog.findViewById(R.id.tv_dialog_content))
				.setText("下次登录请使用新密码");
		TextView ok = (TextView) dialog.findViewById(R.id.tv_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

}
