/*
 * Shows a single-column list of in-progress uploads followed by videos already on the server. The
 * upload rows come from an app-level cache and are updated by EventBus events, while the uploaded
 * rows are fetched page by page from the server. Every bind of an upload row that has not failed
 * queues a handler message 200 ms ahead. That message reloads the cache and redraws the list, so
 * progress keeps refreshing for as long as such rows are drawn. Deleting a video opens a bottom
 * dialog, sends a signed request, and on success removes the item from whichever list holds it.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.toujiang.AppContext;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.UpLoadVideoInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.SubscibeVideoListResponse;
import com.v1.toujiang.httpresponse.databean.VideoBean;
import com.v1.toujiang.pay.MD5;
import com.v1.toujiang.util.Utility;
import com.v1.toujiang.videoplay.V1VideoPlayActivity;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.widgets.MyDialog;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadVideoActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private GridLayoutManager mGridLayoutManager;
    private UploadVideoAdapter videoAdapter;

    /**
     * Upload entries. When non-empty they fill the first positions of the adapter. This reference
     * is replaced whenever the cache is read, so never keep a copy of it.
     */
    private ArrayList<UpLoadVideoInfo> uploadList = new ArrayList<>();
    /**
     * Server videos, plus finished uploads inserted at index 0 by setToDown. The adapter places
     * these after the upload entries.
     */
    private ArrayList<VideoBean> videoList = new ArrayList<>();
    private View empty_content;
    private TextView tv_main_title;
    private ImageView iv_edit;
    private UpLoadVideoInfo lastLoadVideoInfo;

    MyDialog dialogCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadvideo);
        // Registration here and unregistration in onDestroy bound the period during which
        // receiveUpload can touch the views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the polling loop driven by handler, so no cache reload or redraw runs after the
        // activity is destroyed.
        handler.removeMessages(0);
    }

    /**
     * Runs on the main thread, so it can edit the lists and the adapter directly. The states used
     * are -1 queued, 0 uploading, 1 finished and 2 failed, matching the labels in
     * onBindViewHolder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpload(UpLoadVideoInfo upLoadVideoInfo) {
        if (upLoadVideoInfo != null) {
            switch (upLoadVideoInfo.getState()) {
                case -1:
                    // The new entry is saved back to the cache right away, so the next handler
                    // reload still contains it.
                    uploadList.add(upLoadVideoInfo);
                    AppContext.getInstance().setUploadVideoCache("uploadvideo", uploadList);
                    empty_content.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // Cancels every pending poll, so a cache reload cannot replace uploadList
                    // while the finished entry is moved out of it.
                    handler.removeMessages(0);
                    if (uploadList != null && uploadList.size() > 0) {
                        for (int i = 0; i < uploadList.size(); i++) {
                            if (uploadList.get(i).getVideoId().equals(upLoadVideoInfo.getVideoId())) {
                                uploadList.get(i).setCurrentSize(upLoadVideoInfo.getCurrentSize());
                                uploadList.get(i).setState(upLoadVideoInfo.getState());
                                UpLoadVideoInfo loadVideoInfo = uploadList.get(i);
                                // The finished upload moves to the top of the uploaded section,
                                // then leaves the upload section.
                                setToDown(upLoadVideoInfo);
                                uploadList.remove(loadVideoInfo);
                            }
                        }
                    }
                    break;
                case 2:
                    // A failed upload cancels pending polls. Rows in state 2 never schedule new
                    // ones, but other active rows re-arm the poll on their next bind.
                    handler.removeMessages(0);
                    break;
            }
            // Redraws for any non-null event, including states with no case here.
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Converts an upload entry into a server-style row. Status "1" is not the "4" that
     * onBindViewHolder needs for a play count and for playback, so the row shows its success
     * message and cannot be played until a page-0 refresh replaces videoList with server data.
     */
    private void setToDown(UpLoadVideoInfo loadVideoInfo) {
        VideoBean videoBean = new VideoBean();
        videoBean.setVid(loadVideoInfo.getVideoId());
        videoBean.setTitle(loadVideoInfo.getTitle());
        videoBean.setPic(loadVideoInfo.getVideoCover());
        // The duration is formatted through its string form, the same way as for upload rows in
        // the adapter.
        videoBean.setDuration(Utility.getDuration(loadVideoInfo.getDuration() + ""));
        videoBean.setStatusMessage("上传成功");
        videoBean.setStatus("1");
        videoList.add(0, videoBean);
    }

    @Override
    protected void initView() {
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.classify_refresh);
        mRecyclerView = (RecyclerView) mTwinklingRefreshLayout.findViewById(R.id.classify_recyclerview);
        empty_content = findViewById(R.id.empty_content);
        iv_edit = (ImageView) findView(R.id.iv_edit);
        iv_edit.setImageResource(R.drawable.icon_upload);
        iv_edit.setVisibility(View.VISIBLE);
        tv_main_title = (TextView) findView(R.id.tv_main_title);
        tv_main_title.setText(R.string.upload_video);
        tv_main_title.setVisibility(View.VISIBLE);
        //创建单列布局
        mGridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        //给RecyclerView设置布局管理器
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        videoAdapter = new UploadVideoAdapter();
        mRecyclerView.setAdapter(videoAdapter);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at page 0. onResponse then clears videoList before
                // adding the first page.
                mTwinklingRefreshLayout.finishLoadmore();
                page = 0;
                getUploadVideoList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more keeps the current page, which onResponse advances only after a
                // non-empty page.
                mTwinklingRefreshLayout.finishRefreshing();
                getUploadVideoList();
            }
        });
        // Starts a refresh at once, so the first page loads without a manual pull.
        mTwinklingRefreshLayout.startRefresh();
    }

    @Override
    protected void initData() {
        // Replaces the field's initial empty list with the cached one. The null checks in the rest
        // of the class cover a missing cache entry.
        uploadList = (ArrayList<UpLoadVideoInfo>) AppContext.getInstance().getUploadVideoCache("uploadvideo");
        if (uploadList != null && uploadList.size() > 0) {
            for (int i = 0; i < uploadList.size(); i++) {
                // Drops entries already marked finished. Those uploads are listed by the server,
                // so keeping them would show them twice.
                if (uploadList.get(i).getState() == 1) {
                    lastLoadVideoInfo = uploadList.get(i);
                    uploadList.remove(uploadList.get(i));
                    // Steps back one index because remove shifts the following entries left.
                    // Without it, the entry right after a removed one would be skipped.
                    i--;
                }
            }
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title-bar button and the empty placeholder both open the same video selection
        // screen.
        findViewById(R.id.ll_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UploadVideoActivity.this, SelectUploadVideoActivity.class);
                startActivity(intent);
            }
        });
        empty_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UploadVideoActivity.this, SelectUploadVideoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Index of the next server page to request. It is reset to 0 on refresh.
     */
    private int page = 0;

    /**
     * 获取已上传的视频列表
     */
    private void getUploadVideoList() {
        V1VideoHttpApi.getInstance().getUploadVideoList(LoginInfo.getInstance().getToken(), page, new GenericsCallback<SubscibeVideoListResponse>(new JsonGenericsSerializator()) {

            // Runs after success and after failure alike, so both refresh indicators always stop.
            @Override
            public void onAfter(int id) {
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.finishLoadmore();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the lists are left unchanged. Only the empty placeholder and the list
                // visibility are recomputed.
                if (videoList.size() == 0 && uploadList.size() == 0) {
                    empty_content.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    empty_content.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(SubscibeVideoListResponse response, int id) {
                // A response without data changes nothing, not even the placeholder.
                if (response.getBody().getData() != null) {
                    ArrayList<VideoBean> dataList = (ArrayList<VideoBean>) response.getBody().getData().getVideo_list();
                    if (page == 0) {
                        videoList.clear();
                    }
                    if (dataList != null && dataList.size() > 0) {
                        videoList.addAll(dataList);
                        // The page advances only when items arrived, so a later load-more asks for
                        // the same index again after an empty page.
                        page++;
                    }
                    // The placeholder appears only when both lists are empty. For example, 0
                    // uploads and 0 server videos show the placeholder, while 1 upload and 0
                    // videos show the list.
                    if (videoList.size() == 0 && uploadList.size() == 0) {
                        empty_content.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        empty_content.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    videoAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Any earlier dialog is dismissed first, so at most one delete dialog exists at a time.
     */
    private void dialogDeleteVideo(final String vid) {
        if (dialogCommon != null) {
            dialogCommon.dismiss();
            dialogCommon = null;
        }
        dialogCommon = new MyDialog(this, R.style.dialog_headsetting);
        LinearLayout linearlayout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_delete_video, null);

        // A minimum width far beyond any screen makes the content stretch across the whole dialog
        // window.
        linearlayout.setMinimumWidth(10000);
        WindowManager.LayoutParams layoutparams = dialogCommon.getWindow().getAttributes();
        layoutparams.x = 0; //设置x坐标
        layoutparams.y = -1000; //设置y坐标
        // Bottom gravity anchors the dialog to the bottom of the screen, and the x and y values
        // here are applied with it.
        layoutparams.gravity = Gravity.BOTTOM;
        dialogCommon.onWindowAttributesChanged(layoutparams);
        dialogCommon.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        dialogCommon.setContentView(linearlayout);
        dialogCommon.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts. The lists change only later, when
                // the server confirms.
                dialogCommon.dismiss();
                deleteVideo(vid);
            }
        });
        dialogCommon.findViewById(R.id.tv_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCommon.dismiss();
            }
        });

        dialogCommon.show();
    }

    /**
     * 删除上传视频
     */
    private void deleteVideo(final String vid) {
        // The timestamp is in whole seconds. For example, 1500 ms gives 1, so the string becomes
        // vid_1_ followed by the fixed suffix. That string is MD5-hashed, and the server receives
        // both tm and the hash.
        long tm = System.currentTimeMillis() / 1000;
        String str = vid + "_" + tm + "_SIGN_SALT_PLACEHOLDER";
        String key = MD5.getMessageDigest(str);
        V1VideoHttpApi.getInstance().deleteUploadVideo(LoginInfo.getInstance().getToken(), vid, "" + tm, key, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(MessageResponse response, int id) {
                // Any header status other than 1 leaves both lists and the view unchanged.
                if (response.getHeader().getStatus() != 1) {
                    return;
                }
                // The video may be in either list. Only the first match in each list is removed.
                if (uploadList != null) {
                    for (int i = 0; i < uploadList.size(); i++) {
                        if (vid.equals(uploadList.get(i).getVideoId())) {
                            uploadList.remove(i);
                            break;
                        }
                    }
                }
                for (int i = 0; i < videoList.size(); i++) {
                    if (vid.equals(videoList.get(i).getVid())) {
                        videoList.remove(i);
                        break;
                    }
                }

                if (videoList.size() == 0 && uploadList.size() == 0) {
                    empty_content.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    empty_content.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                videoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Polling target. Message 0 re-reads uploadList from the cache and redraws. That redraw
     * rebinds the upload rows, which queue the next message, so the loop lasts as long as any
     * drawn upload row has not failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Swapping in the cached list is how progress written to the cache elsewhere
                    // reaches the screen.
                    uploadList = (ArrayList<UpLoadVideoInfo>) AppContext.getInstance().getUploadVideoCache("uploadvideo");
                    videoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private boolean isFirstGetData = true;

    /**
     * Adapter positions 0 to uploadList.size()-1 are uploads, and the rest map to videoList
     * shifted by that size. With 2 uploads and 3 videos, getItemCount is 5, position 3 shows
     * videoList[1], and position 2 carries the uploaded-section header.
     */
    public class UploadVideoAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(UploadVideoActivity.this).inflate(R.layout.item_video_upload, parent, false);
            return new UploadHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            UploadHolder uploadHolder = (UploadHolder) holder;
            // Exactly one of videoBean and upLoadVideoInfo ends up non-null. The cover click
            // relies on a null videoBean for upload rows.
            final VideoBean videoBean;
            UpLoadVideoInfo upLoadVideoInfo = null;
            if (uploadList != null && uploadList.size() > 0) {
                if (position < uploadList.size()) {
                    upLoadVideoInfo = uploadList.get(position);
                    videoBean = null;
                } else {
                    videoBean = videoList.get(position - uploadList.size());
                }
            } else {
                videoBean = videoList.get(position);
            }
            // Puts the uploaded-section header on the first server row. If there are no uploads,
            // that is position 0.
            if (uploadList != null && uploadList.size() > 0) {
                if (position == uploadList.size()) {
                    uploadHolder.tv_list_title.setVisibility(View.VISIBLE);
                    uploadHolder.tv_list_title.setText(R.string.had_upload);
                } else {
                    uploadHolder.tv_list_title.setVisibility(View.GONE);
                }
            } else {
                if (position == 0) {
                    uploadHolder.tv_list_title.setVisibility(View.VISIBLE);
                    uploadHolder.tv_list_title.setText(R.string.had_upload);
                } else {
                    uploadHolder.tv_list_title.setVisibility(View.GONE);
                }
            }
            // This is the same as position < uploadList.size(). Position 0 then gets the
            // upload-list header instead of the one set above.
            if (uploadList != null && uploadList.size() > 0 && uploadList.size() >= position + 1) {
                if (position == 0) {
                    uploadHolder.tv_list_title.setVisibility(View.VISIBLE);
                    uploadHolder.tv_list_title.setText(R.string.upload_list);
                } else {
                    uploadHolder.tv_list_title.setVisibility(View.GONE);
                }
                uploadHolder.tv_title.setText(upLoadVideoInfo.getTitle());
                uploadHolder.iv_delete.setVisibility(View.GONE);
                uploadHolder.item_upload_progress.setVisibility(View.VISIBLE);
                uploadHolder.tv_date.setVisibility(View.GONE);
                uploadHolder.tv_duration.setText(Utility.getDuration(upLoadVideoInfo.getDuration() + ""));
                if (upLoadVideoInfo.getCurrentSize() != 0) {
                    // The current size is converted to float first, so the division is not integer
                    // division. For example, 512 of 2048 gives 0.25 × 100 = 25. A current size of
                    // zero is set to 0 directly, without dividing.
                    int progress = (int) (Float.valueOf(upLoadVideoInfo.getCurrentSize() + "") / upLoadVideoInfo.getFileLength() * 100);
                    uploadHolder.item_upload_progress.setProgress(progress);
                } else {
                    uploadHolder.item_upload_progress.setProgress(0);
                }
                // 未失败时定时刷新上传进度
                if (upLoadVideoInfo.getState() != 2) {
                    // One message is queued per bound active row, so several can be pending at
                    // once. A single removeMessages(0) clears all of them.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.arg1 = position;
                    handler.sendMessageDelayed(msg, 200);
                }
                ImageLoader.getInstance().displayImage(upLoadVideoInfo.getVideoCover(), uploadHolder.iv_cover, Constant.VIDEO_10_16_OPTION);
                // Only queued (-1) and failed (2) uploads show the delete icon. It is hidden for
                // uploading and finished ones.
                switch (upLoadVideoInfo.getState()) {
                    case -1:
                        uploadHolder.tv_state.setText("等待中");
                        uploadHolder.iv_delete.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        uploadHolder.tv_state.setText(R.string.uploading);
                        break;
                    case 1:
                        uploadHolder.tv_state.setText("上传成功");
                        break;
                    case 2:
                        uploadHolder.tv_state.setText("上传失败");
                        uploadHolder.iv_delete.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                uploadHolder.iv_delete.setVisibility(View.VISIBLE);
                uploadHolder.tv_date.setVisibility(View.VISIBLE);
                uploadHolder.item_upload_progress.setVisibility(View.GONE);
                uploadHolder.tv_title.setText(videoBean.getTitle());
                uploadHolder.tv_date.setText(videoBean.getCreate_time());
                uploadHolder.tv_duration.setText(videoBean.getDuration());
                // Status "4" shows the play count. Any other status shows the server's status
                // message.
                if (videoBean.getStatus().equals("4")) {
                    uploadHolder.tv_state.setText(videoBean.getPlayNum() + "次播放");
                } else {
                    uploadHolder.tv_state.setText(videoBean.getStatusMessage());
                }
                GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(UploadVideoActivity.this, uploadHolder.iv_cover, videoBean.getPic(), R.drawable.icon_default_img_16_9);
            }
            uploadHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is resolved when the click happens, using the position captured at
                    // bind time and the lists as they are at that moment.
                    String vid ;
                    if (uploadList != null && uploadList.size() > 0) {
                        if (position <= uploadList.size() - 1) {
                            vid=uploadList.get(position).getVideoId();
                        } else {
                            vid=videoList.get(position - uploadList.size()).getVid();
                        }
                    } else {
                        vid=videoList.get(position).getVid();
                    }
                    dialogDeleteVideo(vid);


                }
            });
            uploadHolder.iv_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only server videos with status "4" open the player. Upload rows have no
                    // videoBean, so taps on their cover do nothing.
                    if (videoBean != null && videoBean.getStatus().equals("4")) {
                        if (videoBean != null) {
                            SwitchVideoModel videoModel = new SwitchVideoModel(videoBean.getTitle(), videoBean.getUrl(), videoBean.getPic());
                            videoModel.setVid(videoBean.getVid());
                            videoModel.setComeFrom(6);
                            videoModel.setSource(16);
                            V1VideoPlayActivity.goToVideoPlayer(UploadVideoActivity.this, videoModel);
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // When uploadList is null or empty, only server videos are counted, which matches the
            // index mapping in onBindViewHolder.
            return uploadList != null && uploadList.size() > 0 ? uploadList.size() + videoList.size() : videoList.size();
        }

        /**
         * Looks up each row's views once, when the holder is created, so binds reuse them instead
         * of searching the layout again.
         */
        class UploadHolder extends RecyclerView.ViewHolder {
            public View item, ll_delete;
            public TextView tv_list_title, tv_title, tv_duration, tv_state, tv_date;
            public ImageView iv_cover, iv_delete;
            public ProgressBar item_upload_progress;

            public UploadHolder(View itemView) {
                super(itemView);
                tv_list_title = (TextView) itemView.findViewById(R.id.tv_list_title);
                iv_cover = (ImageView) itemView.findViewById(R.id.iv_cover);
                iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
                tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_state = (TextView) itemView.findViewById(R.id.tv_state);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                ll_delete = itemView.findViewById(R.id.ll_delete);
                item = itemView.findViewById(R.id.item);
                item_upload_progress = (ProgressBar) itemView.findViewById(R.id.item_upload_progress);
            }
        }
    }
}
