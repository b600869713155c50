/*
 * Collects a title, contact phone, chosen label and a certificate image, then uploads them as one
 * authentication request. Picking an image from the gallery loads it into a preview and writes a
 * compressed copy to compress_file. That file is the only image sent by commit, and it is deleted
 * after a successful upload, on the clear action and in onDestroy. Both the back key and the back
 * button open a confirm dialog instead of leaving at once. On a response with status 1 the screen
 * moves to AuthResultActivity and closes.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.utils.ToastUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.CommonResponse;
import com.v1.toujiang.util.Util;
import com.v1.toujiang.util.V1Toast;
import com.v1.toujiang.view.CircularProgress;
import com.v1.toujiang.view.CustomSelectAuthLabelDialog;
import com.v1.toujiang.view.CustomUploadVideoDialog;
import com.v1.toujiang.widgets.MyDialog;

import java.io.File;

import okhttp3.Call;

/**
 * 认证界面
 */
public class AuthActivity extends BaseActivity {

	private EditText et_title;

	private EditText et_phone;

	private View rl_classify;

	private TextView tv_calssify;

	private TextView tv_main_title;

	private TextView rl_tv_title;

	private TextView commit;

	private View clear_img;

	private View img_cover_bg;

	private ImageView iv_img_cover;

	private View rl_img_cover;

	private TextView upload_tv_text;

	private CircularProgress progress;

	private ImageView add_image;

	private View ll_edit_img;

	/**
	 * title and phone are filled from the inputs only when submit is tapped; aid and aname come
	 * from the label dialog.
	 */
	private String title = "";

	private String phone = "";

	private String aname = "";

	/**
	 * Stays empty until a label is picked, which blocks submission in onClick.
	 */
	private String aid = "";

	private CustomSelectAuthLabelDialog authLabelDialog;

	private static final int PHOTO_REQUEST_GALLERY = 10;

	/**
	 * Compressed copy of the picked image; null means no certificate yet, which decides whether
	 * tapping the add area picks directly or asks to re-upload.
	 */
	private File compress_file;

	private Uri uri;

