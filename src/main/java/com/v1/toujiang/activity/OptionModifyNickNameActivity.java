/*
 * Lets the logged-in user change their nickname and hands the accepted name back to the calling
 * screen. initData and setListener use the views bound in initView, so they need it to have run
 * first. A confirm click checks the text locally, then starts GetDataAsync, which calls NetEngine
 * off the UI thread. Back on the UI thread it shows the server message, and on code "1" it returns
 * the new name through setResult and closes.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.ResultInfo;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改昵称
 */
public class OptionModifyNickNameActivity extends BaseActivity {

	private static String TAG = "OptionModifyNickNameActivity";

	private EditText editTextNickName = null;
	private ImageView btnClear = null;
	private TextView txtTitle = null;
	private Button btnConfirm = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nickname);
	}

	@Override
	protected void initView() {
		editTextNickName = (EditText) findViewById(R.id.modify_edittext);
		btnClear = (ImageView) findViewById(R.id.modify_btn_clear);
		txtTitle = (TextView) findViewById(R.id.tv_title);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
	}

	@Override
	protected void initData() {
		editTextNickName.setText(LoginInfo.getInstance().getNickName());
		txtTitle.setText(R.string.person_nickname_modify);
		// The confirm button starts enabled only when the stored nickname is non-null and
		// non-empty, the same rule the text watcher applies later.
		if(LoginInfo.getInstance().getNickName() != null && LoginInfo.getInstance().getNickName().length() > 0){
			btnConfirm.setEnabled(true);
		}else{
			btnConfirm.setEnabled(false);
		}
	}

	@Override
	protected void setListener() {
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.i(TAG, "保存昵称");
				// Any exception thrown inside this block ends the click with no toast and no
				// request.
				try {
					String nameStr= editTextNickName.getText().toString();
					if (nameStr.equals("")) {
						Toast.makeText(OptionModifyNickNameActivity.this, "昵称不能为空!", Toast.LENGTH_SHORT).show();
					} else {
						// Length is counted in GBK bytes, where an ASCII character takes 1 byte
						// and a common Chinese character takes 2. So "abc" (3 bytes) is too short,
						// "张三" (4 bytes) passes, and the most allowed is 20 ASCII characters or 10
						// Chinese ones.
						byte byteName[] = nameStr.getBytes("GBK");
						if (byteName != null) {
							//如果名字数少于4个字节
							if (byteName.length < 4) {
								Toast.makeText(OptionModifyNickNameActivity.this, "昵称太短,长度（4-20）个字！", Toast.LENGTH_SHORT).show();
							}
							//如果名字数多于20个字节
							else if (byteName.length > 20) {
								Toast.makeText(OptionModifyNickNameActivity.this, "昵称太长,长度（4-20）个字！", Toast.LENGTH_SHORT).show();
							} else {
								//验证规则
								Pattern p1 = Pattern.compile("^(?!_)(?!.*?_$)[a-zA-Z0-9_\u4e00-\u9fa5]+$");
								// The pattern allows only letters, digits, underscore and the
								// range U+4E00–U+9FA5. The lookaheads reject a leading or trailing
								// underscore, so "a_b" matches but "_ab" and "ab_" do not. Spaces
								// and emoji fail.
								Matcher m1 = p1.matcher(nameStr);
								boolean b1 = m1.matches();
								if (!b1) {
									Toast.makeText(OptionModifyNickNameActivity.this, "昵称格式错误!", Toast.LENGTH_SHORT).show();
								} else {
									new GetDataAsync(editTextNickName.getText().toString()).execute();
								}
							}
						} else {
							Toast.makeText(OptionModifyNickNameActivity.this, "昵称格式错误", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception ex) {
				}
			}
		});
		
		// Closes the screen without setting a result.
		findViewById(R.id.lay_result).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				editTextNickName.setText("");
			}
		});
		
		editTextNickName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only emptiness is checked here, so whitespace-only text still enables the
				// button. The real rules run on click.
				int length=editTextNickName.getText().toString().length();
				if(length <=0){
					btnConfirm.setEnabled(false);
				}else{
					btnConfirm.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s){
			}
		});
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// 获取数据的Async
	private class GetDataAsync extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog pd;
		/**
		 * An empty errorMsg means doInBackground threw nothing. onPostExecute relies on this to
		 * choose between the error text and the server result.
		 */
		private String errorMsg = "";
		
		String nickName="";
		/**
		 * Stays null if the network call throws.
		 */
		ResultInfo resultInfo = null;

		public GetDataAsync(String nickName) {
			this.nickName=nickName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Utils.getProgressDialog(OptionModifyNickNameActivity.this, getResources().getString(R.string.get_data), this);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				NetEngine engine = new NetEngine();
				// Runs on the background thread, sending the validated name together with the
				// stored user id.
				resultInfo = engine.nickNameModifyTo(nickName,LoginInfo.getInstance().getUserId());
			} catch (Exception e) {
				e.printStackTrace();
				errorMsg = e.getMessage() != null ? e.getMessage() : "未知错误";
			}
			// The return value is always false. onPostExecute ignores it and decides from errorMsg
			// and resultInfo instead.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog is dismissed before any toast, whichever branch follows.
			if (pd != null && pd.isShowing())
				pd.cancel();
			if (errorMsg.equals("")) {
				// A missing result or an empty code is reported as "未知错误". Only code "1" counts as
				// success, and any other code shows the server's message.
				if(resultInfo != null && resultInfo.getCode()!=null&& !resultInfo.getCode().equals("")){
					if(resultInfo.getCode().equals("1")){
						Intent intent=new Intent();
						intent.putExtra("nickName", nickName);
						ToastAlone.showToast(OptionModifyNickNameActivity.this, resultInfo.getMessage(), 1);
						// Result code 0 carries the new name under the "nickName" extra for the
						// caller to read.
						OptionModifyNickNameActivity.this.setResult(0, intent);
						finish();
					}else{
						ToastAlone.showToast(OptionModifyNickNameActivity.this, resultInfo.getMessage(), 1);
					}
				}else{
					ToastAlone.showToast(OptionModifyNickNameActivity.this, "未知错误", 1);
				}
			} else {
				ToastAlone.showToast(OptionModifyNickNameActivity.this, errorMsg, 1);
			}
		}
	}
}
