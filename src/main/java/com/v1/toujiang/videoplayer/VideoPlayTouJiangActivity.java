/*
 * Runs one video detail screen: it plays the video, shows a detail header, a paged comment list
 * and a bottom action bar, and puts a price overlay over paid content that hasn't been bought.
 * onCreate reads a SwitchVideoModel from the intent, initView builds the views, and init
 * configures the player and calls getContentDetail. The detail response either shows the price
 * overlay or calls getVideoUrl, which passes the URL to updateVideoInfo to set up and start
 * playback, and it also loads the first comment page. The one videoModel object, mDetailBean and
 * the last_id cursor are shared by every callback, and a handler loop reports play progress every
 * five seconds while playback runs. When a video completes and the detail has a next_aid, the same
 * model is pointed at that id and the whole detail-to-URL chain runs again.
 */
package com.v1.toujiang.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.common.core.scrollable.ScrollableLayout;
import com.common.core.utils.NetworkUtils;
import com.common.core.utils.ToastUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.request.RequestCall;
import com.common.http.basecore.utils.LogInfo;
import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.PayDetailActivity;
import com.v1.toujiang.adapter.VideoCommentNewAdapter;
import com.v1.toujiang.domain.EventLessonBuySuccess;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.CommentDataResponse;
import com.v1.toujiang.httpresponse.ContentDataResponse;
import com.v1.toujiang.httpresponse.UrlResponse;
import com.v1.toujiang.httpresponse.VideoShareDataResponse;
import com.v1.toujiang.httpresponse.VideoUrlResponse;
import com.v1.toujiang.httpresponse.databean.CommentBean;
import com.v1.toujiang.httpresponse.databean.CommentDataBean;
import com.v1.toujiang.httpresponse.databean.ContentDetailBean;
import com.v1.toujiang.httpresponse.databean.EventBusCallBack;
import com.v1.toujiang.httpresponse.databean.VideoShareData;
import com.v1.toujiang.httpresponse.databean.VideoUrlData;
import com.v1.toujiang.interfaces.CommentDataCallBack;
import com.v1.toujiang.pay.MD5;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.PreferencesUtils;
import com.v1.toujiang.util.ShareUtils;
import com.v1.toujiang.util.V1Toast;
import com.v1.toujiang.videoplay.V1StandardVideo;
import com.v1.toujiang.videoplay.listener.SampleListener;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplay.videomodel.VideoModel;
import com.v1.toujiang.videoplayer.ui.CommentEditNewFragment;
import com.v1.toujiang.videoplayer.ui.VideoPlayBottomView;
import com.v1.toujiang.videoplayer.ui.VideoPlayDetailHeadView;
import com.v1.toujiang.view.videocustomerview.VideoLoadingView;
import com.v1.toujiang.widgets.MyDialog;

