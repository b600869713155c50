/*
 * Drives one screen that publishes a post of one of three kinds: text, up to five images, or one
 * video, chosen by the "type" extra set in launchPublishQuanZhiActivity. GridAdapter compresses
 * the picked images into temporary files. A picked or recorded video is uploaded to OSS at once,
 * and its progress, success and failure come back through mHandler, which updates the preview and
 * stores the returned location in vurl. publishInfo checks the text, images, video and optional
 * link, then sends everything in one HTTP request. On success it deletes the temporary images,
 * closes the screen and posts an EventCerclePublish over EventBus. Leaving with content goes
 * through a confirmation dialog, whose positive choice cancels the pending HTTP call and OSS task
 * before finishing.
 */
package com.v1.toujiang.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.common.core.manage.GlideImageLoaderManager;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.request.RequestCall;
import com.common.http.basecore.utils.LogInfo;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.EventCerclePublish;
import com.v1.toujiang.domain.VideoType;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.CommonResponse;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Util;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.util.V1Toast;
import com.v1.toujiang.view.CircularProgress;
import com.v1.toujiang.view.CustomDialog;
import com.v1.toujiang.view.CustomSelectVideoDialog;
import com.v1.toujiang.view.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:发布文字，图片，视频
 */

public class PublishQuanZhiActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Values for the "type" extra; each one selects which input areas initData shows and is passed
     * unchanged to the publish request.
     */
    public final static int TYPE_TEXT = 1;
    public final static int TYPE_IMAGE = 2;
    public final static int TYPE_VIDEO = 3;

    //1：发布文字  2：发布多图 3：发布视频  默认是文字模式
    private int type;

    private LinearLayout backView;
    private TextView llback;
    private TextView mainTitle;
    private TextView publishView;

    //发布文本相关
    private EditText editText;
    /**
     * Optional link; publishInfo rejects it only when it is non-empty and Utils.regexUrlOrNot
     * fails.
     */
    private EditText linkText;

    //发布图片相关
    private GridView imageGridView;
    /**
     * Created only in image mode, so every adapter != null check in this class means the screen is
     * publishing images.
     */
    private GridAdapter adapter;
    /**
     * Snapshot of the adapter's compressed files taken in publishInfo; it stays null in text and
     * video modes and is sent that way.
     */
    private ArrayList<File> imageList;


    /**
     * Request code for the image picker, matched in onActivityResult together with result code
     * 1004.
     */
    public static final int IMAGE_PICKER = 17;
    private CircularProgress progress;
    private View gridLine;
    /**
     * Text captured when publishing starts; an empty value blocks publishing in every mode.
     */
    private String infoText;

    private RelativeLayout videoLayout;
    private ImageView videoImage;
    private CustomSelectVideoDialog selectPicDialog;
    private String link;

    //是否进入上传视频流程
    private boolean isStart = false;

    /**
     * Opens this screen for TYPE_TEXT, TYPE_IMAGE or TYPE_VIDEO; the value travels in the "type"
     * extra that onCreate reads back.
     */
    static public void launchPublishQuanZhiActivity(Activity act,int type) {
        Intent intent = new Intent();
        intent.putExtra("type",type);
        intent.setClass(act, PublishQuanZhiActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to 1, so the screen opens in text mode.
        type = getIntent().getIntExtra("type",1);
        setContentView(R.layout.publish_activity_layout);
    }

    @Override
    protected void initView() {
        super.initView();
        // Looks up every view used later, including the video widgets declared further down; each
        // id must exist in publish_activity_layout, or the first call on that view throws a
        // NullPointerException.
        backView = (LinearLayout) findViewById(R.id.ll_back);
        llback = (TextView) findViewById(R.id.ll_left);
        mainTitle = (TextView) findViewById(R.id.tv_main_title);
        editText = (EditText) findViewById(R.id.publish_text);
        linkText = (EditText) findViewById(R.id.link_text);
        imageGridView = (GridView) findViewById(R.id.image_layout);
        progress = (CircularProgress) findViewById(R.id.view_empty_tip_progress);
        gridLine = findViewById(R.id.grid_line);
        videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        videoImage = (ImageView) findViewById(R.id.video_image);
        videoDelView = (ImageView) findViewById(R.id.video_del);
        videoBgMengban = (ImageView) findViewById(R.id.video_mengban_bg);
        videoTimeView = (TextView) findViewById(R.id.video_time);
        publishView = (TextView) findViewById(R.id.publish_upload);
    }

    @Override
    protected void initData() {
        super.initData();
        mainTitle.setVisibility(View.VISIBLE);
        llback.setText(R.string.publish_title_back);
        // Entry 0 of the dialog list carries the cancel label for the current mode, and entry 1
        // carries the confirming "是"; CustomDialog also receives the separate "否" label.
        VideoType videoType = new VideoType();
        videoType.setId("0");
        // A type other than 1 to 3 matches no branch, so the title stays unset and entry 0 gets no
        // name.
        if(type == TYPE_TEXT){
            //文本发布
            mainTitle.setText(R.string.publish_text_title);
            imageGridView.setVisibility(View.GONE);
            gridLine.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            videoType.setName("取消发表");
        } else if(type == TYPE_IMAGE){
            //图片发布
            mainTitle.setText(R.string.publish_image_title);
            imageGridView.setVisibility(View.VISIBLE);
            gridLine.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            // The adapter exists only here, which is why the image-only logic elsewhere keys off
            // adapter being non-null.
            adapter = new GridAdapter(this);
            imageGridView.setAdapter(adapter);
            videoType.setName("取消发表");
        } else if(type == TYPE_VIDEO){
            //视频发布
            mainTitle.setText(R.string.publish_video_title);
            imageGridView.setVisibility(View.GONE);
            gridLine.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            videoImage.setVisibility(View.VISIBLE);
            videoBgMengban.setVisibility(View.GONE);
            videoType.setName("取消上传");
        }
        videoTypes.add(videoType);
        VideoType videoType1 = new VideoType();
        videoType1.setId("1");
        videoType1.setName("是");
        videoTypes.add(videoType1);
    }

    @Override
    protected void setListener() {
        super.setListener();
        backView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        videoImage.setOnClickListener(this);
        videoDelView.setOnClickListener(this);
    }


    /**
     * Dispatches the four views registered in setListener, after the base class has handled the
     * click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_back:
                //弹框询问
                showCancelDialog();
                break;
            case R.id.video_image:
                // Tapping the preview opens the source chooser only while no video is selected;
                // once filePath is set, the delete button has to clear it first.
                if (TextUtils.isEmpty(filePath)){
                    showSelectPic();
                }
                break;
            case R.id.video_del:
                // Clears the preview and every video field, vurl included, so publishing stays
                // blocked until a new upload succeeds.
                initVideoUI();
                break;
            case R.id.publish_upload:
                publishInfo();
                break;
        }
    }

    /**
     * 弹加载
     */
    private void showLoading(boolean isShow) {
        // Shows or hides the spinner over the page; both branches also reset isStart to false.
        if (isShow) {
            progress.setVisibility(View.VISIBLE);
            isStart = false;
        } else {
            progress.setVisibility(View.GONE);
            isStart = false;
        }
    }


    /**
     * The back key goes through the same confirmation as the on-screen back button and is always
     * reported as handled, so the default back behaviour never runs for it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void showCancelDialog(){
        // The dialog is built once and reused on later back presses.
        if(mCustomDialog==null) {
            mCustomDialog = new CustomDialog(this, 1, videoTypes, "否", new CustomDialog.OnActionSheetItemClick() {
                @Override
                public void onClick(int index, String actionName) {
                    // Only index 1 leaves the screen, after pending network work is cancelled; any
                    // other index keeps the screen open.
                    if (index==1){
                        cancelTask();
                        finish();
                    }
                }
            });
        }
        // The dialog appears when isStart is set or when the current mode has something to lose:
        // any text, any compressed image in image mode, or a chosen file or finished upload in
        // video mode. With nothing entered, the screen closes without asking.
        if (isStart){
            mCustomDialog.show();
        } else if(type == PublishQuanZhiActivity.TYPE_TEXT && !TextUtils.isEmpty(editText.getText())){
            //文本发布
            mCustomDialog.show();
        }else if(type == PublishQuanZhiActivity.TYPE_IMAGE &&
                (!TextUtils.isEmpty(editText.getText())|| (adapter != null && adapter.getList() != null && adapter.getList().size() > 0))){
            //图片发布
            mCustomDialog.show();
        } else if(type == PublishQuanZhiActivity.TYPE_VIDEO &&
                (!TextUtils.isEmpty(editText.getText()) || !TextUtils.isEmpty(filePath) || !TextUtils.isEmpty(vurl))){
            mCustomDialog.show();
        }else{
            finish();
        }
    }

    /**
     * Stops the publish request and the OSS upload if either exists, then clears mHandler. Upload
     * callbacks that arrive later each check mHandler for null, so they post nothing to a closing
     * screen.
     */
    private void cancelTask() {
        if(requestCall!=null){
            requestCall.cancel();
        }
        if (mOSSAsyncTask != null){
            mOSSAsyncTask.cancel();
        }
        isStart = false;
        requestCall = null;
        mOSSAsyncTask = null;
        mHandler = null;
    }

    //删除压缩所产生的临时文件
    private void deleteTempFile(){
        // Removes the compressed copies made by GridAdapter, which are the same files handed to
        // the publish request; it is called only after a successful publish.
        if(adapter != null && adapter.getList() != null){
            ArrayList<File> tempList = adapter.getList();
            for (File file : tempList) {
                if(file.exists()){
                    file.delete();
                }
            }
        }
    }

    /**
     * Validates the input for the current mode, then sends one publish request with the text,
     * images, video fields and link.
     */
    private void publishInfo(){
        infoText = editText.getText().toString();
        if (adapter != null) {
            imageList = adapter.getList();
        }

        // Checks run in a fixed order and stop at the first failure: text, then images in image
        // mode, then video file and finished upload in video mode, then link format.
        if(TextUtils.isEmpty(infoText)){
            showToast(getString(R.string.publish_not_text_info_null));//发布内容不能为空
        } else if(TYPE_IMAGE == type && (imageList == null || imageList.size() == 0)){
            showToast(getString(R.string.publish_not_image_null));//发布图片不能为空
        } else {
            if(TYPE_VIDEO == type){
                if(TextUtils.isEmpty(filePath)){
                    showToast(getString(R.string.publish_is_not_video));//发布视频，请选择视频
                    return ;
                }
                // A selected file is not enough, because vurl is set only by the UPDATE_SUCCESS
                // message; publishing waits for the OSS upload to finish.
                if(TextUtils.isEmpty(vurl)){
                    //视频还未上传成功
                    showToast(getString(R.string.video_upload_not_ed));
                    return ;
                }
            }
            link = linkText.getText().toString();

            if(!TextUtils.isEmpty(link)){
                if(!Utils.regexUrlOrNot(link)){
                    V1Toast.shortT(PublishQuanZhiActivity.this,"您输入的链接地址无效哦");
                    return;
                }
            }
            // The spinner stays up until one of the two callbacks hides it.
            showLoading(true);
            // The handle is kept so cancelTask can abort the call. In text and video modes
            // imageList is null, and unless a video was handled the video fields are null too.
            requestCall = V1TouJiangHttpApi.getInstance().publishQuznzhiInfo(type,infoText,imageList,vurl,vtime,vpic,link,new GenericsCallback<CommonResponse>(new
                    JsonGenericsAlipaySerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showLoading(false);
                    LogInfo.log(TAG, e.getMessage());
                    handleException(e);
                }

                @Override
                public void onResponse(CommonResponse response, int id) {
                    showLoading(false);
                    // Status 1 in the response header means success; any other value keeps the
                    // screen open with the inputs intact, so the user can try again.
                    if(1 == response.getHeader().getStatus()) {
                        showToast(getString(R.string.publish_success));
                        // finish() only schedules the close, so the EventBus post after it still
                        // runs and subscribers can refresh.
                        deleteTempFile();
                        finish();
                        //发布成功EventBus通知刷新
                        EventBus.getDefault().post(new EventCerclePublish());
                    } else {
                        showToast(getString(R.string.publish_fail));
                    }
                }
            });
        }
    }

    /**
     * Request codes for picking a video from MediaStoreVideoList and for recording one with the
     * camera app.
     */
    public static final int REQUEST_CODE_VIDEO_SELECT = 108;
    public static final int REQUEST_CODE_VIDEO_CAPTURE = 109; //录制视频


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image-picker results arrive with result code 1004 rather than RESULT_OK, so that check
        // comes first; video results need RESULT_OK and are then split by request code.
        super.onActivityResult(requestCode, resultCode, data);
        //1004：图片选择器返回的结果码
        if (resultCode == 1004) {
            if (data != null && requestCode == IMAGE_PICKER) {
                // The picker returns its selection under "extra_result_items", and the adapter
                // appends it to the images already shown.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if(adapter != null){
                    adapter.setDataList(images);
                }
            }

        }else if(resultCode == Activity.RESULT_OK) {
            Uri mUri = null;
            switch (requestCode) {
                case REQUEST_CODE_VIDEO_SELECT:
                    if(resultCode == Activity.RESULT_OK && data != null){
                        mUri = data.getData();
                        // The list screen supplies a thumbnail path and a duration in
                        // milliseconds. A zero or missing duration leaves vtime empty, which
                        // refreshVideoUI later turns into "00:00".
                        thumb = data.getStringExtra("thumb");

                        if(data.getIntExtra("duration", 0) == 0){
                            vtime= "";
                        }else{
                            vtime = Utils.millisToString(data.getIntExtra("duration", 0));
                        }
                        // The picked Uri is resolved to a local path, which the size check and the
                        // upload both use.
                        filePath = Utils.getRealFilePath(this, mUri);
                        float totleSize = Util.getFileLength(filePath);
                        LogInfo.log("totleSize",""+totleSize);
                        // A file whose Util.getFileLength value exceeds 1024 is refused. filePath
                        // is cleared so the preview stays tappable, and no upload starts.
                        if (totleSize > 1024){
                            filePath = null;
                            showToast(getString(R.string.video_size_max));
                        } else {
                            refreshVideoUI(false);
                        }
                    }
                    break;
                case REQUEST_CODE_VIDEO_CAPTURE:
                    // If the camera app returns no Uri, the code uses the MediaStore row inserted
                    // in showSelectPic before launch.
                    Uri captured = (data != null && data.getData() != null) ? data.getData() : captureUri;
                    if(captured!=null) {
                        mUri = captured;
                        filePath = Utils.getRealFilePath(this, mUri);
                        float totleSize = Util.getFileLength(filePath);
                        if (totleSize > 1024){
                            filePath = null;
                            showToast(getString(R.string.video_size_max));
                        } else {
                            // A recorded video comes with no duration or thumbnail, so
                            // decodeMediaInfo looks both up in MediaStore and then calls
                            // refreshVideoUI.
                            decodeMediaInfo(mUri);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Cover image file sent with the post: either a compressed bitmap or the MediaStore thumbnail
     * file itself.
     */
    private File vpic;
    /**
     * OSS location of the uploaded video, set only when the upload succeeds; publishInfo requires
     * it in video mode.
     */
    private String vurl;
    /**
     * Duration text shown on the preview and sent with the post, for example "00:00" when none is
     * known.
     */
    private String vtime;
    /**
     * The two entries for the leave dialog, filled in initData.
     */
    private ArrayList<VideoType> videoTypes = new ArrayList<>();

    private RoundProgressBar roundProgressBar;
    private ImageView videoDelView;
    private ImageView videoBgMengban;
    private TextView videoTimeView;
    /**
     * Local path of the chosen video; while it is non-empty the preview tap does not reopen the
     * chooser, and the upload reads from it.
     */
    private String filePath;
    /**
     * Thumbnail path from the list screen or from the MediaStore thumbnail table; empty means no
     * thumbnail is known.
     */
    private String thumb;
    /**
     * Content Uri of the MediaStore row inserted before the camera is launched; it is used when
     * the camera returns no data.
     */
    private Uri captureUri;

    /**
     * Returns the video area to its empty add-video state and forgets every video field, so
     * publishInfo and the preview tap both treat the video as never chosen.
     */
    private void initVideoUI(){
        videoImage.setVisibility(View.VISIBLE);
        videoImage.setImageResource(R.drawable.publish_add_video_icon);
        videoDelView.setVisibility(View.GONE);
        videoBgMengban.setVisibility(View.GONE);
        videoTimeView.setVisibility(View.GONE);
        roundProgressBar.setVisibility(View.GONE);
        filePath = null;
        vurl = null;
        vtime = null;
        vpic = null;
        thumb = null;
    }

    /**
     *
     * @param isCamera  是否是拍摄的视频
     */
    private void refreshVideoUI(boolean isCamera){
        // Shows the chosen video's cover and duration, then starts the OSS upload at once. With
        // isCamera true, the cover and duration come from Utils.loadVideoInfo reading the file.
        // Otherwise they come from thumb and from the vtime already set by the caller.
        videoImage.setVisibility(View.GONE);
        videoImage.setVisibility(View.VISIBLE);
        videoImage.setImageResource(R.drawable.ad_default_icon);

        if(isCamera){
            Utils.loadVideoInfo(filePath, new Utils.LoadVideoListener() {
                @Override
                public void loadVideoImage(Bitmap bitmap) {
                    // If no frame was decoded, the default icon serves as both the preview and the
                    // compressed cover.
                    if(bitmap == null){
                        bitmap = BitmapFactory.decodeResource(PublishQuanZhiActivity.this.getResources(), R.drawable.ad_default_icon);
                    }
                    videoImage.setImageBitmap(bitmap);
                    //压缩视频封面图片
                    vpic = Util.compressImage(bitmap, "/publish/video_pic", 0);
                }

                @Override
                public void setVideoTime(String time) {
                    vtime = time;
                    if (!TextUtils.isEmpty(vtime)){
                        videoTimeView.setVisibility(View.VISIBLE);
                        videoTimeView.setText(vtime);
                    } else {
                        // An empty duration hides the label, but vtime still becomes "00:00", so
                        // this path never leaves the duration empty.
                        videoTimeView.setVisibility(View.GONE);
                        vtime = "00:00";
                    }

                }
            });
        } else {
            // Without a thumbnail, the default icon is compressed to a file so that vpic is still
            // set for the request.
            if(TextUtils.isEmpty(thumb)){
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_default_icon);
                //压缩视频封面图片
                vpic = Util.compressImage(bitmap, "/publish/video_pic", 0);
                videoImage.setImageBitmap(bitmap);
            } else {
                String url = "file:///" + thumb;
                vpic = new File(thumb);
                GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(this,videoImage,url,R.drawable.ad_default_icon);
            }
            if (!TextUtils.isEmpty(vtime)){
                videoTimeView.setVisibility(View.VISIBLE);
                videoTimeView.setText(vtime);
            } else {
                videoTimeView.setVisibility(View.GONE);
                vtime = "00:00";
            }
        }

        //开始上传视频
        uploadToOss();
    }

    private CustomDialog mCustomDialog;
    private OSSAsyncTask mOSSAsyncTask;
    /**
     * Message codes posted by the OSS callbacks and handled by mHandler.
     */
    private static final int UPDATE_PROGRESS = 1;
    private static final int UPDATE_SUCCESS = 2;
    private static final int UPDATE_FAIL = 3;
    private RequestCall requestCall;


    /**
     * Offers recording or picking a video; a new dialog is built on each call and dropped once a
     * choice is made.
     */
    private void showSelectPic(){
        selectPicDialog = new CustomSelectVideoDialog(this);
        selectPicDialog.setOnSelectItemClick(new CustomSelectVideoDialog.OnSelectItemClick() {
            @Override
            public void onClick(int selectType) {
                if(selectPicDialog != null && selectPicDialog.isShowing()){
                    selectPicDialog.dismiss();
                }
                selectPicDialog = null;
                switch (selectType){
                    case 1:
                        //录制视频
                        File destDir = new File(Environment.getExternalStorageDirectory(),"/DCIM/Camera");
                        // Creates the camera folder if it is missing, so the row inserted below
                        // points into an existing directory.
                        if (!destDir.exists()) {
                            destDir.mkdirs();
                        }
                        // The name is VID_ plus the current time in milliseconds plus .mp4, so
                        // each recording gets its own file.
                        Uri uri = Uri.fromFile(new File(destDir, "VID_" + System.currentTimeMillis() + ".mp4"));
                        ContentValues cv = new ContentValues();
                        cv.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                        cv.put(MediaStore.Video.Media.DATA, uri.getPath());
                        // The MediaStore row is inserted first so the camera writes into a known
                        // entry; its Uri goes both to EXTRA_OUTPUT and to captureUri.
                        Uri mUri = PublishQuanZhiActivity.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv);
                        captureUri = mUri;

                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                        // EXTRA_VIDEO_QUALITY 0 asks the camera app for low quality.
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                        startActivityForResult(intent, REQUEST_CODE_VIDEO_CAPTURE);
                        break;
                    case 2:
                        //从视频列表中选择
                        Intent intent1 = new Intent();
                        // Its result is read under REQUEST_CODE_VIDEO_SELECT, which expects a data
                        // Uri plus "thumb" and "duration" extras.
                        intent1.setClass(PublishQuanZhiActivity.this, MediaStoreVideoList.class);
                        startActivityForResult(intent1, REQUEST_CODE_VIDEO_SELECT);
                        break;
                }
            }
        });
        selectPicDialog.show();
    }

    /**
     * Built on the thread that constructs the activity, the main thread, so upload callbacks are
     * applied to views here whatever thread they run on. Progress shows the overlay and the ring,
     * success stores the location and reveals the delete button, and failure resets the whole
     * video area.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UPDATE_PROGRESS:
                    videoBgMengban.setVisibility(View.VISIBLE);
                    roundProgressBar.setVisibility(View.VISIBLE);
                    // arg1 carries the 0 to 100 percentage computed in onProgress.
                    roundProgressBar.setProgress(msg.arg1);
                    break;
                case UPDATE_SUCCESS:
                    showToast(getString(R.string.upload_video_success_tip));
                    // This is the only place vurl gets a value, and publishInfo waits for it.
                    vurl = (String) msg.obj;
                    videoBgMengban.setVisibility(View.GONE);
                    roundProgressBar.setVisibility(View.GONE);
                    videoDelView.setVisibility(View.VISIBLE);
                    break;
                case UPDATE_FAIL:
                    showToast(getString(R.string.upload_video_fail));
                    initVideoUI();
                    break;
            }
        }
    };

    /**
     * Starts an upload only when a file is selected. onPrepare saves the OSS task so cancelTask
     * can stop it. Each callback posts a message instead of touching views, and skips posting once
     * cancelTask has cleared mHandler.
     */
    private void uploadToOss(){
        if(!TextUtils.isEmpty(filePath)){
            OssUploadManagerNew manager = new OssUploadManagerNew(this, null, filePath, new OssUploadManagerNew.UploadCallBack() {
                @Override
                public void onPrepare(OSSAsyncTask resumableTask ) {
                    mOSSAsyncTask =resumableTask;
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {
                    if(mHandler != null){
                        // The ratio is computed in floating point before the cast, so it is not
                        // lost to integer division; for example, 512 of 2048 gives 0.25 times 100,
                        // which is 25.
                        int progress = (int)(Float.valueOf(""+currentSize)/totalSize*100);
                        Message message = new Message();
                        message.what = UPDATE_PROGRESS;
                        message.arg1 = progress;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void onSuccess(String location) {
                    if(mHandler != null){
                        Message message = new Message();
                        message.what = UPDATE_SUCCESS;
                        message.obj = location;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure() {
                    if(mHandler != null){
                        Message message = new Message();
                        message.what = UPDATE_FAIL;
                        mHandler.sendMessage(message);
                    }
                }
            });
            manager.uploadVideoToOss();
        }
    }


    /**
     * Turns a MediaStore video Uri into a duration and a thumbnail, then refreshes the preview.
     * The row id comes from stripping "/external/video/media/" off the decoded path. A path in any
     * other form leaves extra text in the id and matches no row, and then no refresh or upload
     * follows.
     */
    private void decodeMediaInfo(Uri uri) {
        if(uri != null){
            String path = uri.getEncodedPath();
            if(!TextUtils.isEmpty(path)){ //path:"/external/video/media/38731"
                //path解码
                path = Uri.decode(path);
                String id = path.replace("/external/video/media/", "");
                Logger.i(TAG,"path = " + path);

                Cursor cursor = null;
                Cursor thumbcursor = null;

                try {
                    String[] projection = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION };
                    // Selects the row with that _id; its duration in milliseconds becomes vtime.
                    cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_id=?",new String[] { id }, null );
                    if(cursor != null && cursor.getCount() > 0){
                        while (cursor.moveToNext()){
                            int videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));

                            vtime = Utils.millisToString(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));

                            try {
                                String[] projthumb = new String[]{ MediaStore.Video.Thumbnails.DATA };
                                // Thumbnails live in a separate table keyed by VIDEO_ID, so the
                                // _id read from the first query is reused here.
                                thumbcursor = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projthumb, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[] { videoId+"" }, null );
                                // The first thumbnail row is enough; without one,
                                // refreshVideoUI(true) reads the cover from the video file
                                // instead.
                                if(thumbcursor != null && thumbcursor.getCount() > 0){
                                    thumbcursor.moveToFirst();
                                    thumb = thumbcursor.getString(thumbcursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                                    refreshVideoUI(false);//媒体库里有缩略图
                                }else{
                                    refreshVideoUI(true);//无缩略图，从视频文件中读取
                                }
                            }finally {
                                // Closed on each pass, because the outer loop reassigns the
                                // variable on every row.
                                if(thumbcursor != null){
                                    thumbcursor.close();
                                }
                            }
                        }
                    }
                }finally {
                    // Closed even when a query or refreshVideoUI throws.
                    if(cursor != null){
                        cursor.close();
                    }
                }
            }
        }
    }


    /**
     * Backs the image grid with two parallel lists kept at the same indexes: the picked items for
     * display and their compressed files for upload. The picker limit caps it at five images, and
     * while there are fewer a trailing cell acts as the add button.
     */
    public class GridAdapter extends BaseAdapter {
        private ArrayList<ImageItem> mImages = new ArrayList<>();
        private ArrayList<File> compressFiles = new ArrayList<>();
        private Context mContext;
        private LayoutInflater layoutInflater;

        public GridAdapter(Context context) {
            this.mContext = context;
            layoutInflater = LayoutInflater.from(mContext);
        }

        /**
         * Appends the new picks, then clears and rebuilds every compressed file, naming them
         * /publish/img1 upward. For example, with two images shown and one more picked, all three
         * are recompressed as img1 to img3, so the files keep matching mImages by index. A null
         * list changes nothing.
         */
        public void setDataList( ArrayList<ImageItem> list) {
            if (list != null) {
                mImages.addAll(list);
                notifyDataSetChanged();
                int  i = 0;
                compressFiles.clear();
                for (ImageItem imageItem : mImages) {
                    Bitmap map = Util.loadBitmap(PublishQuanZhiActivity.this, Uri.fromFile(new File(imageItem.path)));
                    i ++;
                    File compress_file = Util.compressImage(map, "/publish/img" + i, 0);
                    compressFiles.add(compress_file);
                }
            }
        }

        public ArrayList<File> getList(){
            return compressFiles;
        }

        @Override
        public int getCount() {
            // Five images fill the grid; with fewer, one extra cell holds the add button. For
            // example, three images give four cells, with the add cell at position 3.
            return mImages.size() == 5 ? mImages.size() : mImages.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Builds one cell: an image with a delete icon, or the add button in the last cell of a
         * grid that is not full.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View holderView = null;
            ImageViewHolder holder = null;
            if (holderView == null) {
                holderView = layoutInflater.inflate(R.layout.publish_image_picker_item, null);
                holder = new ImageViewHolder();
                holder.imageView = (ImageView) holderView.findViewById(R.id.image);
                holder.delView = (ImageView) holderView.findViewById(R.id.imag_del);
                holderView.setTag(holder);
            } else {
                holder = (ImageViewHolder) holderView.getTag();
            }

            int  size = mImages.size();
            // size equals getCount() only when the grid holds five images, so every position is an
            // image.
            if (size == getCount() ){
                ImageItem imageItem = mImages.get(position);
                GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext,holder.imageView,imageItem.path,R.drawable.imgae_default_icon);
            } else if (position < size){
                ImageItem imageItem = mImages.get(position);
                GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext,holder.imageView,imageItem.path,R.drawable.imgae_default_icon);
            } else {
                // In a grid that is not full, the last cell is the add button and hides its delete
                // icon.
                holder.imageView.setBackgroundResource(R.drawable.publish_add_image_icon);
                holder.delView.setVisibility(View.GONE);
            }

            holder.delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing the same position from both lists keeps the compressed files
                    // aligned with the images shown.
                    mImages.remove(position);
                    compressFiles.remove(position);
                    notifyDataSetChanged();
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the add cell opens the picker, and the limit is the number of free
                    // slots; for example, two images allow three more.
                    if (position == getCount() - 1) {
                         if ( mImages.size() != getCount() ){
                             ImagePicker imagePicker = ImagePicker.getInstance();
                             imagePicker.setSelectLimit(5 - mImages.size());
                             Intent intent = new Intent(PublishQuanZhiActivity.this, ImageGridActivity.class);
                             startActivityForResult(intent, IMAGE_PICKER);
                         }
                    }
                }
            });
            return holderView;
        }
    }
    /**
     * The pair of views for one grid cell, stored as the cell's tag.
     */
    public class ImageViewHolder {
        private ImageView imageView;
        private ImageView delView;
    }

}
