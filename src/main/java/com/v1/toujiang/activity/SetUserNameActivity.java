/*
 * Collects a user name, nickname and password, checks each locally, then sends them on a
 * background thread to NetEngine.updateUserBySSO. The thread posts the outcome to the main-thread
 * handler. On success, or when the server reports the name is already set, the handler stores the
 * result in the LoginInfo singleton, persists it and closes the screen. progDialog is shared by
 * the click path, the handler and the catch block; it is shown just before the request starts and
 * is set back to null once dismissed.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.v1.toujiang.R;
import com.v1.toujiang.domain.BaseInfo;
import com.v1.toujiang.domain.BindInfo;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.engine.NetEngine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类说明：设置用户名、昵称及密码
 */
public class SetUserNameActivity extends BaseActivity implements View.OnClickListener {

	@SuppressWarnings("unused")
	private final String TAG = SetUserNameActivity.class.getSimpleName();

	private EditText edit_pwd;
	private EditText edit_userName;
	private EditText edit_nickName;
	private TextView txtTitle = null;

	private String phoneNum;
	private String userId;
	/**
	 * Non-null only while a request started from onClick is waiting for its handler message.
	 */
	private ProgressDialog progDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_login_register3);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in a fixed order and stop at the first failure with a toast, so only one
		// problem is reported per tap.
		case R.id.button_save:
			try {
				if (edit_userName.getText().toString().equals("")) {
					Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
				} else if (edit_nickName.getText().toString().equals("")) {
					Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
				} else if (edit_pwd.getText().toString().equals("")) {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					String userName = edit_userName.getText().toString();
					if (userName.equals("")) {
						Toast.makeText(this, "用户名格式错误", Toast.LENGTH_SHORT).show();
						return;
					}
					// Length is counted in GBK bytes, not characters; getBytes may throw
					// UnsupportedEncodingException, which the catch below handles. ASCII letters
					// and digits take one byte each, so "ab12" gives 4 bytes and passes, while
					// "abc" gives 3 and is rejected.
					byte[] name = userName.getBytes("GBK");
					if (name != null
							&& name.length >= 4
							&& name.length <= 20) {
						// yanzheng
						Pattern p = Pattern.compile("^[a-zA-Z][a-zA-Z0-9]+$");
						Matcher m = p.matcher(userName);
						boolean b = m.matches();
						if (!b) {
							Toast.makeText(this, "用户名格式错误", Toast.LENGTH_SHORT).show();
							return;
						}

					} else {
						Toast.makeText(this, "用户名长度只能在4-20位数字和字符", Toast.LENGTH_SHORT).show();
						return;
					}

					String nameStr = edit_nickName.getText().toString();
					if (nameStr.equals("")) {
						Toast.makeText(this, "昵称格式错误", Toast.LENGTH_SHORT).show();
						return;
					}
					// Each CJK character in the allowed range takes two bytes in GBK. So "张三"
					// gives 4 bytes and passes, a single character gives 2 and fails, and at most
					// 10 such characters fit in 20 bytes.
					name = nameStr.getBytes("GBK");
					if (name != null
							&& name.length >= 4
							&& name.length <= 20) {
						// yanzheng
						Pattern p = Pattern.compile("^(?!_)(?!.*?_$)[a-zA-Z0-9_一-龥]+$");
						Matcher m = p.matcher(nameStr);
						boolean b = m.matches();
						if (!b) {
							Toast.makeText(this, "昵称格式错误", Toast.LENGTH_SHORT).show();
							return;
						}

					} else {
						Toast.makeText(this, "昵称长度只能在4-20位数字和字符", Toast.LENGTH_SHORT).show();
						return;
					}

					String nameStr2 = edit_pwd.getText().toString();
					Pattern p2 = Pattern.compile("[_a-zA-Z][_a-zA-Z0-9]");
					Matcher m2 = p2.matcher(nameStr2);
					boolean b2 = m2.matches();

					// Password length is counted in characters here, not GBK bytes, and must be
					// between 6 and 20.
					if (nameStr2.length() < 6 || nameStr2.length() > 20 || b2) {
						Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
						return;
					}


					// The request needs at least one binding in LoginInfo; the type of the first
					// binding is sent as the login type. A null or empty list shows a toast and
					// closes the screen without any request.
					if (LoginInfo.getInstance().getBangdinglist() != null) {
						if (LoginInfo.getInstance().getBangdinglist().size() > 0) {
							// The dialog is indeterminate and cannot be cancelled, so it stays up
							// until the handler or the catch below dismisses it.
							progDialog = ProgressDialog.show(this, null, "请稍候", true, false);
							sendUserName(
									LoginInfo.getInstance().getUserId(),
									((BindInfo) LoginInfo.getInstance().getBangdinglist()
											.get(0)).getType(),
									edit_userName.getText().toString(),
									edit_pwd.getText().toString(),
									edit_nickName.getText().toString());

						} else {
							Toast.makeText(this, "授权异常，请重新授权！", Toast.LENGTH_SHORT)
									.show();
							finish();
						}

					} else {
						Toast.makeText(this, "授权异常，请重新授权！", Toast.LENGTH_SHORT)
								.show();
						finish();
					}
						
				}
			} catch (Exception e) {
				// Any exception thrown before the thread starts lands here; the dialog is
				// dismissed only if it was already shown.
				if (progDialog != null) {
					progDialog.dismiss();
				}
				progDialog = null;
				e.printStackTrace();
			}
			break;
		case R.id.iv_result:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {
		edit_userName = (EditText) findViewById(R.id.editText_username);
		edit_nickName = (EditText) findViewById(R.id.editText_nickname);
		edit_pwd = (EditText) findViewById(R.id.editText_password);
		// Hides the third-party section but keeps its space in the layout.
		findViewById(R.id.ll_thirdpart_content).setVisibility(View.INVISIBLE);
		txtTitle = (TextView) findViewById(R.id.tv_title);
		// Login state 1 hides the head image.
		if(LoginInfo.getInstance().getLoginState()==1)
			findViewById(R.id.iv_personal_headimg).setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		txtTitle.setText(R.string.option_username_modify);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.lay_result).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.button_save).setOnClickListener(this);
		
	}

	/**
	 * Created as a field during construction with no Looper argument, so it handles messages on
	 * the activity's main thread. what 0 carries the server result in obj; what 1 means the
	 * request threw.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				BaseInfo result = (BaseInfo) msg.obj;
				if (result != null) {
					// Code "1" stores the values currently in the edit fields, not values returned
					// by the server. It sets login state 0 and the name-set flag, persists
					// LoginInfo with saveInstance, then closes the screen.
					if (result.getCode().equals("1")) {
						
						Toast.makeText(SetUserNameActivity.this,
								"用户名及密码设置成功", Toast.LENGTH_SHORT).show();
					
						LoginInfo.getInstance().setUserName(
								edit_userName.getText().toString());
						LoginInfo.getInstance().setLoginName(
														edit_userName.getText().toString());
						LoginInfo.getInstance().setLoginPw(edit_pwd.getText().toString());
						LoginInfo.getInstance().setNickName(
								edit_nickName.getText().toString());
						LoginInfo.getInstance().setLoginState(0);
						LoginInfo.getInstance().setSetUserName(true);
						LoginInfo.getInstance().saveInstance(SetUserNameActivity.this);
						
						if (progDialog != null) {
							progDialog.dismiss();
						}
						progDialog = null;
						
						finish();
					} else if (result.getCode().equals("7")) {// 已经设置过用户名了
						
						if(progDialog!=null){
				        	progDialog.dismiss();
						}
						progDialog = null;
						
						
						// Only the state and name-set flag are updated here; the entered name,
						// nickname and password are not stored.
						LoginInfo.getInstance().setLoginState(0);
						LoginInfo.getInstance().setSetUserName(true);
						LoginInfo.getInstance().saveInstance(SetUserNameActivity.this);
						
						Toast.makeText(SetUserNameActivity.this,
								"亲，用户名已经设置过了！", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						// Any other code shows the server's message and leaves the screen open, so
						// the user can edit the fields and tap save again.
						Toast.makeText(SetUserNameActivity.this,
								result.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SetUserNameActivity.this,
							"用户名及密码设置失败", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 1) {
				
				Toast.makeText(SetUserNameActivity.this,
						"用户名及密码设置失败,请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			
			// Runs for every message. On the branches that already dismissed the dialog,
			// progDialog is null by now, so nothing happens twice.
			if (progDialog != null) {
				progDialog.dismiss();
			}
			progDialog = null;
		}
	};

	/**
	 * Starts a new thread on each call so the network request stays off the main thread. The
	 * thread passes its result to handler through a Message.
	 */
	private void sendUserName(final String userId, final String logintype,
			final String username, final String pwd, final String nickName) {
		new Thread() {
			public void run() {
				try {
					NetEngine engine = new NetEngine();
					BaseInfo result = engine.updateUserBySSO(userId,
							logintype, username, pwd, nickName);

					Message msg = new Message();
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					// The failure message has no obj; the handler only checks what.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

}
