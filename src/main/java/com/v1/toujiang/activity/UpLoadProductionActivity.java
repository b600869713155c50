/*
 * Lets the user publish a video work: the chosen video is checked, shown and uploaded to OSS in
 * the background, while the user fills in title, description, amount, category and an optional
 * cover image. initData (or a result from MediaStoreVideoList) hands a video URI to
 * checkVideoLength, which calls uploadToOss. OssUploadManagerNew callbacks come off the UI thread;
 * progress and success are sent to mHandler, and failure goes through runOnUiThread. Each upload
 * is tagged with the uploadGeneration it started under, and cancelUpload bumps that counter, so
 * late callbacks from a replaced or cleared upload are dropped. The commit button only calls
 * saveUploadVideo once the upload has returned a location in mLocation.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.utils.ToastUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.util.Util;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.view.CircularProgress;
import com.v1.toujiang.view.CustomSelectClassifyNewDialog;
import com.v1.toujiang.view.CustomUploadVideoDialog;
import com.v1.toujiang.view.RoundProgressBar;
import com.v1.toujiang.widgets.MyDialog;

import java.io.File;

import okhttp3.Call;

/**
 * 编辑作品信息
 */
public class UpLoadProductionActivity extends BaseActivity {
    /** Handler what length 进度 */
    private static final int UPDATE_PROGRESS = 1;
    /** Handler what length 成功 */
    private static final int UPDATE_SUCCESS = 2;
    /** 相册 请求码 **/
    private static final int PHOTO_REQUEST_GALLERY = 10;

    /**
     * Read from the three EditTexts only when commit is tapped, and then passed to
     * saveUploadVideo.
     */
    private String title = "", desc = "", money = "";
    private EditText et_title, et_desc, et_money;
    private TextView commit, tv_calssify, tv_main_title, tv_duration;
    private CustomSelectClassifyNewDialog classifyDialog;
    private View rl_classify;// 分类选择
    private ImageView iv_video_cover;// 显示视频封面
    private View clear_video;// 取消视频封面
    private View ll_upload_video; // 添加视频
    private View video_cover_bg;// 视频灰色背景
    private RoundProgressBar roundProgressBar; // 上传进度
    private CustomUploadVideoDialog videoDialog; // 编辑视频弹框
    /**
     * Null or empty means no video is chosen; uploadToOss and the commit check both test it with
     * TextUtils.isEmpty.
     */
    private String filePath; // 视频的路径
    private CircularProgress progress; // 加载进度

    private View clear_img, view_edit_img, img_cover_bg; // 图片显示部分
    private View ll_edit_img; // 编辑图片

    private View rl_img_cover; // 图片封面
    private ImageView iv_img_cover;
    private Uri uri; // 图片的Uri
    /**
     * Compressed cover image owned by this activity; it is deleted when the cover is removed,
     * after a successful save and in onDestroy. When null, saveUploadVideo sends no cover.
     */
    private File compress_file; // 压缩后的文件

