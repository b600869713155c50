/*
 * Collects a title, an optional cover image and a category for a video whose Uri arrives in the
 * launching Intent, then hands the video off for upload. When the upload button is pressed,
 * uploadVideo validates the form, optionally uploads the compressed cover, requests a video id
 * with the cover path, and then uploadToOss posts the assembled UpLoadVideoInfo and starts the
 * background upload. The video's duration is read once in the background by a MediaPlayer started
 * from initData. Cover picking and login both return through onActivityResult, which the two
 * request codes tell apart.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.UpLoadVideoInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.MessageDataResponse;
import com.v1.toujiang.util.Util;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.view.CustomSelectClassifyDialog;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * dec: 完善视频信息界面
 */
public class PerfectVideoActivity extends BaseActivity{
    /**
     * Request codes that onActivityResult switches on: gallery picks go to the cover branch, and
     * login returns restart the upload.
     */
    private static final int PHOTO_REQUEST_GALLERY = 10;
    private static final int LOGIN_BACK_CODE = 20;

    private TextView select_cover;
    private ImageView iv_cover,iv_sure;
    private EditText et_title;
    private TextView et_classify,upload;
    private View ll_xieyi;//上传须知
    private CustomSelectClassifyDialog classifyDialog;
    /**
     * Set only after a picked cover has been loaded and compressed without error. Null or missing
     * means the upload goes ahead with an empty cover path.
     */
    private File compress_file;//压缩后的文件
    /**
     * Preset category id that is sent when the user never opens the category dialog; cname stays
     * null in that case.
     */
    private String cid = "24";//视频分类Id
    private Uri videoUri;
    private String cname;
    private String videoId;
    private String videoCover;
    private MediaPlayer mMediaPlayer;
    /**
     * Duration in whole seconds. It stays -1 until the MediaPlayer is prepared, or for good if
     * preparing fails.
     */
    private long duration = -1;
    private String title;
    /**
     * Time in milliseconds of the last accepted upload click. Zero means no click has been
     * accepted yet.
     */
    private long clicktime = 0;//上次点击上传的时间
    /**
     * Agreement checkbox state. It starts as agreed, and each tap on ll_xieyi flips it and shows
     * or hides iv_sure to match.
     */
    private boolean readXieyi = true;//是否勾选了同意协议
    private TextView tv_main_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_video);
    }

    @Override
    protected void initView() {
        tv_main_title = findView(R.id.tv_main_title);
        tv_main_title.setText(R.string.upload_video);
        tv_main_title.setVisibility(View.VISIBLE);
        select_cover = (TextView) findViewById(R.id.select_cover);
        TextView tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        upload = (TextView) findViewById(R.id.upload);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        et_title = (EditText) findViewById(R.id.et_title);
        et_classify = (TextView) findViewById(R.id.et_classify);
        ll_xieyi = findViewById(R.id.ll_xieyi);
        iv_sure = (ImageView) findViewById(R.id.iv_sure);
    }

    @Override
    protected void initData() {
        // A missing extra leaves videoUri null, so getVideoDuration does nothing and duration
        // stays -1.
        videoUri = getIntent().getParcelableExtra("videoUri");
        getVideoDuration(videoUri);
    }

    /**
     * Prepares a throwaway MediaPlayer asynchronously only to read the duration. Any exception
     * from setDataSource is printed and leaves duration at -1.
     */
    private void getVideoDuration(Uri outputUri) {
        if (outputUri != null) {
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        int duration_ms = mp.getDuration();
                        // Integer division drops the fraction, so 61500 ms becomes 61 seconds.
                        duration = duration_ms / 1000;
                        int wstd_video_width = mp.getVideoHeight();
                        // Releasing here and nulling the field keeps onDestroy from stopping or
                        // releasing the same player a second time.
                        if (mMediaPlayer !=null){
                            mMediaPlayer.stop();
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                        }
                    }
                });
                mMediaPlayer.setDataSource(PerfectVideoActivity.this, outputUri);
                mMediaPlayer.prepareAsync();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the screen closes before preparation finishes and onPrepared has
        // not yet released the player.
        if (mMediaPlayer != null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void setListener() {
        //隐藏软件盘
        findViewById(R.id.view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        //返回
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These four views route to this activity's onClick switch, which dispatches on view id.
        select_cover.setOnClickListener(this);
        et_classify.setOnClickListener(this);
        ll_xieyi.setOnClickListener(this);
        upload.setOnClickListener(this);
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only warns; the text is not cut. The toast repeats on every edit while the
                // trimmed title is 30 characters or longer.
                String title_str = et_title.getText().toString().trim();
                if (title_str.length() > 29){
                    Toast.makeText(PerfectVideoActivity.this,R.string.title_limit,Toast.LENGTH_SHORT).show();
                }
            }
        });
         findViewById(R.id.tv_xieyi).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent();
                 intent.setClass(PerfectVideoActivity.this, AboutUserProtocolActivity.class);
                 intent.putExtra("link"," http://static.app.example/app/upload_notice.html");
                 intent.putExtra("activity","about_us");
                 startActivity(intent);
             }
         });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_cover://选择封面图片
                try {
                    // Opens an image picker whose result comes back under PHOTO_REQUEST_GALLERY.
                    // If no activity can handle the intent, the exception is caught and a toast is
                    // shown instead.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/jpg");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                } catch (Exception e) {
                    Toast.makeText(this,"权限不足",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.et_classify://添加分类
                // Any earlier dialog is dismissed and replaced, so only one category dialog is
                // open at a time.
                if (classifyDialog != null) {
                    classifyDialog.dismiss();
                    classifyDialog = null;
                }
                classifyDialog = new CustomSelectClassifyDialog(PerfectVideoActivity.this);
                classifyDialog.setOnClassifyItemClick(new CustomSelectClassifyDialog.OnClassifyItemClick() {
                    @Override
                    public void onClick(String cid, String cname) {
                        // The picked id and name overwrite the preset category. Both later go into
                        // UpLoadVideoInfo.
                        PerfectVideoActivity.this.cname = cname;
                        PerfectVideoActivity.this.cid = cid;
                        et_classify.setText(cname);
                        classifyDialog.dismiss();
                    }
                });
                classifyDialog.show();
                break;
            case R.id.ll_xieyi://勾选协议
                // Sets the checkmark for the state being switched to, then flips the flag.
                if (readXieyi){
                    iv_sure.setVisibility(View.INVISIBLE);
                }else {
                    iv_sure.setVisibility(View.VISIBLE);
                }
                readXieyi = !readXieyi;
                break;
            case R.id.upload://提交上传作品
                // Logged-out users are sent to login first; onActivityResult then calls
                // uploadVideo directly, without the click throttle.
                if (!LoginInfo.getInstance().isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, LOGIN_BACK_CODE);
                }else {
                    clickUpload();//调用上传视频
                }
                break;
        }
    }

    /** 点击提交上传视频按钮，两秒内重复点击无效*/
    private void clickUpload() {
        long currentTime = System.currentTimeMillis();
        // Only accepted clicks update clicktime. For example, with clicks at 10000, 11500 and
        // 12100 ms, the second is ignored (a 1500 ms gap) and the third goes through (a 2100 ms
        // gap from 10000).
        if (clicktime == 0 || (currentTime - clicktime) > 2000) {
            clicktime = currentTime;
            uploadVideo();
        }
    }

    private void uploadVideo() {
        // The trimmed title is saved in a field because uploadToOss reads it after two network
        // round trips. An empty title or an unchecked agreement stops here with a toast, before
        // any request is made.
        title = et_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)){
            Toast.makeText(this,"标题不能为空",Toast.LENGTH_SHORT).show();
        }else if (!readXieyi){
            Toast.makeText(this,"请确认接受上传协议",Toast.LENGTH_SHORT).show();
        } else {
            if (compress_file != null && compress_file.exists()){//如果压缩后的封面图文件存在，则先上传封面图
                saveVideoCover();
            } else {//没有封面，传空值
                applyVideoId("");
            }
        }
    }

    /** 上传压缩过的封面图*/
     private void saveVideoCover() {
        // First network step of the chain. On success, the body's data is treated as the cover
        // path and passed to applyVideoId. A null body ends the chain without any message.
        V1VideoHttpApi.getInstance().saveVideoCover(
                LoginInfo.getInstance().getToken(),compress_file,
                new GenericsCallback<MessageDataResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, final Exception e,int id) {
                Toast.makeText(PerfectVideoActivity.this,"获取信息失败，请重试",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(MessageDataResponse response,int id) {
                if (response.getBody() != null){
                    videoCover = response.getBody().getData();
                    applyVideoId(videoCover);
                }
            }
        });
    }

    /** 申请视频Id*/
    private void applyVideoId(final String coverPath) {
        // Second step. It requests a video id for the given cover path, which is empty when no
        // cover was chosen. A null body ends the chain without a message, and an empty id shows
        // the retry toast.
        V1VideoHttpApi.getInstance().applyVideoId(LoginInfo.getInstance().getToken(),
                coverPath, new GenericsCallback<MessageDataResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request,int id) {
            }

            @Override
            public void onError(Call call, final Exception e,int id) {
                Toast.makeText(PerfectVideoActivity.this,"获取信息失败，请重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(MessageDataResponse response,int id) {
                if (response.getBody() != null){
                    videoId = response.getBody().getData();
                    if (!TextUtils.isEmpty(videoId)){
                        uploadToOss();
                    }else {
                        Toast.makeText(PerfectVideoActivity.this,"获取信息失败，请重试",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /** 广播上传视频信息，上传至oss服务器*/
    private void uploadToOss() {
        // The content Uri is turned into a file path so that its byte length and path can go into
        // the upload info.
        String path = Utils.getRealFilePath(this,videoUri);
        File file = new File(path);
        UpLoadVideoInfo upLoadVideoInfo = new UpLoadVideoInfo(
                videoCover, videoId, title,duration,0,
                file.length(), -1,cid,cname,path);
        // The info is posted to EventBus subscribers before the path check, so it is posted even
        // when the path turns out to be empty.
        EventBus.getDefault().post(upLoadVideoInfo);
        if (!TextUtils.isEmpty(path)){
            // The upload is started with this activity and the same info object. The screen then
            // closes, leaving the upload to OssUploadManager2.
            new OssUploadManager2().upload(this,upLoadVideoInfo);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY://封面图
                // A cancelled pick returns null data, which leaves the current cover unchanged.
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        // The preview is set before decoding. If loading or compressing throws,
                        // any earlier cover file is dropped and the user is asked to pick again.
                        iv_cover.setImageURI(uri);
                        Bitmap bitmap = Util.loadBitmap(this,uri);
                        // Recompressing into the "/videocover/" directory gives the file that
                        // saveVideoCover later sends.
                        compress_file = Util.compressImage(bitmap, "/videocover/", 0);
                    }catch (Exception e){
                        if (compress_file != null && compress_file.exists()){
                            compress_file.delete();
                        }
                        compress_file = null;
                        Toast.makeText(this,"请重新选择",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case LOGIN_BACK_CODE://登录回来
                // Coming back from login re-runs validation and the whole upload chain, whatever
                // the result code.
                uploadVideo();
                break;
        }
    }
}