	private CustomUploadVideoDialog videoDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_ing_activity);
	}

	@Override
	protected void initView() {
		super.initView();
		progress = (CircularProgress) findViewById(R.id.view_empty_tip_progress);
		et_title = (EditText) findViewById(R.id.et_title);
		et_phone = (EditText) findViewById(R.id.et_phone);
		rl_classify = findViewById(R.id.rl_classify);
		tv_calssify = (TextView) findViewById(R.id.tv_calssify);
		tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		findViewById(R.id.ll_right).setVisibility(View.GONE);
		rl_tv_title = (TextView) findViewById(R.id.tv_right);
		commit = (TextView) findViewById(R.id.next);
		clear_img = findViewById(R.id.clear_img);
		img_cover_bg = findViewById(R.id.img_cover_bg);
		ll_edit_img = findViewById(R.id.ll_edit_img);
		rl_img_cover = findViewById(R.id.rl_img_cover);
		upload_tv_text = (TextView) findViewById(R.id.upload_tv_text);
		iv_img_cover = (ImageView) findViewById(R.id.iv_img_cover);
		add_image = (ImageView) findViewById(R.id.add_image);

		tv_main_title.setText(R.string.touxian_auth);
		tv_main_title.setVisibility(View.VISIBLE);
		rl_tv_title.setText(R.string.why_auth);
		rl_tv_title.setVisibility(View.GONE);
		clear_img.setVisibility(View.GONE);
		img_cover_bg.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		rl_classify.setOnClickListener(this);
		ll_edit_img.setOnClickListener(this);
		add_image.setOnClickListener(this);
		commit.setOnClickListener(this);
		clear_img.setOnClickListener(this);
		// This listener replaces the one set above, so back taps open the cancel dialog rather
		// than reaching onClick.
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog();
			}
		});
		findView(R.id.view_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the background hides the soft keyboard.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		});
		et_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only the char just before the cursor is tested, that is, the one just typed.
				// Removing it triggers this watcher again, which then tests the new char before
				// the cursor.
				int selectionPos = et_title.getSelectionStart();
				int pos = selectionPos - 1;
				if (pos >= 0) {
					char charAt = editable.charAt(pos);
					if (isEmojiCharacter(charAt)) {
						ToastUtils.showToast("标题暂不支持表情哦");
						Editable edit = et_title.getText();//获取EditText的文字
						edit.delete(pos, pos + 1);
					}
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.next:
				// Checks run in order title, phone, label, and the first empty one shows its toast
				// and stops; commit then also requires an image.
				title = et_title.getText().toString().trim();
				phone = et_phone.getText().toString().trim();
				if (TextUtils.isEmpty(title)) {
					Toast.makeText(AuthActivity.this, "头衔不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(AuthActivity.this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
					return;
				}

				if (TextUtils.isEmpty(aid)) {
					Toast.makeText(AuthActivity.this, "请选择认证标签", Toast.LENGTH_SHORT).show();
					return;
				}
				commit();
				break;
			case R.id.rl_classify:
				// Any earlier label dialog is dismissed and replaced, so only one is ever shown.
				if (authLabelDialog != null) {
					authLabelDialog.dismiss();
					authLabelDialog = null;
				}
				authLabelDialog = new CustomSelectAuthLabelDialog(AuthActivity.this);
				authLabelDialog.setOnAuthLabelItemClick(new CustomSelectAuthLabelDialog.OnAuthLabelItemClick() {
					@Override
					public void onClick(String id, String name) {
						aname = name;
						aid = id;
						tv_calssify.setText(name);
						authLabelDialog.dismiss();
					}
				});
				authLabelDialog.show();
				break;
			case R.id.clear_img:
				showImageOrVideoDialog(2, "删除证书");
				break;
			case R.id.ll_edit_img:
			case R.id.add_image:
				// With no image yet the gallery opens at once; otherwise the user must first
				// confirm replacing the current certificate.
				if (compress_file == null) {
					try {
						intent = new Intent(Intent.ACTION_PICK);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
						startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
					} catch (Exception e) {
						Toast.makeText(AuthActivity.this, "权限不足", Toast.LENGTH_SHORT).show();
					}
				} else {
					showImageOrVideoDialog(1, "重新上传证书");
				}
				break;
		}
	}

	private void showImageOrVideoDialog(final int type, String message) {
		if (videoDialog != null) {
			videoDialog.dismiss();
			videoDialog = null;
		}
		videoDialog = new CustomUploadVideoDialog(AuthActivity.this, message);
		videoDialog.setOnItemClick(new CustomUploadVideoDialog.OnItemClick() {
			@Override
			public void onNoClick() {
				videoDialog.dismiss();
			}

			@Override
			public void onSureClick() {
				Intent intent;
				// type 1 reopens the gallery, type 2 deletes the stored file and restores the
				// empty upload views; other values only close the dialog.
				switch (type) {
					case 1:
						try {
							intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
							startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
						} catch (Exception e) {
							Toast.makeText(AuthActivity.this, "权限不足", Toast.LENGTH_SHORT).show();
						}
						break;
					case 2:
						compress_file.delete();
						compress_file = null;
						iv_img_cover.setVisibility(View.GONE);
						clear_img.setVisibility(View.GONE);
						img_cover_bg.setVisibility(View.GONE);
						add_image.setVisibility(View.VISIBLE);
						ll_edit_img.setVisibility(View.VISIBLE);
						upload_tv_text.setText("上传证书");
						break;
				}
				videoDialog.dismiss();
			}
		});
		videoDialog.show();

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case PHOTO_REQUEST_GALLERY:// 相册选取封面
				// data is null when the user backs out of the picker, so nothing changes.
				if (data != null) {
					try {
						uri = data.getData();
						rl_img_cover.setVisibility(View.VISIBLE);
						img_cover_bg.setVisibility(View.VISIBLE);
						iv_img_cover.setVisibility(View.VISIBLE);
						Bitmap map = Util.loadBitmap(AuthActivity.this,uri);
						iv_img_cover.setImageBitmap(map);
						// The compressed file replaces any earlier value of compress_file and is
						// what commit uploads. If loading or compressing throws, the preview views
						// already shown stay visible, and a toast asks for another pick.
						compress_file = Util.compressImage(map, "/videocover/", 0);
						
						add_image.setVisibility(View.GONE);
						clear_img.setVisibility(View.VISIBLE);
						upload_tv_text.setText("重新上传");
					} catch (Exception e) {
						Toast.makeText(AuthActivity.this, "请重新选择", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the temporary image if the screen closes without a successful upload.
		if (compress_file != null && compress_file.exists()) {
			compress_file.delete();
		}
	}

	private void showDialog() {
		final MyDialog dialogCommon = new MyDialog(this, R.style.dialog_headsetting, 1);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_cancel_upload, null);
		// The minimum width is set larger than the screen so the bottom dialog spans the full
		// width.
		layout.setMinimumWidth(10000);
		//	获得window窗口的属性
		WindowManager.LayoutParams params = dialogCommon.getWindow().getAttributes();
		//	设置窗口显示位置
		params.x=0;  
		params.y=-1000;  
		
		params.gravity=Gravity.BOTTOM;  
		
		//	将属性设置给窗体
		dialogCommon.onWindowAttributesChanged(params);
		dialogCommon.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		dialogCommon.setContentView(layout);
		TextView tv_title = (TextView) dialogCommon.findViewById(R.id.tv_quxiao);
		tv_title.setText("取消认证");
		// Confirming cancel drops all entered data by finishing the activity.
		dialogCommon.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogCommon.dismiss();
				finish();
			}
		});
		dialogCommon.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogCommon.dismiss();
			}
		});
		dialogCommon.show();
	}

	/**
	 * Returns true for any char outside the listed allowed ranges. An emoji is stored as a
	 * surrogate pair, so its trailing char falls in 0xD800–0xDFFF and is flagged: 0xDE00 gives
	 * true, while 'A' (0x41), within 0x20–0xD7FF, gives false. Because a char never exceeds
	 * 0xFFFF, the 0x10000–0x10FFFF test never matches here.
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) ||
				((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
				((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
	}

	private void commit(){
		// Guards against submitting without a compressed image, even after the text checks in
		// onClick pass.
		if (compress_file==null){
			V1Toast.shortT(this,"图片获取失败，请重新选择上传");
			return;
		}
		showLoading(true);
		V1TouJiangHttpApi.getInstance()
				.requestAuthData(title, aid, phone, compress_file, new GenericsCallback<CommonResponse>(new JsonGenericsAlipaySerializator()) {
					@Override
					public void onError(Call call, Exception e, int id) {
						// Both callbacks hide the progress view first, so it never stays on after
						// a reply or failure.
						showLoading(false);
						handleException(e);
					}

					@Override
					public void onResponse(CommonResponse response, int id) {
						showLoading(false);
						showToast(response.getHeader().getMessage());
						// Status 1 counts as success; any other status leaves the form and file in
						// place after showing the server message, so the user can retry.
						if (1 == response.getHeader().getStatus()) {
							if (compress_file != null && compress_file.exists()) {
								compress_file.delete();
							}
							Intent intent = new Intent(AuthActivity.this, AuthResultActivity.class);
							startActivity(intent);
							finish();
						}
					}
				});
	}

	private void showLoading(boolean isShow) {
		if (isShow) {
			progress.setVisibility(View.VISIBLE);
		} else {
			progress.setVisibility(View.GONE);
		}

	}

}