    /**
     * Request code for MediaStoreVideoList; its result is handled in onActivityResult.
     */
    public static final int REQUEST_CODE_VIDEO_SELECT = 108; // 选择视频

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread and may touch views. Each message carries its upload generation in arg2, the percent
     * in arg1 for progress, and the OSS location in obj for success.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages from an upload that was replaced or cancelled are ignored.
            if (msg.arg2 != uploadGeneration) {
                return;
            }
            switch (msg.what) {
                // While uploading, the cover and progress ring are shown and both the delete and
                // add-video controls are hidden, so the video cannot be swapped until the upload
                // ends or fails.
                case UPDATE_PROGRESS:
                    tv_duration.setVisibility(View.VISIBLE);
                    video_cover_bg.setVisibility(View.VISIBLE);
                    iv_video_cover.setVisibility(View.VISIBLE);
                    roundProgressBar.setVisibility(View.VISIBLE);
                    clear_video.setVisibility(View.GONE);

                    ll_upload_video.setVisibility(View.GONE);
                    roundProgressBar.setProgress(msg.arg1);
                    break;
                case UPDATE_SUCCESS:
                    // Clearing the task means the leave dialog no longer cancels a finished
                    // upload, and a non-empty mLocation lets the commit check pass.
                    uploadTask = null;
                    mLocation = (String) msg.obj;
                    roundProgressBar.setVisibility(View.GONE);
                    clear_video.setVisibility(View.VISIBLE);
                    Toast.makeText(UpLoadProductionActivity.this, R.string.upload_success, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handle to the running OSS task, set in onPrepare only while its generation is still current.
     */
    private OSSAsyncTask uploadTask = null;
    /**
     * Counts started or cancelled uploads, so callbacks from an earlier upload are ignored.
     */
    private volatile int uploadGeneration = 0;
    /**
     * Empty until the current upload succeeds; it is reset when a new upload starts and when the
     * video is cleared.
     */
    private String mLocation = "";// 保存发布视频位置
    /**
     * Written by the category dialog; commit only requires cid to be non-empty.
     */
    private String cname = "", cid = "";// 保存分类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_production);
    }

    @Override
    protected void initView() {
        super.initView();
        progress = (CircularProgress) findViewById(R.id.view_empty_tip_progress);
        et_title = (EditText) findViewById(R.id.et_title);
        et_desc = (EditText) findViewById(R.id.et_desc);
        et_money = (EditText) findViewById(R.id.et_money);
        rl_classify = findViewById(R.id.rl_classify);
        tv_calssify = (TextView) findViewById(R.id.tv_calssify);

        // 顶部
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        commit = (TextView) findViewById(R.id.next);

        // 视频
        iv_video_cover = (ImageView) findViewById(R.id.iv_video_cover);
        clear_video = findViewById(R.id.clear_video);
        ll_upload_video = findViewById(R.id.ll_upload_video);
        video_cover_bg = findViewById(R.id.video_cover_bg);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        tv_duration = (TextView) findViewById(R.id.tv_duration);

        // 图片封面
        clear_img = findViewById(R.id.clear_img);
        view_edit_img = findViewById(R.id.view_edit_img);
        img_cover_bg = findViewById(R.id.img_cover_bg);
        ll_edit_img = findViewById(R.id.ll_edit_img);
        // 图片封面
        rl_img_cover = findViewById(R.id.rl_img_cover);
        iv_img_cover = (ImageView) findViewById(R.id.iv_img_cover);
        tv_main_title.setText(getResources().getString(R.string.upload_production));
        tv_main_title.setVisibility(View.VISIBLE);
    }

    /**
     * Uses views found in initView. With no URI in the launching intent nothing is uploaded, and
     * the user picks a video through the add-video control. A missing duration extra defaults to
     * 0.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        Uri mUri = intent.getData();
        int duration = intent.getIntExtra("duration", 0);
        String thumb = intent.getStringExtra("thumb");
        if (mUri != null) {
            checkVideoLength(mUri, duration, thumb);
        }
    }

    /**
     * 检查视频大小，显示视频信息并开始上传
     * 
     * @param mUri
     */
    private void checkVideoLength(Uri mUri, int duration, String thumb) {
        // filePath is assigned before the size check, so it holds this path even when the video is
        // rejected.
        filePath = Utils.getRealFilePath(UpLoadProductionActivity.this, mUri);
        float totleSize = Util.getFileLength(filePath);
        LogInfo.log("totleSize", totleSize + "");
        // A value from Util.getFileLength above 1024 stops here with a toast, and no upload
        // starts.
        if (totleSize > 1024) {
            Toast.makeText(UpLoadProductionActivity.this, "视频过大无法上传", Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(duration + "")) {
                // Durations below 1000 are shown as "00:01" rather than a zero time; the
                // missing-extra default of 0 lands here too.
                if (duration >= 1000) {
                    tv_duration.setVisibility(View.VISIBLE);
                    tv_duration.setText(Utils.millisToString(duration) + "");
                } else {
                    tv_duration.setText("00:01");
                }
            } else {
                tv_duration.setVisibility(View.GONE);
            }
            roundProgressBar.setVisibility(View.GONE);
            GlideImageLoaderManager.getInstance().loadeImageWithErrorHolder(UpLoadProductionActivity.this, iv_video_cover,
                    "file:///" + thumb, R.drawable.icon_default_img_16_9);
            // 上传视频
            uploadToOss();
        }

    }

    @Override
    protected void setListener() {
        rl_classify.setOnClickListener(this);
        ll_edit_img.setOnClickListener(this);
        commit.setOnClickListener(this);
        view_edit_img.setOnClickListener(this);// 选择封面
        clear_img.setOnClickListener(this);// 删除封面
        view_edit_img.setOnClickListener(this);// 重新选择封面

        clear_video.setOnClickListener(this); // 删除视频
        ll_upload_video.setOnClickListener(this); // 重新上传视频

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // 阅读协议
        findViewById(R.id.tv_xieyi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpLoadProductionActivity.this, AboutUserProtocolActivity.class);
                intent.putExtra("link", "http://static.example/app/upload_notice.html");
                intent.putExtra("title", "上传协议");

                startActivity(intent);

            }
        });

        // 点击空白处软键盘消失
        findView(R.id.view_all).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏软键盘
            }
        });

        et_title.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the character just before the cursor is checked. Typing an emoji inserts
                // two surrogate chars: the low half is flagged and deleted, and that edit fires
                // afterTextChanged again, so the high half now before the cursor is removed the
                // same way. With pasted text, only its last char is tested.
                int index = et_title.getSelectionStart() - 1;
                if (index >= 0) {
                    char c = s.charAt(index);
                    if (isEmojiCharacter(c)) {
                        ToastUtils.showToast("标题暂不支持表情哦");

                        Editable edit = et_title.getText();// 获取EidtText编辑内容
                        edit.delete(index, index + 1);// 删除光标前的emoji数据
                    }
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The leave dialog is shown on Back, and the key is consumed so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the video area to its empty state and clears filePath and mLocation, so commit fails
     * until a new video uploads. cancelUpload then invalidates any callbacks still in flight.
     */
    private void clearVideoUI() {
        iv_video_cover.setVisibility(View.GONE);
        tv_duration.setVisibility(View.GONE);
        clear_video.setVisibility(View.GONE);
        video_cover_bg.setVisibility(View.GONE);
        roundProgressBar.setVisibility(View.GONE);
        ll_upload_video.setVisibility(View.VISIBLE);
        clear_video.setVisibility(View.GONE);
        filePath = "";
        mLocation = "";
        cancelUpload();
    }

    /**
     * The generation is bumped even when uploadTask is null. This covers an upload whose onPrepare
     * has not arrived yet, and that onPrepare then cancels its own task.
     */
    private void cancelUpload() {
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        uploadGeneration++;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                title = et_title.getText().toString().trim();
                desc = et_desc.getText().toString().trim();
                money = et_money.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(UpLoadProductionActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(cid)) {
                    Toast.makeText(UpLoadProductionActivity.this, "请选择分类", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(filePath)) {
                    showToast(getString(R.string.publish_is_not_video));
                    return;
                } else if (TextUtils.isEmpty(mLocation)) {
                    Toast.makeText(UpLoadProductionActivity.this, R.string.video_upload_not_ed, Toast.LENGTH_SHORT).show();
                    return;
                }
                saveUploadVideo();
                break;
            case R.id.rl_classify:
                // Any earlier category dialog is dismissed first, so only one is open and the
                // listener below closes the current one.
                if (classifyDialog != null) {
                    classifyDialog.dismiss();
                    classifyDialog = null;
                }
                classifyDialog = new CustomSelectClassifyNewDialog(UpLoadProductionActivity.this);
                classifyDialog.setOnClassifyItemClick(new CustomSelectClassifyNewDialog.OnClassifyItemClick() {

                    @Override
                    public void onClick(String cid, String classifyName) {
                        UpLoadProductionActivity.this.cname = classifyName;
                        UpLoadProductionActivity.this.cid = cid;
                        tv_calssify.setText(classifyName);
                        classifyDialog.dismiss();
                    }
                });
                classifyDialog.show();
                break;
            case R.id.clear_video:
                clearVideoUI();
                break;
            case R.id.ll_upload_video:// 重新上传视频
                // showImageOrVideoDialog type codes: 1 picks a cover, 2 deletes the cover and 3
                // chooses another video, each after the user confirms.
                showImageOrVideoDialog(3, "重新选择视频");
                break;
            case R.id.clear_img:// 删除封面
                showImageOrVideoDialog(2, "删除封面");
                break;
            case R.id.ll_edit_img:
                showImageOrVideoDialog(1, "重新选择封面");
                break;
            case R.id.view_edit_img:// 重新选择封面Click
                // startActivityForResult throws ActivityNotFoundException when no app handles
                // ACTION_PICK, and the catch turns any exception into a toast.
                try {
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
                    startActivityForResult(i, PHOTO_REQUEST_GALLERY);
                } catch (Exception e) {
                    Toast.makeText(UpLoadProductionActivity.this, "权限不足", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 编辑视频弹框
     * 
     * @param type
     */
    private void showImageOrVideoDialog(final int type, String title) {
        if (videoDialog != null) {
            videoDialog.dismiss();
            videoDialog = null;
        }
        videoDialog = new CustomUploadVideoDialog(UpLoadProductionActivity.this, title);
        videoDialog.setOnItemClick(new CustomUploadVideoDialog.OnItemClick() {
            @Override
            public void onSureClick() {
                switch (type) {
                    case 1:// 重新选择封面
                        try {
                            Intent i = new Intent(Intent.ACTION_PICK);
                            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
                            startActivityForResult(i, PHOTO_REQUEST_GALLERY);
                        } catch (Exception e) {
                            Toast.makeText(UpLoadProductionActivity.this, "权限不足", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:// 删除封面
                        iv_img_cover.setVisibility(View.GONE);
                        clear_img.setVisibility(View.GONE);
                        img_cover_bg.setVisibility(View.GONE);
                        // The compressed file is deleted from disk and the field is nulled, so a
                        // later save sends no cover.
                        if (compress_file != null && compress_file.exists()) {
                            compress_file.delete();
                        }
                        compress_file = null;
                        rl_img_cover.setVisibility(View.GONE);
                        view_edit_img.setVisibility(View.VISIBLE);

                        break;

                    case 3:// 选择视频
                        // The picked video comes back through onActivityResult under
                        // REQUEST_CODE_VIDEO_SELECT.
                        Intent intent1 = new Intent();
                        intent1.setClass(UpLoadProductionActivity.this, MediaStoreVideoList.class);
                        startActivityForResult(intent1, REQUEST_CODE_VIDEO_SELECT);
                        break;
                }
                videoDialog.dismiss();
            }

            @Override
            public void onNoClick() {
                videoDialog.dismiss();
            }
        });
        videoDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compress_file != null && compress_file.exists()) {
            compress_file.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
                case PHOTO_REQUEST_GALLERY:// 相册选择返回
                    if (data != null) {
                        try {
                            Bitmap map;
                            uri = data.getData();
                            rl_img_cover.setVisibility(View.VISIBLE);
                            view_edit_img.setVisibility(View.GONE);
                            img_cover_bg.setVisibility(View.VISIBLE);
                            iv_img_cover.setVisibility(View.VISIBLE);
                            map = Util.loadBitmap(this, uri);
                            iv_img_cover.setImageBitmap(map);
                            // The bitmap shown in the preview is the one compressed to the cover
                            // file, which saveUploadVideo uploads.
                            compress_file = Util.compressImage(map, "/videocover/", 0);
                        } catch (Exception e) {
                            Toast.makeText(UpLoadProductionActivity.this, "请重新选择", Toast.LENGTH_SHORT).show();
                        }
                    }
                break;
            case REQUEST_CODE_VIDEO_SELECT: {
                if (resultCode == RESULT_OK && null != data) {
                    Uri mUri = data.getData();
                    int duration = data.getIntExtra("duration", 0);
                    String thumb = data.getStringExtra("thumb");
                    if (mUri != null) {
                        // Starting this upload cancels any earlier one, because uploadToOss calls
                        // cancelUpload first.
                        checkVideoLength(mUri, duration, thumb);
                    }
                }
            }
                break;

        }
    }

    /**
     * 描述： 上传oss
     * 
     */
    private void uploadToOss() {
        // Order matters: cancelUpload runs first and gen is read afterwards, so this upload owns
        // the newest generation. For example, the first upload moves the counter from 0 to 1 and
        // gets gen 1. Clearing the video moves it to 2, and a late progress message tagged 1 is
        // then ignored by mHandler.
        if (!TextUtils.isEmpty(filePath)) { // 选择的是视频
            cancelUpload();
            mLocation = "";
            final int gen = uploadGeneration;
            new OssUploadManagerNew(this, null, filePath, new OssUploadManagerNew.UploadCallBack() {

                @Override
                public void onPrepare(OSSAsyncTask resumableTask) {
                    // Kept so the leave dialog can cancel an upload that is still running.
                    // A successful upload sets it back to null.
                    if (gen != uploadGeneration) {
                        // A stale upload that is only now reporting its task is cancelled right
                        // away instead of being stored.
                        resumableTask.cancel();
                        return;
                    }
                    uploadTask = resumableTask;
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {
                    LogInfo.log("currentSize", currentSize + "");
                    // Converting to float avoids long division, which would give 0 until the
                    // upload finished. For example, 512 of 2048 gives 0.25 × 100 = 25.
                    int progress = (int) (Float.valueOf(currentSize + "") / totalSize * 100);
                    Message message = new Message();
                    message.what = UPDATE_PROGRESS;
                    message.arg1 = progress;
                    message.arg2 = gen;
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void onSuccess(String location) {
                    // The OSS location travels in obj, and mHandler stores it in mLocation on the
                    // UI thread.
                    Message message = new Message();
                    message.what = UPDATE_SUCCESS;
                    message.arg2 = gen;
                    message.obj = location;
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure() {
                    // The OSS SDK reports a failed upload on its own thread, so the views are reset
                    // on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failures from a replaced or cleared upload are dropped, so they
                            // cannot wipe a newer video.
                            if (gen != uploadGeneration) {
                                return;
                            }
                            ToastUtils.showToast("上传失败请重试");
                            clearVideoUI();
                        }
                    });
                }
            }).uploadVideoToOssForMine();
        } else {
            Toast.makeText(UpLoadProductionActivity.this, "请选择要上传的视频", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传作品数据
     */
    private void saveUploadVideo() {
        // The loading indicator stays up until one of the callbacks below hides it. The literals
        // "1" and "" are fixed arguments to saveUploadVideo.
        showLoading(true);

        V1TouJiangHttpApi.getInstance().saveUploadVideo(title, cid, compress_file, desc, "1", "", money, mLocation,
                new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a request error the screen stays open with all inputs kept, so commit
                        // can be tapped again.
                        showLoading(false);
                        Toast.makeText(UpLoadProductionActivity.this, "提交失败请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAfter(int id) {

                    }

                    @Override public void onResponse(MessageResponse response, int id) {
                        // Any parsed response shows the server header message, removes the cover
                        // file and ends the activity with RESULT_OK.
                        showLoading(false);
                        showToast(response.getHeader().getMessage());
                        if (compress_file != null && compress_file.exists()) {
                            compress_file.delete();
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Builds the leave confirmation dialog, anchored to the bottom of the window. The sure button
     * cancels a still-running upload and finishes, while the no button only closes the dialog.
     */
    private void showDialog() {
        final MyDialog dialogCommon = new MyDialog(UpLoadProductionActivity.this, R.style.dialog_headsetting, 1);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout linearlayout = (LinearLayout) inflater.inflate(R.layout.dialog_cancel_upload, null);
        linearlayout.setMinimumWidth(10000);

        WindowManager.LayoutParams params = dialogCommon.getWindow().getAttributes();
        params.x = 0; // 设置x坐标
        params.y = -1000; // 设置y坐标
        params.gravity = Gravity.BOTTOM;
        dialogCommon.onWindowAttributesChanged(params);
        dialogCommon.setCanceledOnTouchOutside(true);
        dialogCommon.setContentView(linearlayout);
        dialogCommon.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // uploadTask is null after a successful upload, so only an unfinished upload is
                // cancelled here.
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

    // 判断是否是emoji表情
    private static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    /**
     * Toggles the CircularProgress overlay around the save request.
     */
    private void showLoading(boolean isShow) {
        if (isShow) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
    }

}
