/*
 * Takes the aid created by step 1, lets the user record or choose a video, uploads that file to
 * OSS, and then reports the uploaded location to the server. A pick from the camera or from
 * MediaStoreVideoList arrives in onActivityResult and goes to checkVideoLength. That method
 * resolves a file path, starts reading the duration, rejects files over the size limit, shows the
 * step-1 cover and calls uploadToOss. Upload callbacks run off the main thread and reach the views
 * through mHandler or runOnUiThread, and they set uploadTask and mLocation. Commit sends mLocation
 * with the aid through saveUploadVideo. Back, by key or by button, goes through cancelTask, which
 * asks for confirmation only while an upload is running.
 */
package com.v1.toujiang.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.common.core.manage.GlideImageLoaderManager;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.util.Util;
import com.v1.toujiang.util.Utility;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.view.CustomSelectVideoDialog;
import com.v1.toujiang.view.RoundProgressBar;
import com.v1.toujiang.widgets.MyDialog;

import java.io.File;

import okhttp3.Call;

public class UpLoadProductionStep2Activity extends BaseActivity {

    private TextView tv_main_title;
    private TextView commit;
    private TextView tv_duration;
    private ImageView iv_cover;
    private View clear_cover;
    private View ll_upload_video;
    private View view_cover_bg;

