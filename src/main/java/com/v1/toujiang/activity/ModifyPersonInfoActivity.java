/*
 * Lets the signed-in user edit their profile: avatar, nickname, gender, birthday and signature,
 * shown first from the LoginInfo singleton and sent to the server on save. An avatar comes from
 * the camera or the gallery, goes through the system crop screen into a file, and is then
 * compressed into compress_file for upload. The fields fileUri, imageUri and compress_file carry
 * that image between separate activity results, and permissionCreateFile tells createFile which
 * URI field to fill. A successful save copies the server's non-empty fields back into LoginInfo,
 * persists it and closes the screen.
 */
package com.v1.toujiang.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.common.core.manage.GlideImageLoaderManager;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.UserInfoResponse;
import com.v1.toujiang.httpresponse.databean.UserInfoEntity;
import com.v1.toujiang.util.SDCardFileUtils;
import com.v1.toujiang.util.StringUtil;
import com.v1.toujiang.util.Util;
import com.v1.toujiang.util.V1Toast;
import com.v1.toujiang.view.CustomDatePickerDialog;
import com.v1.toujiang.view.CustomNewProgressDialog;
import com.v1.toujiang.view.CustomSelectPicDialog;
import com.v1.toujiang.widgets.MyDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ModifyPersonInfoActivity extends BaseActivity {

	private EditText et_nickname;
	private ImageView iv_user_icon;
	private EditText et_sign;
	private EditText tv_age;
	private TextView sex_boy, sex_girl;
	private TextView tv_sex_boy_text, tv_sex_girl_text;
	private LinearLayout ll_sex_boy, ll_sex_girl;
	private LinearLayout ll_clear;
	private LinearLayout ll_right;
	private CustomDatePickerDialog mDatePickerDialog;
	private ImageView iv_bg;
	/**
	 * Set together with genner in selectGender: true for boy, false for girl.
	 */
	private boolean isPressBoy;
	private CustomNewProgressDialog progressDialog;
	/**
	 * Gender code sent to modifyUser: "1" for boy, "2" for girl; initData always calls
	 * selectGender, so a save never sends the initial empty value.
	 */
	private String genner = "";
	private MyDialog dialogCommon;
	/**
	 * The three request codes differ so onActivityResult can tell camera, gallery and crop results
	 * apart.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 10;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 20;// 结果
	/**
	 * Null unless a date was accepted in the picker during this visit, so saving without picking
	 * sends no new birthday.
	 */
	private String birthday;
	private CustomSelectPicDialog selectPicDialog;
	/**
	 * Compressed cropped avatar to upload; null until a crop completes. It is deleted after any
	 * server reply and in onDestroy.
	 */
	private File compress_file;
	/**
	 * Camera output target (take.jpg), set by createFile when permissionCreateFile is 1.
	 */
	private Uri fileUri;
	/**
	 * Crop output target (temp.jpg), set by createFile when permissionCreateFile is 2, and later
	 * read back to show and compress the avatar.
	 */
	private Uri imageUri; 
	private TextWatcher nickTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().getBytes().length > 20) {
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_person);
		
		setStatusBar(false);
	}
	@Override
	protected void initView() {
		TextView tv_main_title = findView(R.id.tv_main_title);
		TextView tv_right = findView(R.id.tv_right);
		ll_right = findView(R.id.ll_right);
		ll_right.setVisibility(View.VISIBLE);
		tv_main_title.setVisibility(View.VISIBLE);
		tv_main_title.setText(getResources().getString(R.string.person_information));
		tv_right.setText(getResources().getString(R.string.save));
		tv_right.setTextColor(getResources().getColor(R.color.color_ff282828));
		et_nickname = findView(R.id.et_nickname);
		ll_sex_boy = findView(R.id.ll_sex_boy);
		ll_sex_girl = findView(R.id.ll_sex_girl);
		sex_boy = findView(R.id.tv_sex_boy);
		tv_sex_boy_text = findView(R.id.tv_sex_boy_text);
		sex_girl = findView(R.id.tv_sex_girl);
		tv_sex_girl_text = findView(R.id.tv_sex_girl_text);
		tv_age = findView(R.id.tv_slect);
		iv_user_icon = findView(R.id.iv_user_icon);
		et_sign = findView(R.id.et_sign);
		ll_clear = findView(R.id.ll_clear);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		// Caps the nickname at 20 bytes in GB2312, where a Chinese character takes 2 bytes and an
		// ASCII letter 1, so about 10 Chinese or 20 Latin characters.
		et_nickname.addTextChangedListener(new WatcherText(20, et_nickname));
	}

	@Override
	protected void initData() {
		// Uses the views found in initView, so initView must have run before this.
		LoginInfo loginInfo = LoginInfo.getInstance();
		if (!TextUtils.isEmpty(loginInfo.getUserImg())) {
			GlideImageLoaderManager.getInstance().loadeImageWithCircleView(ModifyPersonInfoActivity.this,
					iv_user_icon, loginInfo.getUserImg(), R.drawable.icon_moren);
			
			// The same avatar, blurred with radius 25 and center-cropped, fills the header
			// background; with no avatar the background is left as it is.
			Glide.with(this)
				.load(loginInfo.getUserImg())
				.bitmapTransform(new BlurTransformation(this,25),new CenterCrop(this))
				.into(iv_bg);
		} else {
			iv_user_icon.setImageResource(R.drawable.icon_moren);
		}
		
		tv_age.setText(loginInfo.getBirthday());
		if (!TextUtils.isEmpty(loginInfo.getNickName())) {
			et_nickname.setText(loginInfo.getNickName());
		}
		// 光标移到昵称末尾
		Editable text = et_nickname.getText();
		// Editable is Spannable, so the cursor can be put after the last character of the
		// prefilled nickname.
		Spannable spanText = text;
		Selection.setSelection(spanText, text.length());
		
		if (!TextUtils.isEmpty(loginInfo.getSignature())) {
			et_sign.setText(loginInfo.getSignature());
		}

		// 设置性别默认选中状态
		if (loginInfo.getSex().equals("1")) {
			selectGender(true);
		} else {
			selectGender(false);
		}
	}

	@Override
	protected void setListener() {
		ll_sex_boy.setOnClickListener(this);
		ll_sex_girl.setOnClickListener(this);
		ll_right.setOnClickListener(this);
		ll_clear.setOnClickListener(this);
		findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findView(R.id.rl_icon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showSelectPic();
			}
		});
		findView(R.id.rl_slect_age).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectBirithday();
			}
		});
		// Tapping the outer layout closes the soft keyboard, since tapping outside an EditText
		// does not do so.
		findView(R.id.ll_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
			}
		});
		// Shows the clear button only while the nickname has text; it also runs after setText
		// calls, including the truncation in WatcherText.
		et_nickname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String nickname = et_nickname.getText().toString();
				if (!TextUtils.isEmpty(nickname)) {
					ll_clear.setVisibility(View.VISIBLE);
				} else {
					ll_clear.setVisibility(View.GONE);
				}
			}
		});

	}

	private void selectBirithday() {
		// Closes a picker still on screen, so repeated taps never stack two dialogs.
		if (mDatePickerDialog != null && mDatePickerDialog.isVisible()) {
			mDatePickerDialog.dismiss();
		}
		mDatePickerDialog = new CustomDatePickerDialog();
		// Opens on today's date, not on the stored birthday.
		mDatePickerDialog.setSelectedDate(new Date());
		mDatePickerDialog.show(getSupportFragmentManager(), "date");
		mDatePickerDialog
				.setOnDatePickerClickListener(new CustomDatePickerDialog.OnDatePickerClickListener() {

					@Override
					public void onCancelClick() {
						mDatePickerDialog.dismiss();

					}

					@Override
					public void onAcceptClick(Date date) {
						// Formats as year-month-day, e.g. 5 March 1990 becomes "1990-03-05", for
						// both the label and the save request.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						birthday = sdf.format(date);
						tv_age.setText(birthday);
						mDatePickerDialog.dismiss();

					}
				});
	}

	/**
	 * Highlights one gender chip and greys the other, then records the choice in isPressBoy and
	 * genner.
	 */
	private void selectGender(boolean selectedBoy) {
		if (selectedBoy) {
			sex_boy.setTextColor(getResources().getColor(R.color.color_4fafff));
			tv_sex_boy_text.setTextColor(getResources().getColor(
					R.color.color_4a4a4a));
			sex_girl.setTextColor(getResources().getColor(R.color.color_aab0b7));
			tv_sex_girl_text.setTextColor(getResources().getColor(
					R.color.color_9b9b9b));
			ll_sex_boy.setBackgroundResource(R.drawable.shape_sex_press_bg);
			ll_sex_girl.setBackgroundResource(R.drawable.shape_sex_normal_bg);
			isPressBoy = true;
			genner = "1";
		} else {
			sex_girl.setTextColor(getResources().getColor(R.color.color_ff8a8a));
			tv_sex_girl_text.setTextColor(getResources().getColor(
					R.color.color_4a4a4a));
			sex_boy.setTextColor(getResources().getColor(R.color.color_aab0b7));
			tv_sex_boy_text.setTextColor(getResources().getColor(
					R.color.color_9b9b9b));
			ll_sex_girl.setBackgroundResource(R.drawable.shape_sex_press_bg);
			ll_sex_boy.setBackgroundResource(R.drawable.shape_sex_normal_bg);
			isPressBoy = false;
			genner = "2";
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_clear:
			et_nickname.setText("");
			ll_clear.setVisibility(View.GONE);
			break;
		case R.id.ll_sex_boy:
			selectGender(true);
			break;
		case R.id.ll_sex_girl:
			selectGender(false);
			break;
		case R.id.ll_right:
			saveUserInfotoServe();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (compress_file != null && compress_file.exists()) {
			compress_file.delete();
		}
	}
	/**
	 * 保存用户信息到服务器
	 */
	private void saveUserInfotoServe() {
		String nickname = et_nickname.getText().toString().trim();
		String signature = et_sign.getText().toString().trim();
		// An empty or whitespace-only nickname is rejected before any request is sent.
		if (TextUtils.isEmpty(nickname)) {
			Toast.makeText(ModifyPersonInfoActivity.this, R.string.write_nickname, Toast.LENGTH_SHORT).show();
		} else {
			progressDialog = new CustomNewProgressDialog(ModifyPersonInfoActivity.this,
					R.style.dialog_custom_new);
			progressDialog.show();
			// Sends the token, the new avatar file if one was cropped, and the current field
			// values in a single request.
			V1TouJiangHttpApi.getInstance().modifyUser(
					LoginInfo.getInstance().getToken(),
					compress_file, nickname, genner,
					birthday,signature,
					new GenericsCallback<UserInfoResponse>(
							new JsonGenericsSerializator()) {

						@Override
						public void onError(Call call, Exception e, int id) {
							// The upload copy is no longer needed once the request fails; setting
							// it to null makes the next save send no file unless a new crop is
							// made.
							if (compress_file != null && compress_file.exists()) {
								compress_file.delete();
							}
							compress_file = null;
							Toast.makeText(ModifyPersonInfoActivity.this,
									"修改失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onAfter(int id) {
							// onAfter runs after both onError and onResponse, so the progress
							// dialog is closed on either path.
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}

						@Override
						public void onResponse(UserInfoResponse response, int id) {
							if (compress_file != null && compress_file.exists()) {
								compress_file.delete();
							}
							compress_file = null;
							// When the body carries no data, the screen stays open with no toast.
							if (response.getBody().getData() != null) {
								LoginInfo loginInfo = LoginInfo.getInstance();
								UserInfoEntity.UserInfoBean userInfo = response
										.getBody().getData();
								// Only non-empty server values overwrite the local profile, so a
								// blank field in the reply keeps the old value.
								if (!TextUtils.isEmpty(userInfo.getNickname())) {
									loginInfo.setNickName(userInfo.getNickname());
								}
								if (!TextUtils.isEmpty(userInfo.getAvatar())) {
									loginInfo.setUserImg(userInfo.getAvatar());
								}
								// The signature is written to both the detail and the signature
								// fields of LoginInfo.
								if (!TextUtils.isEmpty(userInfo.getSignature())) {
									loginInfo.setDetail(userInfo.getSignature());
								}
								if (!TextUtils.isEmpty(userInfo.getSignature())) {
									loginInfo
											.setSignature(userInfo.getSignature());
								}
								if (!TextUtils.isEmpty(userInfo.getGender())) {
									loginInfo.setSex(userInfo.getGender());
								}
								if (!TextUtils.isEmpty(userInfo.getBirthday())) {
									loginInfo
											.setBirthday(userInfo.getBirthday());
								}
								// Persists the updated profile before the screen closes, so other
								// screens read the new values.
								loginInfo.saveInstance(ModifyPersonInfoActivity.this);
								Toast.makeText(ModifyPersonInfoActivity.this,
										R.string.save_successs, Toast.LENGTH_SHORT).show();
								finish();

							}
						}
					});
		}
	}

	private void setAge(String age) {
		tv_age.setText(age);
		dialogCommon.dismiss();
	}

	/**
	 * Builds a new chooser each time; type 1 takes a photo with a permission check and type 2
	 * opens the gallery.
	 */
	private void showSelectPic() {
		selectPicDialog = new CustomSelectPicDialog(this);
		selectPicDialog.setOnSelectItemClick(new CustomSelectPicDialog.OnSelectItemClick() {

			@Override
			public void onClick(int type) {
				if (selectPicDialog != null && selectPicDialog.isShowing()) {
					selectPicDialog.dismiss();
				}
				selectPicDialog = null;
				switch (type) {
				case 1:
					try {
						// Runs takeCamera directly if camera and storage permission are already
						// granted, otherwise asks first and reports through
						// onRequestPermissionsResult.
						ModifyPersonInfoActivityPermissionsDispatcher.takeCameraWithPermissionCheck(ModifyPersonInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ModifyPersonInfoActivity.this,
								"权限不足", Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					try {
						// ACTION_PICK on the external image store returns the picked image URI as
						// the result data of PHOTO_REQUEST_GALLERY.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/jpg");
						startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

					} catch (Exception e) {
						Toast.makeText(ModifyPersonInfoActivity.this,
								"权限不足", Toast.LENGTH_SHORT).show();
					}
				default:
					break;
				}
			}
		});
		selectPicDialog.show();
	}

	@NeedsPermission({Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
	void takeCamera() {
		// Flag 1 makes createFile store take.jpg in fileUri, which the camera intent below writes
		// into; the flag is reset to 0 afterwards.
		permissionCreateFile = 1;
	 	ModifyPersonInfoActivityPermissionsDispatcher.createFileWithPermissionCheck(ModifyPersonInfoActivity.this,"take.jpg");
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);
		permissionCreateFile = 0;
	}
	/**
	 * Runs when the camera permission is refused; a later "don't ask again" refusal goes to
	 * showNeverAskForCamera instead.
	 */
	@OnPermissionDenied({Manifest.permission.CAMERA})
    void showDeniedForCamera() {
		V1Toast.shortT(ModifyPersonInfoActivity.this,"相机权限被拒绝，无法拍摄照片");
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void showNeverAskForCamera() {
		V1Toast.shortT(ModifyPersonInfoActivity.this,"需要手动去设置界面打开相机权限");
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the result to the dispatcher, which calls takeCamera or createFile once granted,
		// or the denial handlers otherwise.
		ModifyPersonInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}
	/**
	 * 1 selects fileUri and 2 selects imageUri as the URI that createFile fills; 0 fills neither.
	 */
	private int permissionCreateFile = 1;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so earlier URIs and compress_file stay as they
		// were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The camera writes to fileUri and returns no data, so the stored URI is used instead
			// of the intent.
			case PHOTO_REQUEST_TAKEPHOTO:
				if (fileUri != null) {
					startPhotoZoom(fileUri);
				}
				break;
			case PHOTO_REQUEST_GALLERY:
				if (data != null) {
					Uri uri = data.getData();
					startPhotoZoom(uri);
				}
				break;
			case PHOTO_REQUEST_CUT:
				if (imageUri != null) {
					// With "return-data" false, the cropped image comes only from the imageUri
					// file and never from the intent.
					Glide.with(this)
					.load(imageUri)
					.bitmapTransform(new BlurTransformation(ModifyPersonInfoActivity.this,25),new CenterCrop(this))
					.into(iv_bg);
					Bitmap bitmap = Util.loadBitmap(ModifyPersonInfoActivity.this, imageUri);
					iv_user_icon.setImageBitmap(bitmap);
					// Replaces any earlier compressed file reference with the newly cropped image.
					compress_file = Util.compressImage(bitmap, "/droppic/", 0);
				}
				break;
			}
		}
	}

	/**
	 * Prepares temp.jpg as imageUri, rotates the source upright when needed, and then starts the
	 * system crop.
	 */
	private void startPhotoZoom(Uri uri) {
		permissionCreateFile = 2;
		createFile("temp.jpg");
		permissionCreateFile = 0;
		// A nonzero degree means the image file is stored rotated; it is decoded, rotated by that
		// amount and written back to the same path, so the crop screen shows it upright.
		int dd = Util.getBitmapDegree(uri.getPath());
		if (dd != 0) {
			Bitmap bm = decodeUriAsBitmap(uri);
			if (bm != null) {
				Bitmap mapafter = Util.rotateBitmapByDegree(bm, dd);
				Util.saveImage(mapafter, uri.getPath());
			}
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); 
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	@NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
	void createFile(String fileName) {
		String filepath = SDCardFileUtils.getSDCardPath() + Constant.DownPicPath;
		File path = new File(filepath);  
	    if (!path.exists()) {
			path.mkdirs();
		}
        File file = new File(path,fileName);
        if(!file.exists()){       
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }  
        Uri uri = Uri.fromFile(file);//获取文件Uri对象
        if (permissionCreateFile == 1) {
        	fileUri = uri;
		}else if (permissionCreateFile == 2) {
			imageUri = uri;
		}
        
	}
	/**
	 * Returns null when the URI cannot be opened, and also when BitmapFactory cannot decode the
	 * stream; the finally block closes the stream on both paths.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Limits an EditText to maxLen bytes as counted in GB2312, not to maxLen characters.
	 */
	public class WatcherText implements TextWatcher {
		private int maxLen = 0;
		private EditText editText = null;

		public WatcherText(int maxLen, EditText itemName) {
			this.maxLen = maxLen;
			this.editText = itemName;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 按GB2312字节数限制输入长度
			try {
				Editable editable = editText.getText();
				String content = editText.getText().toString();
				byte[] bt = content.getBytes("gb2312");
				if (bt.length > maxLen) {
					showToast("输入字符数超过限制");
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					byte[] bt0 = str.getBytes("gb2312");
					byte[] bt1 = subBytes(bt0, 0, maxLen);// 截取最大长度内被GB2312编码转换后的byte数组
					String newStrs = gbToString(bt1);
					String tempS = String.valueOf(newStrs.charAt(newStrs.length() - 1));//获取最后位置的值
					boolean flag = StringUtil.isContainChinese(tempS);
					boolean flag2 = StringUtil.isContainLetters(tempS);
					if(flag || flag2){//要是汉字或这字母重新赋值
						// setText calls this watcher again, but the shortened text is within the
						// limit, so that second call changes nothing.
						editText.setText(newStrs);
					}else{//其他情况去除最后一位
						String newS = newStrs.substring(0, newStrs.length() - 1);
						editText.setText(newS);
					}
					editable = editText.getText();
					// 新字符串的长度
					int newLen = editable.length();
					// Keeps the cursor where it was, but moves it to the new end when the text
					// became shorter than that position.
					if (selEndIndex >= newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex); 
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Copies count bytes starting at begin; when the source has fewer bytes than begin plus
		 * count, arraycopy throws IndexOutOfBoundsException.
		 */
		private byte[] subBytes(byte[] src, int begin, int count) {
			byte[] bs = new byte[count];
			System.arraycopy(src, begin, bs, 0, count);
			return bs;
		}

		/**
		 * Decodes GB2312 bytes back to a string and returns null if the encoding is not supported.
		 */
		private String gbToString(byte[] temp) {
			String str = null;
			try {
				str = new String(temp, "gb2312");
			} catch (UnsupportedEncodingException e) {
			}

			return str;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
