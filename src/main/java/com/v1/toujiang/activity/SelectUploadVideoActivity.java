/*
 * Offers two ways to pick a video for upload: choosing a local one through MediaStoreVideoList, or
 * recording a new one with the system camera into a MediaStore entry created beforehand. Either
 * way onActivityResult passes the resulting Uri to PerfectVideoActivity under "videoUri" and
 * closes this screen; the right-hand close button just finishes it.
 */
package com.v1.toujiang.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.v1.toujiang.R;

import java.io.File;

/**选择上传视频界面*/
public class SelectUploadVideoActivity extends BaseActivity {

	/**
	 * Request codes tell onActivityResult which of the two launches is returning.
	 */
	public static final int REQUEST_CODE_VIDEO_SELECT=108;
	public static final int REQUEST_CODE_VIDEO_CAPTURE=109;

	private TextView tv_main_title;

	private ImageView iv_edit;

	/**
	 * Content Uri of the MediaStore row inserted before recording, kept so the capture result can
	 * fall back to it when the camera returns no data.
	 */
	private Uri mCaptureUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_upload);
	}

	@Override
	protected void initView() {
		iv_edit=(ImageView)findView(R.id.iv_edit);
		iv_edit.setImageResource(R.drawable.icon_right_close);
		iv_edit.setVisibility(View.VISIBLE);

		tv_main_title=(TextView)findView(R.id.tv_main_title);
		tv_main_title.setText(R.string.upload_video);
		tv_main_title.setVisibility(View.VISIBLE);

		View ll_back=findViewById(R.id.ll_back);
		ll_back.setVisibility(View.GONE);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

		findViewById(R.id.ll_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectUploadVideoActivity.this.finish();
			}
		});
		findViewById(R.id.ll_local).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SelectUploadVideoActivity.this, MediaStoreVideoList.class);
				startActivityForResult(intent, REQUEST_CODE_VIDEO_SELECT);
			}
		});
		findViewById(R.id.ll_shoot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Recordings go under DCIM/Camera on external storage, and the directory is
				// created if missing.
				File externalPublicDirectory = new File(Environment.getExternalStorageDirectory(),
						"/DCIM/Camera");

				if (!externalPublicDirectory.exists()) {
					externalPublicDirectory.mkdirs();
				}
				// The file name comes from the current time in milliseconds, as VID_<millis>.mp4.
				Uri mUri = Uri.fromFile(new File(externalPublicDirectory,"VID_"+System.currentTimeMillis()+".mp4"));
				ContentValues cv = new ContentValues();
				cv.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
				cv.put(MediaStore.Video.Media.DATA, mUri.getPath());

				// Inserting registers the path with the MediaStore; the returned content Uri, not
				// the file Uri, is what the camera receives as EXTRA_OUTPUT.
				mUri=getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,cv);
				mCaptureUri=mUri;
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
				// A quality value of 0 asks the camera for low-quality recording.
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				startActivityForResult(intent, REQUEST_CODE_VIDEO_CAPTURE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_VIDEO_SELECT:
				// A cancelled pick or an empty result leaves this screen open.
				if(resultCode== RESULT_OK && data!=null){
					Uri mUri=data.getData();
					if(mUri!=null){
						Intent intent=new Intent(this,PerfectVideoActivity.class);
						intent.putExtra("videoUri",mUri);
						startActivity(intent);
						finish();

					}
				}

				break;
			case REQUEST_CODE_VIDEO_CAPTURE:
				// The activity moves on with the returned Uri, or else with the supplied output Uri.
				if(resultCode== RESULT_OK){
					Uri mUri=data!=null?data.getData():null;
					if(mUri==null){
						mUri=mCaptureUri;
					}
					if(mUri!=null){
						Intent intent=new Intent(this, PerfectVideoActivity.class);
						intent.putExtra("videoUri",mUri);
						startActivity(intent);
						finish();
					}
				}
				break;
		}
	}
}