    /**
     * Request codes for the camera and for the in-app video list; onActivityResult branches on
     * them.
     */
    public static final int REQUEST_CODE_VIDEO_CAPTURE = 109;
    public static final int REQUEST_CODE_VIDEO_SELECT = 108;
    private CustomSelectVideoDialog selectPicDialog;
    private String aid;
    /**
     * Cover image Uri string passed from step 1. It is shown in iv_cover once a video passes
     * checkVideoLength; it is not a frame of the video.
     */
    private String uri;
    /**
     * File path resolved from the picked video's Uri. uploadToOss needs it non-empty, and
     * clear_cover resets it to an empty string.
     */
    private String filePath;
    /**
     * MediaStore Uri given to the camera as EXTRA_OUTPUT, used when the capture result carries no
     * Uri of its own.
     */
    private Uri captureUri;
    private RoundProgressBar roundProgressBar;
    //进度条
    private int progress = 0;
    private static final int UPDATE_PROGRESS = 1;
    private static final int UPDATE_SUCCESS = 2;
    private MediaPlayer mMediaPlayer;
    /**
     * Video length in whole seconds, written by onPrepared in getVideoDuration and reset to 0 by
     * clear_cover.
     */
    private long duration = 0;
    //上传进度
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // arg1 carries the percent from onProgress; the pick area is swapped for the
                // progress ring on every update.
                case UPDATE_PROGRESS:
                    ll_upload_video.setVisibility(View.GONE);
                    roundProgressBar.setVisibility(View.VISIBLE);
                    roundProgressBar.setProgress(msg.arg1);
                    break;
                // The ring is hidden, commit becomes clickable and clear_cover appears so the
                // uploaded video can be replaced.
                case UPDATE_SUCCESS:
                    String location = (String) msg.obj;
                    roundProgressBar.setVisibility(View.GONE);
                    commit.setClickable(true);
                    clear_cover.setVisibility(View.VISIBLE);
                    Toast.makeText(UpLoadProductionStep2Activity.this, R.string.upload_success, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * uploadTask is non-null only while an upload is running. It is set in onPrepare and cleared
     * in onSuccess and onFailure. cancelTask uses it to decide whether to ask before leaving.
     */
    private OSSAsyncTask uploadTask = null;
    /**
     * OSS object location from the last successful upload. Commit does nothing while it is empty,
     * and clear_cover, including the one triggered by a failed upload, empties it.
     */
    private String mLocation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_production_step2);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        commit = (TextView) findViewById(R.id.commit);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        clear_cover = findViewById(R.id.clear_cover);
        ll_upload_video = findViewById(R.id.ll_upload_video);
        view_cover_bg = findViewById(R.id.view_cover_bg);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        //设置标题
        tv_main_title.setText(getResources().getString(R.string.upload_production));
        tv_main_title.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Both extras come from step 1's onResponse. A missing aid makes uploadToOss show the
        // pick-a-video toast instead of uploading.
        aid = getIntent().getStringExtra("aid");
        uri = getIntent().getStringExtra("uri");
    }

    @Override
    protected void setListener() {
        ll_upload_video.setOnClickListener(this);
        commit.setOnClickListener(this);
        clear_cover.setOnClickListener(this);
        //返回
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTask();
            }
        });
        //隐藏软键盘
        findView(R.id.view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here so it takes the same confirmation path as the
        // back button instead of finishing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelTask();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_upload_video:
                showSelectPic();
                break;
            case R.id.clear_cover:
                // Returns the screen to its empty state. The preview hides, the pick area comes
                // back, and the stored path, duration and location are cleared, so commit does
                // nothing until a new upload succeeds.
                iv_cover.setVisibility(View.GONE);
                tv_duration.setVisibility(View.GONE);
                clear_cover.setVisibility(View.GONE);
                view_cover_bg.setVisibility(View.GONE);
                ll_upload_video.setVisibility(View.VISIBLE);
                duration = 0;
                filePath = "";
                mLocation = "";
                clear_cover.setVisibility(View.GONE);
                break;
            case R.id.commit:
                // Commit acts only after a successful upload has stored a location; before that a
                // tap is silently ignored.
                if (!TextUtils.isEmpty(mLocation)) {
                    saveUploadVideo(mLocation);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the leave-confirmation dialog from dialog_cancel_upload. sure cancels the upload if
     * one is still running and finishes the screen; no only closes the dialog.
     */
    private void showDialog() {
        final MyDialog dialogCommon = new MyDialog(this, R.style.dialog_headsetting);
        LinearLayout linearlayout = (LinearLayout) ((LayoutInflater) getSystemService("layout_inflater"))
                .inflate(R.layout.dialog_cancel_upload, null);
        // The oversized minimum width stretches the content as wide as the dialog window allows,
        // and gravity 80, which is Gravity.BOTTOM, docks the window at the bottom of the screen.
        linearlayout.setMinimumWidth(10000);
        WindowManager.LayoutParams layoutparams = dialogCommon.getWindow().getAttributes();
        layoutparams.x = 0;
        layoutparams.y = -1000;
        layoutparams.gravity = 80;
        dialogCommon.onWindowAttributesChanged(layoutparams);
        dialogCommon.setCanceledOnTouchOutside(true);
        dialogCommon.setContentView(linearlayout);
        dialogCommon.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 对话框显示期间上传可能已完成
                if (uploadTask != null) {
                    uploadTask.cancel();
                }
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
     * Leaving while uploadTask is set asks first. Otherwise the screen finishes at once, which
     * includes after a finished or failed upload.
     */
    private void cancelTask() {
        if (uploadTask != null) {
            showDialog();
        } else {
            finish();
        }
    }

    //选择要上传的视频
    private void showSelectPic() {
        // A new dialog is built on each tap; the item callback dismisses it and clears the field
        // before acting on the choice.
        selectPicDialog = new CustomSelectVideoDialog(this);
        selectPicDialog.setOnSelectItemClick(new CustomSelectVideoDialog.OnSelectItemClick() {
            @Override
            public void onClick(int position) {
                if (selectPicDialog != null && selectPicDialog.isShowing()) {
                    selectPicDialog.dismiss();
                }
                selectPicDialog = null;
                switch (position) {
                    case 1://相机
                        // For the camera, a timestamped .mp4 path under DCIM/Camera is registered
                        // in MediaStore. The returned content Uri, not the file Uri, is what the
                        // camera writes to and what captureUri keeps.
                        File destDir = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
                        if (!destDir.exists()) {
                            destDir.mkdirs();
                        }
                        Uri mUri = Uri.fromFile(new File(destDir, "VID_" + System.currentTimeMillis() + ".mp4"));
                        ContentValues cv = new ContentValues();
                        cv.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                        cv.put(MediaStore.Video.Media.DATA, mUri.getPath());
                        mUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv);
                        captureUri = mUri;

                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                        // EXTRA_VIDEO_QUALITY 0 asks the camera for its low quality setting.
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                        startActivityForResult(intent, REQUEST_CODE_VIDEO_CAPTURE);
                        break;
                    case 2://视频选择
                        // The in-app list returns the chosen video's Uri in the result data, which
                        // is read in onActivityResult.
                        Intent intent1 = new Intent();
                        intent1.setClass(UpLoadProductionStep2Activity.this, MediaStoreVideoList.class);
                        startActivityForResult(intent1, REQUEST_CODE_VIDEO_SELECT);
                        break;
                    default:
                        break;
                }
            }
        });
        selectPicDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri mUri;
        switch (requestCode) {
            case REQUEST_CODE_VIDEO_CAPTURE:// 视频录制完成后回调
                // Cancelled results are ignored, and the current state is left as is. Without a
                // returned Uri the EXTRA_OUTPUT uri given to the camera is used.
                if (resultCode == RESULT_OK) {
                    mUri = (data != null && data.getData() != null) ? data.getData() : captureUri;
                    if (mUri != null) {
                        checkVideoLength(mUri);
                    }
                }
                break;
            case REQUEST_CODE_VIDEO_SELECT:// 选择本地视频回调
                // Cancelled picks and results without data are ignored here, leaving any current
                // video as it is.
                if (resultCode == RESULT_OK && null != data) {
                    mUri = data.getData();
                    checkVideoLength(mUri);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a player still preparing from getVideoDuration, because onPrepared may not have
        // run by the time the screen closes.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 获取视频时长
     */
    private void getVideoDuration(Uri outputUri) {
        // A MediaPlayer is prepared only to read metadata. If setDataSource throws, the error is
        // printed and duration keeps its previous value.
        if (outputUri != null) {
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // getDuration is in milliseconds and integer division drops the fraction;
                        // for example, 65432 ms gives 65 s before formatting. The player is
                        // released right after, so it is held only until prepared.
                        duration = mp.getDuration() / 1000;
                        tv_duration.setText(Utility.getDuration(String.valueOf(duration)));
                        mp.getVideoHeight();
                        if (mMediaPlayer != null) {
                            mMediaPlayer.stop();
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                        }
                    }
                });
                mMediaPlayer.setDataSource(this, outputUri);
                mMediaPlayer.prepareAsync();//异步获取信息
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //检测视频大小，显示封面并开始上传
    private void checkVideoLength(Uri mUri) {
        // The duration read starts here and completes later on the main thread. The label set
        // below therefore shows the duration known so far, and onPrepared overwrites it.
        filePath = Utils.getRealFilePath(this, mUri);
        getVideoDuration(mUri);
        float totleSize = Util.getFileLength(filePath);
        LogInfo.log("totleSize", "" + totleSize);
        // A file whose length from Util.getFileLength exceeds 1024 stops here with a toast, and
        // nothing is shown or uploaded.
        if (totleSize > 1024) {
            Toast.makeText(this, "视频过大无法上传", Toast.LENGTH_SHORT).show();
            return;
        }
        tv_duration.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(String.valueOf(duration))) {
            tv_duration.setText(Utility.getDuration(String.valueOf(duration)));
        }
        view_cover_bg.setVisibility(View.VISIBLE);
        iv_cover.setVisibility(View.VISIBLE);
        // The cover drawn is the step-1 image from uri, with a default 16:9 drawable if it cannot
        // load.
        GlideImageLoaderManager.getInstance().loadeImageWithErrorHolder(this, iv_cover, uri, R.drawable.icon_default_img_16_9);
        uploadToOss();
    }

    private void uploadToOss() {
        LogInfo.log("upload", aid);
        if (!TextUtils.isEmpty(aid) && !TextUtils.isEmpty(filePath)) {
            // The manager gets the aid and the local path. Its callbacks drive uploadTask, the
            // progress messages and mLocation.
            OssUploadManagerNew manager = new OssUploadManagerNew(this, aid, filePath, new OssUploadManagerNew.UploadCallBack() {
                @Override
                public void onPrepare(OSSAsyncTask resumableTask) {
                    uploadTask = resumableTask;
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {
                    LogInfo.log("currentSize", "" + currentSize);
                    // Percent of bytes sent: for 512 of 2048 bytes, 512f / 2048 * 100 gives 25,
                    // and the int cast truncates any fraction.
                    int progress = (int) (Float.valueOf("" + currentSize) / totalSize * 100);
                    Message message = new Message();
                    message.what = UPDATE_PROGRESS;
                    message.arg1 = progress;
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void onSuccess(String location) {
                    // Cleared before the message is posted, so a back press from this point on
                    // finishes without the confirmation dialog.
                    uploadTask = null;
                    mLocation = location;
                    Message message = new Message();
                    message.what = UPDATE_SUCCESS;
                    message.obj = location;
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure() {
                    // The OSS SDK reports a failed upload on its own thread. On the UI thread, after
                    // onPrepare has stored the task, the upload is dropped and the video area reset,
                    // so the user can pick again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadTask = null;
                            roundProgressBar.setVisibility(View.GONE);
                            clear_cover.performClick();
                            Toast.makeText(UpLoadProductionStep2Activity.this, "上传失败请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            manager.uploadVideoToOss();
        } else {
            Toast.makeText(this, "请选择要上传的视频", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存上传视频信息
     */
    private void saveUploadVideo(String location) {
        // Sends the aid with the uploaded location. The screen closes on any parsed reply, without
        // checking its content, while a request error leaves it open with a toast so commit can be
        // tapped again.
        V1TouJiangHttpApi.getInstance().saveUploadVideoInfo(aid, location, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(UpLoadProductionStep2Activity.this, "提交失败请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter(int id) {
            }

            @Override
            public void onResponse(MessageResponse response, int id) {
                finish();
            }
        });
    }




}