import java.util.ArrayList;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayTouJiangActivity extends AppCompatActivity {
    /**
     * 传入视频信息的 Intent 参数
     */
    public static final String VIDEO_INFO = "VIDEO_INFO";
    private static final String TAG = "VideoPlayTouJiang";
    /**
     * Request code for the login screen started from the price overlay; onActivityResult fetches
     * the detail again when it returns.
     */
    public static final int PAY_FOR_VIDEO_RESULT = 10;
    /**
     * Message code of the periodic progress report that the handler reposts to itself.
     */
    private static final int SEND_LOG = 7;

    /**
     * Delay in milliseconds between progress reports, so the loop sends one roughly every 5 s.
     */
    private static final int sLogTimeout = 5000;

    /**
     * The screen most recently created; set in onCreate and cleared in onDestroy, so
     * goToVideoPlayer can finish the old screen before opening a new one.
     */
    private static VideoPlayTouJiangActivity instance;
    private V1StandardVideo videoPlayer;

    private OrientationUtils orientationUtils;

    /**
     * Last play URL returned by either URL endpoint.
     */
    private String url;
    /**
     * Random id made once in onCreate and sent with every play report from this screen, including
     * reports after auto-advancing to the next video.
     */
    private String mUuid;
    /**
     * Source copied from the model at creation; only used in play reports, while the source-17
     * checks read the model directly.
     */
    private int source;

    /**
     * Set on the first onPrepared and never cleared; together with isPause it decides whether
     * rotation changes full screen.
     */
    private boolean isPlay;
    /**
     * True from onPause until an onResume that is not a return from the person home screen.
     */
    private boolean isPause;

    private ScrollableLayout scrollableLayout;

    private VideoPlayBottomView videoPlayBottomView;

    private VideoPlayDetailHeadView playDetailHeadView;

    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    private VideoCommentNewAdapter mVideoCommentAdapter;
    private TextView commentsEmptyTv;
    /**
     * The single model object for this screen; its aid, url, name and position are rewritten in
     * place as playback advances, and the player is set up from it.
     */
    private SwitchVideoModel videoModel;
    /**
     * Pending requests: 1 is the detail, 2 a comment page, 3 the play URL. cancelTask cancels all
     * of them, and requestCall2 is also cancelled before the comments reload after a post.
     */
    private RequestCall requestCall1, requestCall2, requestCall3;
    /**
     * Set when the pay screen is opened; the next onResume fetches the detail again, posts a buy
     * event and clears it.
     */
    private boolean isGo2Pay;
    /**
     * Written by the player through the completion callback; while it is true, back presses are
     * ignored.
     */
    private boolean isWaitLoading = false;

    /**
     * If set, it is called with true once after a comment is posted, then cleared so it never
     * fires twice.
     */
    private EventBusCallBack mEventBusCallBack;

    /**
     * Returns null when no screen is alive.
     */
    public static VideoPlayTouJiangActivity getInstance() {
        return instance;
    }

    public SwitchVideoModel getVideoModel() {
        return videoModel;
    }

    /**
     * Does nothing for a null model or one with an empty aid. NEW_TASK lets a non-activity context
     * start the screen, and any existing instance is finished first so the new intent replaces it.
     */
    public static void goToVideoPlayer(Context activity, SwitchVideoModel videoModel) {
        if (videoModel == null || TextUtils.isEmpty(videoModel.getAid()))
            return;

        Intent intent = new Intent(activity, VideoPlayTouJiangActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(VIDEO_INFO, videoModel);
        if (getInstance() != null) {
            getInstance().finish();
        }
        activity.startActivity(intent);
    }

    public boolean isWaitLoading() {
        return isWaitLoading;
    }

    public void setWaitLoading(boolean waitLoading) {
        isWaitLoading = waitLoading;
    }

    /**
     * The comment button opens a new comment with an empty id and nickname. The message button
     * scrolls the outer layout by the header's measured height, so the comment list reaches the
     * top.
     */
    private VideoPlayBottomView.VideoBottomEventNewCallBack videoBottomEventNewCallBack = new VideoPlayBottomView.VideoBottomEventNewCallBack() {
        @Override
        public void commentsClick() {
            showSendCommentDialog("", "");
        }

        @Override
        public void messageClick() {
            scrollableLayout.scrollTo(0, playDetailHeadView.getMeasuredHeight());
        }
    };

    /**
     * Reply target remembered while the user is sent to log in; request code 109 in
     * onActivityResult reopens the dialog with them.
     */
    private String mCommentId, mReplyName;
    /**
     * The progress view is shown only until the first detail loads; later reloads (after payment
     * or for the next video) run without it.
     */
    private boolean isFirstIn = true;

    private CommentEditNewFragment mCommentEditFragment;
    /**
     * Comment paging cursor: "0" requests the first page and replaces the list; after each
     * non-empty page it becomes the id of that page's last comment.
     */
    private String last_id = "0";
    /**
     * Set when returning from request code 111 so that onResume doesn't resume the player itself;
     * the handler sets up the video again 500 ms later instead.
     */
    private boolean isPersonBack = false;

    @Override
    public void onBackPressed() {
        if (videoPlayer != null && isWaitLoading()) {
            return;
        }
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }

        handler.removeMessages(SEND_LOG);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTask();
        // Cleared so that goToVideoPlayer and getInstance stop handing out this finished screen.
        instance = null;
        EventBus.getDefault().unregister(this);
        if (videoPlayer != null) {
            videoPlayer.getCurrentPositionWhenPlaying();
            videoPlayer.setStandardVideoAllCallBack(null);
            videoPlayer.clearThumbImageView();
        }
        handler.removeMessages(SEND_LOG);
        GSYVideoPlayer.releaseAllVideos();
        GSYPreViewManager.instance().releaseMediaPlayer();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay_toujiang);
        instance = this;
        mUuid = UUID.randomUUID().toString();

        videoModel = (SwitchVideoModel) getIntent().getSerializableExtra(VIDEO_INFO);
        if (videoModel == null) {
            V1Toast.shortT(this, "视频信息有误");
            finish();
            return;
        } else {
            source = videoModel.getSource();
        }

        videoPlayer = (V1StandardVideo) findViewById(R.id.video_player);
        EventBus.getDefault().register(this);
        initView();
        init();
    }

    /**
     * Receives a String event on the main thread. Only when it equals the current aid is the
     * detail fetched again, which refreshes the purchase state and starts the URL fetch if the
     * video is now unlocked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(String aid) {
        if (videoModel != null && videoModel.getAid().equals(aid)) {
            getContentDetail(aid);
        }
    }


    /**
     * Finds the views and wires the bottom bar. For source 17 it hides the like and collect icons
     * and the header's share view. Comments use a one-column vertical grid.
     */
    private void initView() {
        scrollableLayout = ((ScrollableLayout) findViewById(R.id.video_scrollable_layout));
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) mTwinklingRefreshLayout.findViewById(R.id.recyclerview);
        commentsEmptyTv = (TextView) findViewById(R.id.comment_no_content);
        playDetailHeadView = ((VideoPlayDetailHeadView) findViewById(R.id.video_play_head_view));
        videoPlayBottomView = (VideoPlayBottomView) findViewById(R.id.video_play_detail_bottom);
        videoLoadingView = (VideoLoadingView) findViewById(R.id.video_loading_view);
        videoPlayBottomView.setBottomEventCallBack(videoBottomEventNewCallBack);
        if (videoModel.getSource() == 17) {
            videoPlayBottomView.hideZanIcon(true).hideCollectIcon(true);
            playDetailHeadView.hideShareView();
        }

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        mVideoCommentAdapter = new VideoCommentNewAdapter(this);
        mRecyclerView.setAdapter(mVideoCommentAdapter);

        // Pull-to-refresh is off and only load-more is used; each load-more requests the page
        // after last_id.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setOverScrollTopShow(false);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                mTwinklingRefreshLayout.finishRefreshing();
                getCommentList(videoModel.getAid());
            }
        });
        // Registers the refresh layout as the ScrollableLayout's current inner scrollable
        // container.
        scrollableLayout.getHelper().setCurrentScrollableContainer(mTwinklingRefreshLayout);
    }

    /**
     * Sets the model's image as the cover and seeks to the model's saved position, starts with
     * rotation and touch gestures off, and installs every player listener. It ends by requesting
     * the detail, so playback can begin only after the detail and then the URL have arrived.
     */
    private void init() {
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(this, imageView, videoModel.getImgUrl(), R.drawable.icon_videoplayer_bg);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.setSeekOnStart(videoModel.getPosition());
        videoPlayer.getBackView().setVisibility(View.VISIBLE);

        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置旋转
        orientationUtils.setEnable(false);
        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(false);

        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setShowFullAnimation(false);

        videoPlayer.setNeedLockFull(false);

        videoPlayer.setCompletionCallBack(mOnCompletionCallBack);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orientationUtils is first told the button was clicked, then the player opens
                // window full screen.
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(VideoPlayTouJiangActivity.this, true, true);
            }
        });

        // Drives the progress reports. onPrepared sends flag "0" at time 0 and starts the loop;
        // auto-completion sends flag "2" with the duration in seconds; errors and stop cancel the
        // loop; resume restarts it.
        videoPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                isPlay = true;
                LogInfo.log("start", videoPlayer.getCurrentPositionWhenPlaying() + "");
                videoPlayUpToServer("0", "0");
                // Removing first leaves at most one pending report, so a second prepare can't
                // start a second overlapping loop.
                handler.removeMessages(SEND_LOG);
                handler.sendEmptyMessageDelayed(SEND_LOG, sLogTimeout);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                LogInfo.log("stop", videoPlayer.getDuration() + "");
                // The duration is in milliseconds, so 125000 is sent as "125".
                videoPlayUpToServer("2", videoPlayer.getDuration() / 1000 + "");
                handler.removeMessages(SEND_LOG);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onResumeError(String url, Object... objects) {
                super.onResumeError(url, objects);
                Log.e("resumeurl", url);
                if (!TextUtils.isEmpty(videoModel.getUrl())) {
                    updateVideoInfo(videoModel.getUrl());
                }
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
                handler.removeMessages(SEND_LOG);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                handler.removeMessages(SEND_LOG);
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                handler.removeMessages(SEND_LOG);
                // Stopping ends the local play-time count; onClickResume below starts it again.
                PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountEnd();
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);
                handler.removeMessages(SEND_LOG);
                handler.sendEmptyMessageDelayed(SEND_LOG, sLogTimeout);
                PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountStart();
            }
        });

        // Locking the screen turns orientation sensing off and unlocking turns it back on;
        // onConfigurationChanged reacts to the rotations this allows.
        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });

        videoPlayer.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Buy tap. When logged in and the detail is loaded, the pay screen opens and isGo2Pay
        // makes onResume fetch the detail again; when logged out, login starts for a result that
        // also fetches the detail again. Before the detail arrives a logged-in tap does nothing.
        videoPlayer.getSaleMoneyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginInfo.getInstance().isLogin()) {
                    if (mDetailBean != null) {
                        isGo2Pay = true;
                        PayDetailActivity.launchPayDetailActivity(VideoPlayTouJiangActivity.this, mDetailBean);
                    }
                } else {
                    Intent intent = new Intent(VideoPlayTouJiangActivity.this, LoginActivity.class);
                    startActivityForResult(intent, PAY_FOR_VIDEO_RESULT);
                }
            }
        });
        // Share needs login; a logged-out user is sent to login without a result, so nothing
        // happens on return. A logged-in tap before the detail loads does nothing.
        videoPlayer.getShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginInfo.getInstance().isLogin()) {
                    if (mDetailBean != null) {
                        showShareDialog(mDetailBean.getAid());
                    }
                } else {
                    Intent intent = new Intent(VideoPlayTouJiangActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Opens the report dialog built in showDialog.
        videoPlayer.getDeleteButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // Only source 17 is handled here. States 0 and 6 reset the position to 0 and then fall
        // through into 7's branch; 7 keeps the saved position, so the fresh lesson URL resumes
        // where play stopped, since updateVideoInfo seeks to the model's position. These three
        // states return true and every other case returns false.
        videoPlayer.setOnStartBtnClickListener(new V1StandardVideo.OnStartBtnClickListener() {
            @Override
            public boolean onStartBtnClick() {
                if (videoModel.getSource() == 17) {
                    int currentState = videoPlayer.getCurrentState();
                    Logger.i(TAG, "currentState == " + currentState);
                    switch (currentState) {
                        case 0:
                        case 6:
                            // 从头开始播放
                            videoModel.setPosition(0);
                        case 7:
                            getLessonVideoUrl();
                            return true;
                    }
                }
                return false;
            }
        });

        // Uses the aid from the intent's model.
        getContentDetail(videoModel.getAid());
    }

    /**
     * Ends the local play-time count whenever state is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountEnd();
    }

    /**
     * Empty aids are ignored. The share content is fetched first; the dialog opens only for header
     * status 1 with data, and any other reply or a network error shows the share-failed toast.
     */
    private void showShareDialog(final String aid) {
        if (TextUtils.isEmpty(aid))
            return;
        V1TouJiangHttpApi.getInstance().videoShareContent(aid, new GenericsCallback<VideoShareDataResponse>(new JsonGenericsAlipaySerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(VideoPlayTouJiangActivity.this, R.string.share_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final VideoShareDataResponse response, int id) {
                VideoShareData videoShareData = response.getBody();
                if (1 == response.getHeader().getStatus() && videoShareData.getData() != null) {
                    ShareUtils.getInstance(VideoPlayTouJiangActivity.this).showShareDialog(VideoPlayTouJiangActivity.this, videoShareData.getData(), new ShareUtils.OnShareListener() {
                        @Override
                        public void onSuccess(String platformName) {
                            // A WeChat Moments share also sends the moments report; every
                            // successful share is recorded with addVideoOrNormalShare, with no
                            // callback.
                            if (WechatMoments.NAME.equals(platformName)) {
                                reportMomentsShareSuccess();
                            }
                            V1TouJiangHttpApi.getInstance().addVideoOrNormalShare(aid, null);
                            Toast.makeText(VideoPlayTouJiangActivity.this, R.string.share_success, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            Toast.makeText(VideoPlayTouJiangActivity.this, R.string.share_fail, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(VideoPlayTouJiangActivity.this, R.string.cancel_share, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(VideoPlayTouJiangActivity.this, R.string.share_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Last successfully loaded detail, null until the first response. Pay, share, both URL paths,
     * updateVideoInfo, the progress report and next-video logic all read it.
     */
    private ContentDetailBean mDetailBean;

    private VideoLoadingView videoLoadingView;

    /**
     * Source 17 uses the lesson endpoint with the model's parent id and the model's aid instead of
     * the parameter; callers set that aid first, as the next-video path does. Both branches treat
     * an error or missing data as empty and, on data, store the bean, choose share visibility from
     * is_vip, gate playback and load comments.
     */
    private void getContentDetail(String aid) {
        if (videoModel.getSource() == 17) {
            requestCall1 = V1TouJiangHttpApi.getInstance().getLessonOneDetail(videoModel.getParentId(), videoModel.getAid(), new GenericsCallback<ContentDataResponse>(new JsonGenericsAlipaySerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    videoLoadingView.emptyViewVisible();
                }

                // onBefore shows the progress view only before the first successful load.
                @Override
                public void onBefore(Request request, int id) {
                    if (isFirstIn) {
                        videoLoadingView.progressVisible();
                    }
                }

                @Override
                public void onResponse(ContentDataResponse response, int id) {
                    ContentDetailBean detailBean = response.getBody().getData();
                    if (detailBean != null) {
                        videoLoadingView.setVisibility(View.GONE);
                        isFirstIn = false;
                        // Fixed values are written into the lesson bean before it is stored and
                        // handed to the pay screen; with charge_type "1" the price text branch
                        // below is the one taken.
                        detailBean.setIs_mine("1");
                        detailBean.setCharge_type("1");
                        detailBean.setEl_type("4");
                        detailBean.setPay_channel("2");
                        detailBean.setExpertId(videoModel.getExpertId());

                        mDetailBean = detailBean;
                        // Share is offered only when is_vip is "0", both in the header and on the
                        // player.
                        if ("0".equals(detailBean.getIs_vip())) {
                            playDetailHeadView.showShareView();
                            videoPlayer.getShareButton().setVisibility(View.VISIBLE);
                        } else {
                            playDetailHeadView.hideShareView();
                            videoPlayer.getShareButton().setVisibility(View.GONE);
                        }

                        // Locked means is_buy "0" with is_vip "1": controls, start button and
                        // loading bar are hidden and the price overlay shows the price for charge
                        // type "1" or the points amount for "2". Any other combination fetches the
                        // URL and shows the controls.
                        if (detailBean.getIs_buy().equals("0") && detailBean.getIs_vip().equals("1")) {
                            videoPlayer.getBottomCtrollView().setVisibility(View.GONE);
                            videoPlayer.getStartButton().setVisibility(View.GONE);
                            videoPlayer.getSaleMoneyView().setVisibility(View.VISIBLE);
                            videoPlayer.getLoadingBar().setVisibility(View.GONE);
                            if ("1".equals(detailBean.getCharge_type())) {
                                videoPlayer.getSaleMoneyText().setText(getResources().getString(R.string.pay_price, detailBean.getPrice()));
                            } else if ("2".equals(detailBean.getCharge_type())) {
                                videoPlayer.getSaleMoneyText().setText(getResources().getString(R.string.pay_vest_coin, detailBean.getIntegral()));
                            }
                        } else {
                            getVideoUrl(videoModel.getAid());
                            videoPlayer.getBottomCtrollView().setVisibility(View.VISIBLE);
                            videoPlayer.getStartButton().setVisibility(View.VISIBLE);
                            videoPlayer.getSaleMoneyView().setVisibility(View.GONE);
                            videoPlayer.getLoadingBar().setVisibility(View.VISIBLE);
                        }
                        playDetailHeadView.setData(detailBean);
                        videoPlayBottomView.setBottomData(detailBean);
                        // Comments are loaded with the current last_id; the next-video path resets
                        // it to "0" before calling here.
                        getCommentList(videoModel.getAid());
                    } else {
                        videoLoadingView.emptyViewVisible();
                    }
                }
            });
        } else {
            requestCall1 = V1TouJiangHttpApi.getInstance().getContentDetail(aid, new GenericsCallback<ContentDataResponse>(new JsonGenericsAlipaySerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    videoLoadingView.emptyViewVisible();
                }

                @Override
                public void onBefore(Request request, int id) {
                    if (isFirstIn) {
                        videoLoadingView.progressVisible();
                    }
                }

                @Override
                public void onResponse(ContentDataResponse response, int id) {
                    ContentDetailBean detailBean = response.getBody().getData();
                    if (detailBean != null) {
                        videoLoadingView.setVisibility(View.GONE);
                        isFirstIn = false;
                        mDetailBean = detailBean;

                        if ("0".equals(detailBean.getIs_vip())) {
                            playDetailHeadView.showShareView();
                            // For non-lesson videos the header's own share reports a moments share
                            // when it calls back with type 5 and status 1.
                            playDetailHeadView.setOnShareCallbackListener(new VideoPlayDetailHeadView.OnShareCallbackListener() {
                                @Override
                                public void onShareCallback(int type, int status) {
                                    if (5 == type && 1 == status) {
                                        reportMomentsShareSuccess();
                                    }
                                }
                            });
                            videoPlayer.getShareButton().setVisibility(View.VISIBLE);
                        } else {
                            playDetailHeadView.hideShareView();
                            videoPlayer.getShareButton().setVisibility(View.GONE);
                        }

                        if (detailBean.getIs_buy().equals("0") && detailBean.getIs_vip().equals("1")) {
                            videoPlayer.getBottomCtrollView().setVisibility(View.GONE);
                            videoPlayer.getStartButton().setVisibility(View.GONE);
                            videoPlayer.getSaleMoneyView().setVisibility(View.VISIBLE);
                            videoPlayer.getLoadingBar().setVisibility(View.GONE);
                            if ("1".equals(detailBean.getCharge_type())) {
                                videoPlayer.getSaleMoneyText().setText(getResources().getString(R.string.pay_price, detailBean.getPrice()));
                            } else if ("2".equals(detailBean.getCharge_type())) {
                                videoPlayer.getSaleMoneyText().setText(getResources().getString(R.string.pay_vest_coin, detailBean.getIntegral()));
                            }
                        } else {
                            getVideoUrl(videoModel.getAid());
                            videoPlayer.getBottomCtrollView().setVisibility(View.VISIBLE);
                            videoPlayer.getStartButton().setVisibility(View.VISIBLE);
                            videoPlayer.getSaleMoneyView().setVisibility(View.GONE);
                            videoPlayer.getLoadingBar().setVisibility(View.VISIBLE);
                        }
                        playDetailHeadView.setData(detailBean);
                        videoPlayBottomView.setBottomData(detailBean);
                        getCommentList(videoModel.getAid());
                    } else {
                        videoLoadingView.emptyViewVisible();
                    }
                }
            });
        }
    }

    /**
     * Sends the report with no callback, so its outcome is not handled.
     */
    private void reportMomentsShareSuccess() {
        V1TouJiangHttpApi.getInstance().reportMomentsShareSuccess(videoModel.getAid(), null);
    }

    private void getLessonVideoUrl() {
        // Needs mDetailBean. For source 17 the start button can call this before the detail
        // response has arrived; the tap is then ignored, and the detail response fetches the URL.
        if (mDetailBean == null) {
            return;
        }
        // Uses the parent id, the detail's aid and the model's file id. On success a non-empty URL
        // is stored and played, and an empty one is ignored. A failure only shows a toast.
        requestCall3 = V1TouJiangHttpApi.getInstance().getLessonVideoUrl(videoModel.getParentId(), mDetailBean.getAid(), videoModel.getFileId(), new GenericsCallback<UrlResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast("视频播放地址获取失败");
            }

            @Override
            public void onResponse(UrlResponse response, int id) {
                if (response.getBody().getData() != null) {
                    url = response.getBody().getData().getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        updateVideoInfo(url);
                    }
                }
            }
        });
    }

    /**
     * Source 17 goes to the lesson endpoint. Other sources send a signed request: the timestamp T
     * is in seconds, and the sign is the MD5 of the fixed prefix followed by aid and T; T is sent
     * along with it. Errors are ignored silently, so the player stays set up without a URL.
     */
    private void getVideoUrl(String aid) {
        if (videoModel.getSource() == 17) {
            getLessonVideoUrl();
        } else {
            long timestamp = System.currentTimeMillis() / 1000;
            String sign_old = "YOUR_SIGN_SALT" + aid + timestamp;
            String sign = MD5.getMessageDigest(sign_old);
            requestCall3 = V1TouJiangHttpApi.getInstance().getVideoUrl(aid, sign, timestamp + "", new GenericsCallback<VideoUrlResponse>(new JsonGenericsAlipaySerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(VideoUrlResponse response, int id) {
                    if (response.getBody().getData() != null) {
                        VideoUrlData.VideoUrl videoUrl = response.getBody().getData();
                        if (!TextUtils.isEmpty(videoUrl.getVideo_url())) {
                            url = videoUrl.getVideo_url();
                            updateVideoInfo(videoUrl.getVideo_url());
                        }
                    }
                }
            });
        }
    }

    /**
     * Needs mDetailBean, since it reads the cover image and title from it. It writes the URL and
     * title into the model, sets the player up, and starts playing only on Wi-Fi; on other
     * networks it shows a toast and waits for the user to press start.
     */
    private void updateVideoInfo(String videoUrl) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(this, imageView, mDetailBean.getImageurl(), R.drawable.icon_videoplayer_bg);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.playLoadingProcess(false);
        videoModel.setUrl(videoUrl);
        videoModel.setName(mDetailBean.getTitle());
        // The second argument is false for a URL ending in m3u8 or hls and true for any other URL,
        // so a URL ending in .m3u8 is set up with false.
        videoPlayer.setUp(videoModel, !videoUrl.endsWith("m3u8") && !videoUrl.endsWith("hls"), "");
        if (NetworkUtils.isWifi()) {
            videoPlayer.startPlayLogic();
            if(orientationUtils !=null) {
                orientationUtils.backToProtVideo();
            }
        } else {
            ToastUtils.showToast(R.string.video_play_current_is_not_wifi);
        }
        // Seeks to the model's saved position: the one saved by onPause or the start button, or 0
        // after moving to the next video.
        videoPlayer.setSeekOnStart(videoModel.getPosition());
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
    }

    /**
     * Requests 10 comments after last_id, with type "4" for source 17 and "1" otherwise. onAfter
     * ends both refresh indicators whatever the outcome. An error shows the empty text only if the
     * list is still empty.
     */
    private void getCommentList(String aid) {
        requestCall2 = V1TouJiangHttpApi.getInstance()
                .getVideoCommentList(aid, last_id, videoModel.getSource() == 17 ? "4" : "1", "10", new GenericsCallback<CommentDataResponse>(new JsonGenericsAlipaySerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (null != mVideoCommentAdapter) {
                            if (mVideoCommentAdapter.getItemCount() <= 0) {
                                commentsEmptyTv.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        mTwinklingRefreshLayout.finishRefreshing();
                        mTwinklingRefreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onResponse(CommentDataResponse response, int id) {
                        // Example: with last_id "0", a first page whose last comment id is "857"
                        // replaces the list and sets last_id to "857"; the next load-more appends
                        // the page after "857".
                        ArrayList<CommentBean> commentsList = (ArrayList<CommentBean>) ((CommentDataBean) response.getBody()).getData();
                        if (commentsList != null && commentsList.size() > 0) {
                            if (commentsEmptyTv.getVisibility() != View.GONE) {
                                commentsEmptyTv.setVisibility(View.GONE);
                            }
                            if ("0".equals(last_id)) {
                                mVideoCommentAdapter.setItemList(commentsList);
                            } else {
                                mVideoCommentAdapter.addItems(commentsList);
                            }
                            int size = commentsList.size();
                            last_id = commentsList.get(size - 1).getComment_id();
                        } else {
                            // An empty first page shows the empty text; an empty later page means
                            // there are no more, so load-more is turned off.
                            if ("0".equals(last_id)) {
                                commentsEmptyTv.setVisibility(View.VISIBLE);
                            } else {
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                            }
                        }
                    }
                });
    }

    /**
     * Logged in: the comment fragment is created once and reused, with type 4 for source 17 and 1
     * otherwise. The bottom bar passes an empty id and nickname, and replies pass the comment's id
     * and nickname. Logged out: the target is saved and login starts with request code 109.
     */
    public void showSendCommentDialog(String id, String nickname) {
        if (LoginInfo.getInstance().isLogin()) {
            if (mCommentEditFragment == null) {
                mCommentEditFragment = new CommentEditNewFragment(videoModel.getSource() == 17 ? 4 : 1, this, new CommentDataCallBack() {
                    @Override
                    public void notifyData(String comment_id, String commentContent) {
                        videoPlayBottomView.setCommentNum();
                        if (mEventBusCallBack != null) {
                            mEventBusCallBack.callBack(true);
                        }
                        mEventBusCallBack = null;
                        if (null != mTwinklingRefreshLayout) {
                            // The page in flight is cancelled before the cursor resets, so its
                            // late response can't be applied against the reset cursor. The list
                            // then reloads from the first page with load-more enabled again, which
                            // shows the new comment.
                            if (requestCall2 != null) {
                                requestCall2.cancel();
                            }
                            last_id = "0";
                            mTwinklingRefreshLayout.finishLoadmore();
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            getCommentList(videoModel.getAid());
                        }
                    }

                    @Override
                    public String getObjectId() {
                        return videoModel != null ? videoModel.getAid() : "";
                    }

                    @Override
                    public String getObjectName() {
                        return videoModel != null ? videoModel.getName() : "";
                    }
                });
            }
            mCommentEditFragment.showCommentDialog(id, nickname, "1");
        } else {
            mCommentId = id;
            mReplyName = nickname;
            transferLogin(109);
        }
    }

    private void transferLogin(int requestCode) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Dispatches on request code alone, whatever the result code. 10 fetches the detail again, 111
     * marks the return from person home and sets up the video again 500 ms later, and 109 reopens
     * the comment dialog only if login succeeded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PAY_FOR_VIDEO_RESULT:
                if (videoModel != null) {
                    getContentDetail(videoModel.getAid());
                }
                break;
            case JUMP_TO_PERSON_HOME_CODE:
                isPersonBack = true;
                Message msg = Message.obtain();
                msg.what = JUMP_TO_PERSON_HOME_CODE;
                handler.sendMessageDelayed(msg, 500);
                break;
            case 109:
                if (LoginInfo.getInstance().isLogin()) {
                    showSendCommentDialog(mCommentId, mReplyName);
                }
        }
    }

    /**
     * Request code handled in onActivityResult and reused as the handler message that sets up the
     * video again.
     */
    public static final int JUMP_TO_PERSON_HOME_CODE = 111;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_LOG:
                    if (videoPlayer != null) {
                        // Sends flag "1" with the position in seconds (42500 ms becomes "42") and
                        // reposts itself, so the loop runs every 5 s until SEND_LOG messages are
                        // removed.
                        videoPlayUpToServer("1", videoPlayer.getCurrentPositionWhenPlaying() / 1000 + "");
                        sendMessageDelayed(obtainMessage(SEND_LOG), sLogTimeout);
                    }
                    break;
                case JUMP_TO_PERSON_HOME_CODE:
                    // Sets up the stored URL again after returning from the person home screen,
                    // because onResume skipped resuming the player.
                    if (!TextUtils.isEmpty(videoModel.getUrl())) {
                        updateVideoInfo(videoModel.getUrl());
                    }
                    break;
            }
        }
    };

    /**
     * Acts only on CommentBean events tagged "commentReply", opening the reply dialog for that
     * comment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoAllEventProcess(VideoModel mVideoModel) {
        if(mVideoModel instanceof CommentBean) {
            String tag = mVideoModel.getTag();
            if ("commentReply".equals(tag)) {
                CommentBean mBean = (CommentBean) mVideoModel;
                showSendCommentDialog(mBean.getComment_id(), mBean.getNickname());
            }
        }
    }

    /**
     * Bridges player completion to this screen. continuePlay moves to the next video when there is
     * one. hasNextVideo checks for a non-empty next_aid. getNextVideoModel returns the same model
     * object that createVideoModelAndPlayVideo rewrites. The wait flag it stores blocks back
     * presses.
     */
    private V1StandardVideo.onCompletionCallBack mOnCompletionCallBack = new V1StandardVideo.onCompletionCallBack() {
        @Override
        public boolean continuePlay() {
            return videoOnCompletionProcess();
        }

        @Override
        public boolean hasNextVideo() {
            return mDetailBean != null && !TextUtils.isEmpty(mDetailBean.getNext_aid());
        }

        @Override
        public SwitchVideoModel getNextVideoModel() {
            return videoModel;
        }

        @Override
        public void setVideoWaitStatus(boolean isWait) {
            isWaitLoading = isWait;
        }
    };

    private boolean videoOnCompletionProcess() {
        return createVideoModelAndPlayVideo(false);
    }


    /**
     * With a next_aid it stops the reports, resets the position and the comment paging, clears the
     * list, ends the time count, points the model at the next aid and reloads the detail, whose
     * response fetches the URL and plays. It returns true in that case and false otherwise.
     */
    private boolean createVideoModelAndPlayVideo(boolean isCilckPlay) {
        LogInfo.log("videoPlay", "-----onAutoCompletion----createVideoModelAndPlayVideo---0");
        if (mDetailBean != null && !TextUtils.isEmpty(mDetailBean.getNext_aid())) {
            LogInfo.log("videoPlay", "-----onAutoCompletion----createVideoModelAndPlayVideo----1");
            handler.removeMessages(SEND_LOG);
            videoModel.setPosition(0);
            videoModel.setAid(mDetailBean.getNext_aid());
            videoPlayer.getBackButton().setVisibility(View.VISIBLE);
            last_id = "0";
            mTwinklingRefreshLayout.setEnableLoadmore(true);
            mVideoCommentAdapter.clearList();
            PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountEnd();
            getContentDetail(mDetailBean.getNext_aid());
            return true;
        }
        return false;
    }

    /**
     * Cancels each pending request and drops the reference, so a later call finds nothing to
     * cancel.
     */
    private void cancelTask() {
        if (requestCall1 != null) {
            requestCall1.cancel();
        }
        requestCall1 = null;

        if (requestCall2 != null) {
            requestCall2.cancel();
        }
        requestCall2 = null;

        if (requestCall3 != null) {
            requestCall3.cancel();
        }
        requestCall3 = null;
    }

    /**
     * Skipped when the model's aid is empty. It reads the category id and vip flag from
     * mDetailBean, so it must run only after a detail has loaded. Flag "0" also starts the local
     * play-time count and "2" ends it; "1" leaves the count alone.
     */
    private void videoPlayUpToServer(String flag, String time) {
        if (!TextUtils.isEmpty(videoModel.getAid())) {
            NetEngine engine = new NetEngine();
            engine.videoPlayUpToServerForTouJiang(this, mUuid, LoginInfo.getInstance().getUserId(), videoModel.getAid(), source + "", flag, time,
                    mDetailBean.getCid(), mDetailBean.getIs_vip());
            if ("0".equals(flag))
                PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountStart();
            else if ("2".equals(flag))
                PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountEnd();
        }
    }

    /**
     * Acts only once playback has started and the screen isn't paused. Landscape opens window full
     * screen if it isn't open; portrait closes it and turns orientation sensing back off until the
     * lock button allows it again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPlay && !isPause) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!videoPlayer.isIfCurrentIsFullscreen()) {
                    videoPlayer.startWindowFullscreen(this, true, true);
                }
            } else {
                if (videoPlayer.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(false);
                }
            }
        }
    }

    /**
     * The current position is saved into the model so a later setUp seeks back to it. The player
     * is paused, the time count ended and the report loop stopped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.i(TAG, "============>>> onPause");
        MobclickAgent.onPageEnd("视频详情页");
        MobclickAgent.onPause(this);
        if (videoPlayer != null) {
            int position = videoPlayer.getCurrentPositionWhenPlaying();
            videoModel.setPosition(position);
            videoPlayer.onVideoPause();
            PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountEnd();
        }
        // The report loop stops while paused; onResume starts it again if playback resumes.
        handler.removeMessages(SEND_LOG);
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("视频详情页");
        MobclickAgent.onResume(this);

        if (!isPersonBack) {
            if (videoPlayer != null) {
                videoPlayer.onVideoResume();
                PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountStart();
                if (videoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                    handler.removeMessages(SEND_LOG);
                    handler.sendEmptyMessageDelayed(SEND_LOG, sLogTimeout);
                }
            }
            isPause = false;
        }
        // Returning from the pay screen fetches the detail again, so a bought video unlocks, and
        // posts EventLessonBuySuccess with the current aid.
        if (isGo2Pay) {
            getContentDetail(videoModel.getAid());
            EventBus.getDefault().post(new EventLessonBuySuccess(videoModel.getAid()));
            isGo2Pay = false;
        }
        // Cleared on every resume, so only the one resume right after the return is skipped.
        isPersonBack = false;
    }

    /**
     * Builds a bottom-anchored dialog each time it is called; a very large minimum width makes the
     * content fill the dialog's width, and a tap outside closes it. The report option shows a
     * success toast and closes the dialog; the other option only closes it.
     */
    private void showDialog() {
        final MyDialog dialogCommon;
        dialogCommon = new MyDialog(this, R.style.dialog_headsetting);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout jubaoView = (LinearLayout) inflater
                .inflate(R.layout.dialog_detail_jubao, null);
        jubaoView.setMinimumWidth(10000);
        WindowManager.LayoutParams wl = dialogCommon.getWindow()
                .getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        dialogCommon.onWindowAttributesChanged(wl);
        dialogCommon.setCanceledOnTouchOutside(true);

        dialogCommon.setContentView(jubaoView);

        dialogCommon.findViewById(R.id.tv_jubao).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtils.showToast(R.string.jubao_success);
                dialogCommon.dismiss();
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
}
