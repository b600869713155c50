/*
 * Plays a lesson package: the SwitchVideoModel passed in the intent names the package, and
 * getContentDetail loads its lessons. From each lesson's paid flags it decides whether the package
 * must be bought first; if not, getLessonVideoUrl fetches a URL for the lesson at
 * positionPlayingCurrent and updateVideoInfo plays it. positionPlayingCurrent is the shared cursor
 * into lessons, moved or replayed by the start button, auto-completion, the completion callback
 * and a delayed handler message. While a lesson plays, a Handler loop reports progress every five
 * seconds between a start report (flag "0") and an end report (flag "2"). Comments are paged by
 * last_id, and returns from login, payment and lesson screens refresh through request codes,
 * EventBus events and flags checked in onResume.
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
import com.v1.toujiang.domain.DynamicInfoBean;
import com.v1.toujiang.domain.EventLessonBuySuccess;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.CommentDataResponse;
import com.v1.toujiang.httpresponse.LessonDetailResponse;
import com.v1.toujiang.httpresponse.UrlResponse;
import com.v1.toujiang.httpresponse.VideoShareDataResponse;
import com.v1.toujiang.httpresponse.databean.CommentBean;
import com.v1.toujiang.httpresponse.databean.ContentDetailBean;
import com.v1.toujiang.httpresponse.databean.EventBusCallBack;
import com.v1.toujiang.httpresponse.databean.LessonDetailBean;
import com.v1.toujiang.httpresponse.databean.VideoShareData;
import com.v1.toujiang.interfaces.CommentDataCallBack;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.PreferencesUtils;
import com.v1.toujiang.util.ShareUtils;
import com.v1.toujiang.util.Utils;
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
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/************************************************************
 * 此页面是投匠课播放页面
 ************************************************************
 */

public class VideoPlayTouJiangLessonsActivity extends AppCompatActivity
{
    private static final String TAG = "VideoPlayTouJiangLesson";

    /**
     * Set in onCreate and cleared in onDestroy, so goToVideoLessonPlayer can finish a running
     * screen before it opens a new one.
     */
    private static VideoPlayTouJiangLessonsActivity instance;

    private V1StandardVideo videoPlayer;

    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    private VideoCommentNewAdapter mVideoCommentAdapter;

    private VideoPlayBottomView videoPlayBottomView;
    private ScrollableLayout scrollableLayout;

    private OrientationUtils orientationUtils;

    /**
     * Becomes true once a video is prepared; onConfigurationChanged reacts to rotation only when
     * this is true and isPause is false.
     */
    private boolean isPlay;
    private boolean isPause;
    /**
     * True after the user opens a single lesson from the list; onResume then skips resuming, and
     * the next start-button click replays the current lesson and clears it.
     */
    private boolean isGo2LessonItem = false;

    //判断当前 已加载指定url的视频等待 加载播放中
    private boolean isWaitLoading = false;

    /**
     * Paging cursor for comments: "0" asks for the first page and replaces the list; any other
     * value is the id of the last loaded comment, and the next page is appended after it.
     */
    private String last_id = "0";
    /**
     * Random per screen instance, so every progress report sent from this screen shares one
     * session id.
     */
    private String mUuid;

    private CommentEditNewFragment mCommentEditFragment;
    private EventBusCallBack mEventBusCallBack;

    private TextView commentsEmptyTv;
    private RequestCall requestCall1;
    private RequestCall requestCall2;
    private RequestCall requestCall3;

    private VideoPlayDetailHeadView playDetailHeadView;

    public static final String VIDEO_INFO = "VIDEO_INFO";

    private SwitchVideoModel videoModel;
    /**
     * Built by createVideoModelAndPlayVideo for the lesson being advanced to, and handed to the
     * player through getNextVideoModel.
     */
    private SwitchVideoModel videoModelNext;

    private ContentDetailBean mDetailBean;
    private VideoLoadingView videoLoadingView;
    private boolean isFirstIn = true;

    /**
     * Replaced by each lesson-detail response; getLessonVideoUrl, updatePlayingList and the
     * next-video checks all index into it with positionPlayingCurrent.
     */
    private List<LessonDetailBean.LessonDetailData.PeriodInfoBean> lessons = new ArrayList<>();
    /**
     * Index into lessons of the lesson being played or requested; -1 means none yet. Example: the
     * first start-button click in the initial state raises it from -1 to 0.
     */
    private int positionPlayingCurrent = -1;
    /**
     * Request code for the login opened from the price view; its result reloads the detail, so
     * ownership flags are read again.
     */
    public static final int PAY_FOR_VIDEO_RESULT = 10;

    private String mCommentId;
    private String mReplyName;

    /**
     * 未购买课程的id，用逗号间隔
     */
    private String packageBuyIds;
    /**
     * Sum of the unpaid lessons' prices, formatted by Utils.formatFloatWith2Decimal, shown on the
     * price view and copied into mDetailBean.
     */
    private String priceTotal;
    /**
     * Comma-separated prices in cents of the unpaid lessons, in the same order as packageBuyIds;
     * it is set only when at least one price parsed.
     */
    private String priceTotalString;
    private int source;

    private static final int SEND_LOG = 7;
    /**
     * Interval in milliseconds between progress reports, both for the first report after a start
     * and for each re-post inside the handler.
     */
    private static final int sLogTimeout = 5 * 1000;

    /**
     * True when at least one lesson is neither free nor paid; while true, getLessonVideoUrl only
     * records the position and plays nothing.
     */
    private boolean shouldBuy;
    private VideoPlayDetailHeadView.LessonAdapter lessonAdapter;
    /**
     * Used both as an activity request code and as the handler message that re-requests the
     * current lesson's URL.
     */
    public final static int JUMP_TO_PERSON_HOME_CODE = 111;
    private VideoPlayBottomView.VideoBottomEventNewCallBack videoBottomEventNewCallBack = new VideoPlayBottomView.VideoBottomEventNewCallBack()
    {
        @Override
        public void commentsClick()
        {
            showSendCommentDialog("", "");
        }

        @Override
        public void messageClick()
        {
            // Scrolls by the head view's measured height so the comment list scrolls into view
            // below the player.
            scrollableLayout.scrollTo(0, playDetailHeadView.getMeasuredHeight());
        }
    };

    public static VideoPlayTouJiangLessonsActivity getInstance()
    {
        return instance;
    }

    public SwitchVideoModel getVideoModel()
    {
        return videoModel;
    }

    /**
     * Does nothing unless the model has a non-empty aid. NEW_TASK lets a non-Activity Context
     * start the screen, and any running instance is finished first, so at most one stays open.
     */
    public static void goToVideoLessonPlayer(Context activity, SwitchVideoModel videoModel)
    {
        if (videoModel != null && !TextUtils.isEmpty(videoModel.getAid()))
        {
            Intent intent = new Intent(activity, VideoPlayTouJiangLessonsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(VideoPlayTouJiangLessonsActivity.VIDEO_INFO, videoModel);

            if (getInstance() != null)
            {
                getInstance().finish();
            }

            activity.startActivity(intent);
        }
    }

    /**
     * 判断当前视频是否正在等待(加载)
     *
     * @return true 当前视频正在等待;false 当前视频不处于等待状态
     */
    public boolean isWaitLoading()
    {
        return isWaitLoading;
    }

    public void setWaitLoading(boolean isSet)
    {
        this.isWaitLoading = isSet;
    }

    @Override
    public void onBackPressed()
    {
        //视频仍在等待加载中时，不响应返回
        if (videoPlayer != null)
        {
            // isWaitLoading is set by the player through mOnCompletionCallBack.setVideoWaitStatus
            // while a chosen URL is still loading.
            boolean isWaiting = isWaitLoading();
            if (isWaiting)
            {
                return;
            }
        }

        if (orientationUtils != null)
        {
            orientationUtils.backToProtVideo();
        }

        if (StandardGSYVideoPlayer.backFromWindowFull(this))
        {
            return;
        }

        // Removes the pending report so the loop does not post for a finishing screen.
        handler.removeMessages(SEND_LOG);
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The detail, comment and lesson-URL requests are held here; the share request is not
        // cancelled.
        cancelTask();

        // Cleared so goToVideoLessonPlayer and getInstance callers do not reach a destroyed
        // screen.
        instance = null;

        EventBus.getDefault().unregister(this);

        if (videoPlayer != null)
        {
            videoPlayer.getCurrentPositionWhenPlaying();
        }

        if (videoPlayer != null)
        {
            // Detaching the callbacks keeps late player events from reaching this screen's handler
            // and reports after destroy.
            videoPlayer.setStandardVideoAllCallBack(null);
            videoPlayer.clearThumbImageView();
        }

        handler.removeMessages(SEND_LOG);
        // Releases the shared GSY player and the preview player, which are held outside this
        // activity.
        GSYVideoPlayer.releaseAllVideos();
        GSYPreViewManager.instance().releaseMediaPlayer();

        if (orientationUtils != null)
        {
            orientationUtils.releaseListener();
        }
    }

    /**
     * The intent model must exist before anything else runs: init reads its image URL and
     * position, and getContentDetail its aid. Missing data shows a toast and closes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videoplay_toujiang);

        instance = this;

        mUuid = UUID.randomUUID() + "";
        videoModel = (SwitchVideoModel) getIntent().getSerializableExtra(VIDEO_INFO);

        if (videoModel == null)
        {
            ToastUtils.showToast("视频信息有误");
            finish();
            return;
        }

        source = videoModel.getSource();
        videoPlayer = (V1StandardVideo) findViewById(R.id.video_player);

        // Registered before the first detail request so a payment-success event posted while it
        // loads is not missed.
        EventBus.getDefault().register(this);

        initView();

        init();

        getContentDetail(videoModel.getAid());
    }

    /**
     * Payment success posted as a plain String aid; the detail is reloaded only when it names this
     * package, and it is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(String aid)//购买成功后，重新获取详情
    {
        Logger.i(TAG, "================>>>>> id == " + aid);

        if (videoModel == null)
        {
            return;
        }

        if (videoModel.getAid().equals(aid))
        {
            getContentDetail(aid);
        }
    }

    /**
     * Declares no thread mode, so EventBus delivers it on the posting thread; it reloads the
     * detail for the current package whatever event fields hold.
     */
    @Subscribe
    public void payLessonSuccess(EventLessonBuySuccess event)//支付成功后，获取详情接口，并刷新view
    {
        if (videoModel == null)
        {
            return;
        }

        getContentDetail(videoModel.getAid());
    }

    /**
     * Linear scan of lessons for a period id equal to aid; stops at the first match and returns
     * false for an empty list.
     */
    private boolean containLessonId(String aid)
    {
        boolean isFitAid = false;

        for (LessonDetailBean.LessonDetailData.PeriodInfoBean lesson : lessons)
        {
            if (lesson.getPeriodid().equals(aid))
            {
                isFitAid = true;
                break;
            }
        }
        return isFitAid;
    }


    /**
     * Binds the views and wires the comment list: pull-to-refresh is off, and load-more fetches
     * the next comment page using last_id.
     */
    private void initView()
    {
        scrollableLayout = (ScrollableLayout) findViewById(R.id.video_scrollable_layout);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);

        mRecyclerView = (RecyclerView) mTwinklingRefreshLayout.findViewById(R.id.recyclerview);
        commentsEmptyTv = (TextView) findViewById(R.id.comment_no_content);

        playDetailHeadView = (VideoPlayDetailHeadView) findViewById(R.id.video_play_head_view);
        videoPlayBottomView = (VideoPlayBottomView) findViewById(R.id.video_play_detail_bottom);
        videoLoadingView = (VideoLoadingView) findViewById(R.id.video_loading_view);

        videoPlayBottomView.setBottomEventCallBack(videoBottomEventNewCallBack);
        videoPlayBottomView.hideZanIcon(true);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        mVideoCommentAdapter = new VideoCommentNewAdapter(this);
        mRecyclerView.setAdapter(mVideoCommentAdapter);

        // Only loading more is used; the first page comes from getContentDetail.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setOverScrollTopShow(false);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter()
        {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout)
            {
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout)
            {
                // Clears any refreshing state before the next page request, whose onAfter ends
                // load-more.
                mTwinklingRefreshLayout.finishRefreshing();

                getCommentList(videoModel.getAid());
            }
        });

        // Lets the scrollable header hand over scrolling to the comment list once the header is
        // scrolled away.
        scrollableLayout.getHelper().setCurrentScrollableContainer(mTwinklingRefreshLayout);
    }

    /**
     * Sets up the player from videoModel and installs every listener. It is called again from the
     * start button after returning from a lesson, which rebuilds the thumbnail and listeners on
     * the same player.
     */
    private void init()
    {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(this, imageView, videoModel.getImgUrl(), R.drawable.icon_videoplayer_bg);
        videoPlayer.setThumbImageView(imageView);
        // Resumes from the position saved in videoModel; onPause writes it, and the start button
        // resets it to 0 before moving to another lesson.
        videoPlayer.setSeekOnStart(videoModel.getPosition());

        videoPlayer.getBackView().setVisibility(View.VISIBLE);

        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Rotation-driven fullscreen stays off until the lock listener turns it on; entering
        // fullscreen is otherwise done by the fullscreen button.
        orientationUtils.setEnable(false);
        videoPlayer.setIsTouchWiget(false);

        GSYVideoType.setShowType(0);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setNeedLockFull(false);
        videoPlayer.setCompletionCallBack(mOnCompletionCallBack);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(VideoPlayTouJiangLessonsActivity.this, true, true);
            }
        });
        videoPlayer.setStandardVideoAllCallBack(new SampleListener()
        {
            // A prepared video sends the start report (flag "0", time "0") and starts the
            // five-second report loop; the removeMessages before sending keeps a second loop from
            // starting.
            @Override
            public void onPrepared(String url, Object... objects)
            {
                super.onPrepared(url, objects);
                isPlay = true;
                LogInfo.log("start", videoPlayer.getCurrentPositionWhenPlaying() + "");
                videoPlayUpToServer("0", "0");
                handler.removeMessages(SEND_LOG);
                handler.sendEmptyMessageDelayed(SEND_LOG, sLogTimeout);
            }

            // Sends the end report with the duration in whole seconds (for example 185400 ms
            // becomes "185"), stops the loop, and requests the next lesson unless the last one
            // just ended.
            @Override
            public void onAutoComplete(String url, Object... objects)
            {
                LogInfo.log("stop", videoPlayer.getDuration() + "");
                videoPlayUpToServer("2", videoPlayer.getDuration() / 1000 + "");
                handler.removeMessages(SEND_LOG);

                // With 3 lessons and index 1, index 2 is requested; at index 2 nothing more plays.
                if (positionPlayingCurrent < lessons.size() - 1)
                {
                    getLessonVideoUrl(++positionPlayingCurrent);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects)
            {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null)
                {
                    orientationUtils.backToProtVideo();
                }
            }

            // When resuming fails, the stored URL of the current lesson is set up and played
            // again.
            @Override
            public void onResumeError(String url, Object... objects)
            {
                super.onResumeError(url, objects);

                Log.e("resumeurl", url);
                if (!TextUtils.isEmpty(videoModel.getUrl()))
                {
                    updateVideoInfo(videoModel.getUrl());
                }
            }

            @Override
            public void onClickStartError(String url, Object... objects)
            {
                super.onClickStartError(url, objects);
                handler.removeMessages(SEND_LOG);
            }

            @Override
            public void onPlayError(String url, Object... objects)
            {
                super.onPlayError(url, objects);
                handler.removeMessages(SEND_LOG);

            }

            // A user stop ends both the report loop and the local play-time count.
            @Override
            public void onClickStop(String url, Object... objects)
            {
                super.onClickStop(url, objects);
                handler.removeMessages(SEND_LOG);
                PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountEnd();
            }

            // A user resume restarts the report loop and the play-time count.
            @Override
            public void onClickResume(String url, Object... objects)
            {
                super.onClickResume(url, objects);
                handler.removeMessages(SEND_LOG);
                handler.sendEmptyMessageDelayed(SEND_LOG, sLogTimeout);
                PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountStart();
            }
        });

        videoPlayer.setLockClickListener(new LockClickListener()
        {
            @Override
            public void onClick(View view, boolean lock)
            {
                if (orientationUtils != null)
                {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });

        videoPlayer.getBackView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // The price view leads to payment when logged in, or to login otherwise; both paths come
        // back to reload the detail, through isGo2Pay in onResume or through PAY_FOR_VIDEO_RESULT.
        videoPlayer.getSaleMoneyView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (LoginInfo.getInstance().isLogin())
                {
                    if (mDetailBean != null)
                    {
                        // Read in onResume to reload the detail after the payment screen closes.
                        isGo2Pay = true;
                        PayDetailActivity.launchPayDetailActivity(VideoPlayTouJiangLessonsActivity.this, mDetailBean, packageBuyIds);
                    }
                } else
                {
                    Intent intent = new Intent(VideoPlayTouJiangLessonsActivity.this, LoginActivity.class);
                    startActivityForResult(intent, PAY_FOR_VIDEO_RESULT);
                }
            }
        });

        // Sharing needs a login and a loaded detail; without a login it opens login without
        // waiting for a result.
        videoPlayer.getShareButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (LoginInfo.getInstance().isLogin())
                {
                    if (mDetailBean != null)
                    {
                        showShareDialog(mDetailBean.getAid());
                    }
                } else
                {
                    Intent intent = new Intent(VideoPlayTouJiangLessonsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        videoPlayer.getDeleteButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showDialog();
            }
        });
        // Returning true tells the player the click was handled here; false leaves it to the
        // player's own start handling.
        videoPlayer.setOnStartBtnClickListener(new V1StandardVideo.OnStartBtnClickListener()
        {
            @Override
            public boolean onStartBtnClick()
            {
                boolean isClickStartBtnProcessed = true;

                // After coming back from a single lesson screen, the player is set up again before
                // the current lesson is requested.
                if (isGo2LessonItem)
                {
                    //从课程列表项返回后重新播放当前课程
                    init();
                    getLessonVideoUrl(positionPlayingCurrent);
                    isGo2LessonItem = false;
                } else
                {
                    int currentState = videoPlayer.getCurrentState();
                    Logger.i(TAG, "currentState == " + currentState);
                    switch (currentState)
                    {
                        // State 0 moves to the next index from position 0; from the initial -1
                        // this requests lesson 0.
                        case 0:
                            videoModel.setPosition(0);
                            getLessonVideoUrl(++positionPlayingCurrent);
                            break;
                        // State 6 starts the package again from lesson 0 at position 0.
                        case 6:
                            videoModel.setPosition(0);
                            getLessonVideoUrl(positionPlayingCurrent = 0);
                            break;
                        // State 7 requests the current lesson again, keeping the saved position.
                        case 7:
                            getLessonVideoUrl(positionPlayingCurrent);
                            break;
                        default:
                            isClickStartBtnProcessed = false;
                            break;
                    }
                }
                return isClickStartBtnProcessed;
            }
        });
    }

    /**
     * Fetches share content for aid and shows the share sheet only when the header status is 1 and
     * data is present; every other outcome shows the fail toast.
     */
    private void showShareDialog(final String aid)
    {
        if (!TextUtils.isEmpty(aid))
        {
            V1TouJiangHttpApi.getInstance().videoShareContent(aid, new GenericsCallback<VideoShareDataResponse>(new JsonGenericsAlipaySerializator())
            {
                @Override
                public void onError(Call call, Exception e, int id)
                {
                    Toast.makeText(VideoPlayTouJiangLessonsActivity.this, R.string.share_fail, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(VideoShareDataResponse response, int id)
                {
                    final VideoShareData videoShareData = response.getBody();

                    if (1 == response.getHeader().getStatus() && videoShareData.getData() != null)
                    {
                        ShareUtils.getInstance(VideoPlayTouJiangLessonsActivity.this).showShareDialog(VideoPlayTouJiangLessonsActivity.this, videoShareData.getData(), new ShareUtils.OnShareListener()
                        {
                            @Override
                            public void onSuccess(String platformName)
                            {
                                // A completed share is also recorded on the server for this
                                // content id.
                                V1TouJiangHttpApi.getInstance().addVideoOrNormalShare(aid, null);
                                Toast.makeText(VideoPlayTouJiangLessonsActivity.this, R.string.share_success, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg)
                            {
                                Toast.makeText(VideoPlayTouJiangLessonsActivity.this, R.string.share_fail, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel()
                            {
                                Toast.makeText(VideoPlayTouJiangLessonsActivity.this, R.string.cancel_share, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else
                    {
                        Toast.makeText(VideoPlayTouJiangLessonsActivity.this, R.string.share_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Loads the package detail and rebuilds the screen from it; it runs on create, after payment
     * events, after login for payment and on return from payment. The response decides between the
     * buy state and playback, fills the head and bottom views, installs the lesson list and loads
     * the first comment page.
     */
    private void getContentDetail(String aid)
    {
        requestCall1 = V1TouJiangHttpApi.getInstance().getLessonDetail(aid, new GenericsCallback<LessonDetailResponse>(new JsonGenericsAlipaySerializator())
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                videoLoadingView.emptyViewVisible();
            }

            // The full-screen progress view appears only on the first load, so later reloads leave
            // the current content visible.
            @Override
            public void onBefore(Request request, int id)
            {
                if (isFirstIn)
                {
                    videoLoadingView.progressVisible();
                }
            }

            @Override
            public void onResponse(final LessonDetailResponse response, int id)
            {
                final LessonDetailBean.LessonDetailData data = response.getBody().getData();

                if (data != null)
                {
                    videoLoadingView.setVisibility(View.GONE);
                    isFirstIn = false;
                    // Order matters: shouldBuy fills priceTotal, priceTotalString and
                    // packageBuyIds, and transferData then copies the first two into mDetailBean.
                    lessons = data.getPeriodinfo();
                    shouldBuy = shouldBuy(lessons);

                    mDetailBean = transferData(data);

                    playDetailHeadView.hideShareView();
                    videoPlayer.getShareButton().setVisibility(View.GONE);

                    // In the buy state the controls, start button and loading bar are hidden, and
                    // the price view shows the total and the lesson count from data.getPeriod().
                    if (shouldBuy)
                    {
                        videoPlayer.getBottomCtrollView().setVisibility(View.GONE);
                        videoPlayer.getStartButton().setVisibility(View.GONE);
                        videoPlayer.getSaleMoneyView().setVisibility(View.VISIBLE);
                        videoPlayer.getLoadingBar().setVisibility(View.GONE);

                        videoPlayer.getSaleMoneyText().setText(getResources().getString(R.string.pay_price, priceTotal));
                        videoPlayer.setLessonPayTips(getString(R.string.lessons_class_count, data.getPeriod()), true);
                    } else
                    {
                        // Resumes the index already in use after a reload, or starts at lesson 0
                        // when nothing has played yet.
                        getLessonVideoUrl(positionPlayingCurrent < 0 ? 0 : positionPlayingCurrent);

                        videoPlayer.getBottomCtrollView().setVisibility(View.VISIBLE);
                        videoPlayer.getStartButton().setVisibility(View.VISIBLE);
                        videoPlayer.getSaleMoneyView().setVisibility(View.GONE);
                        videoPlayer.getLoadingBar().setVisibility(View.VISIBLE);
                    }

                    playDetailHeadView.setData(mDetailBean);
                    videoPlayBottomView.setBottomData(mDetailBean);
                    // The adapter is kept so updatePlayingList can refresh the playing mark.
                    lessonAdapter = playDetailHeadView.showLessons(lessons, new VideoPlayDetailHeadView.OnRecyclerItemClickListener()
                    {
                        @Override
                        public void onRecyclerItemClick(int position)
                        {
                            // Opening a single lesson sets isGo2LessonItem, so onResume does not
                            // resume this player while that screen is on top or after it returns.
                            isGo2LessonItem = true;
                            SwitchVideoModel videoModel = new SwitchVideoModel();
                            videoModel.setAid(lessons.get(position).getPeriodid());
                            videoModel.setSource(17);
                            // The new model points back to this package through its parent id and
                            // carries the lesson's period and file ids.
                            videoModel.setParentId(mDetailBean.getAid());
                            videoModel.setFileId(lessons.get(position).getFileid());

                            videoModel.setExpertId(mDetailBean.getExpertId());

                            VideoPlayTouJiangActivity.goToVideoPlayer(VideoPlayTouJiangLessonsActivity.this, videoModel);
                        }
                    });
                    // Reloads comments for the package aid, continuing from the current last_id.
                    getCommentList(videoModel.getAid());
                } else
                {
                    videoLoadingView.emptyViewVisible();
                }
            }

            // Maps the lesson package into the ContentDetailBean used by the head, bottom and
            // payment views; the prices come from fields that shouldBuy filled just before, and
            // the image list holds the single package picture.
            private ContentDetailBean transferData(LessonDetailBean.LessonDetailData data)
            {

                ContentDetailBean bean = new ContentDetailBean();

                bean.setAid(data.getId());
                bean.setIs_mine("1");

                LessonDetailBean.LessonDetailData.ExpertBean expert = data.getExpert();

                bean.setNickname(expert.getNickname());
                bean.setAvatar(expert.getPic());

                bean.setCharge_type("1");

                bean.setCreate_time(data.getAddtime());
                bean.setTitle(data.getTitle());
                bean.setDesc(data.getDesc());
                bean.setPrice(priceTotal);
                bean.setPricePackage(priceTotalString);
                bean.setPay_channel("2");

                bean.setUserid(data.getExpertid());

                bean.setEl_type("3");

                bean.setIs_favorite(data.getIs_favorite());
                bean.setComment_num(data.getComment_num());

                bean.setExpertId(data.getExpertid());

                ArrayList<DynamicInfoBean.ImageBean> imgurl_arr = new ArrayList<>();
                DynamicInfoBean.ImageBean imageBean = new DynamicInfoBean.ImageBean();
                imageBean.setUrl(data.getPic());

                imgurl_arr.add(imageBean);

                bean.setImgurl_arr(imgurl_arr);
                return bean;
            }

            // Returns true when any lesson is unpaid. A lesson counts as paid when is_vip is "0"
            // or ispay is "1". Each unpaid lesson adds its period id to packageBuyIds and its
            // price to the total and to the cents list. Example: unpaid lessons A at "9.9" and B
            // at "19.9" give packageBuyIds "A,B", cents "990,1990" and a total of about 29.8
            // before formatting.
            private boolean shouldBuy(List<LessonDetailBean.LessonDetailData.PeriodInfoBean> beans)
            {
                // Stays true only while every lesson seen so far is paid; one unpaid lesson makes
                // it false for good.
                boolean isPackagePay = true;
                priceTotal = "";
                packageBuyIds = "";
                //课程总标价
                float price_total = 0.00f;
                String price;
                StringBuilder builderIds = new StringBuilder();
                StringBuilder builderPrices = new StringBuilder();

                for (LessonDetailBean.LessonDetailData.PeriodInfoBean bean : beans)
                {
                    boolean isPaid;
                    //is_vip是否需要付费，0：不用付费，1：需要付费  ispay是否付费，0：没付费，1：已付费
                    if ("0".equals(bean.getIs_vip()) || "1".equals(bean.getIspay()))
                    {
                        isPaid = true;
                    } else
                    {
                        isPaid = false;
                    }

                    if (isPaid && isPackagePay)
                    {
                        isPackagePay = true;
                    } else
                    {
                        isPackagePay = false;
                    }

                    // A lesson's id is added even when its price is empty or unparsable, but then
                    // it adds nothing to either price value.
                    if (!isPaid)
                    {

                        price = bean.getPrice();
                        //课程id
                        builderIds.append(bean.getPeriodid()).append(",");


                        if (!TextUtils.isEmpty(price))
                        {
                            try
                            {
                                // Cents are truncated after adding 0.0005, so a float such as
                                // 19.899999 times 100 still lands on 1990.
                                float priceLesson = Float.parseFloat(price);
                                price_total += priceLesson;

                                //1分就是 0.01
                                builderPrices.append((int) (priceLesson * 100 + 0.0005)).append(",");
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }
                }

                // An all-paid package leaves the total at zero, formatted the same way.
                priceTotal = Utils.formatFloatWith2Decimal(price_total);

                String strIds = builderIds.toString();
                String strPrice = builderPrices.toString();

                // Strips the trailing comma, for example "A,B," becomes "A,B"; when there are no
                // unpaid lessons packageBuyIds stays "".
                if (strIds.endsWith(","))
                {
                    int lastIndexOf = strIds.lastIndexOf(",");
                    packageBuyIds = builderIds.substring(0, lastIndexOf);
                }
                if (strPrice.endsWith(","))
                {
                    int lastIndexOf = strPrice.lastIndexOf(",");
                    priceTotalString = builderPrices.substring(0, lastIndexOf);
                }

                return !isPackagePay;
            }
        });
    }


    /**
     * Records the index, then requests that lesson's URL unless the package must be bought. An
     * empty list resets the index to -1. An index past the end wraps to 0. An unpaid lesson shows
     * a toast with its 1-based number and steps the index back by one.
     */
    private void getLessonVideoUrl(final int position)
    {
        //shouldBuy为true 立即返回
        positionPlayingCurrent = position;

        if (!shouldBuy)
        {
            if (lessons.size() <= 0)
            {
                positionPlayingCurrent = -1;
                ToastUtils.showToast("尚未获取到课程信息");
            } else
            {
                if (positionPlayingCurrent >= lessons.size())
                {
                    positionPlayingCurrent = 0;
                }

                // The index is captured so the response marks the lesson that was requested even
                // if positionPlayingCurrent moves meanwhile.
                final int playPosition = positionPlayingCurrent;
                LessonDetailBean.LessonDetailData.PeriodInfoBean bean = lessons.get(playPosition);

                //is_vip是否需要付费，0：不用付费，1：需要付费  ispay是否付费，0：没付费，1：已付费
                boolean isUnpaid = "1".equals(bean.getIs_vip()) && "0".equals(bean.getIspay());

                //判断是否已经购买
                if (isUnpaid)
                {
                    ToastUtils.showToast("课程" + (playPosition + 1) + "尚未购买,无法播放");
                    // Stepping back lets a later "next" click (state 0) land on the same lesson
                    // again; for example index 2 unpaid leaves 1, and the next advance asks for 2
                    // again.
                    --positionPlayingCurrent;
                } else
                {
                    // Stored in requestCall3 so onDestroy can cancel it; the URL is asked for with
                    // the package aid plus the lesson's period and file ids.
                    requestCall3 = V1TouJiangHttpApi.getInstance().getLessonVideoUrl(mDetailBean.getAid(), bean.getPeriodid(), bean.getFileid(), new GenericsCallback<UrlResponse>(new JsonGenericsAlipaySerializator())
                    {
                        @Override
                        public void onError(Call call, Exception e, int id)
                        {

                        }

                        @Override
                        public void onResponse(UrlResponse response, int id)
                        {
                            if (response.getBody().getData() != null)
                            {
                                String videoUrl = response.getBody().getData().getUrl();
                                if (!TextUtils.isEmpty(videoUrl))
                                {
                                    updateVideoInfo(videoUrl);
                                    // The playing mark moves only once a non-empty URL has arrived
                                    // and been handed to the player.
                                    updatePlayingList(playPosition);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Marks exactly the lesson at position as playing and clears the flag on every other lesson; a
     * position outside the list clears them all.
     */
    private void updatePlayingList(int position)
    {
        for (int i = 0, size = lessons.size(); i < size; i++)
        {
            LessonDetailBean.LessonDetailData.PeriodInfoBean bean = lessons.get(i);
            bean.setPlaying(i == position);
        }

        if (lessonAdapter != null)
        {
            lessonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the new URL on the shared videoModel and prepares the player. It starts only on Wi-Fi;
     * on other networks it shows a toast and waits for the user to press start.
     */
    private void updateVideoInfo(String videoUrl)
    {
        ImageView imageView = new ImageView(VideoPlayTouJiangLessonsActivity.this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(VideoPlayTouJiangLessonsActivity.this, imageView, mDetailBean.getImageurl(), R.drawable.icon_videoplayer_bg);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.playLoadingProcess(false);

        videoModel.setUrl(videoUrl);
        videoModel.setName(mDetailBean.getTitle());
        // The second argument is false for URLs ending in m3u8 or hls and true for all others.
        videoPlayer.setUp(videoModel, !videoUrl.endsWith("m3u8") && !videoUrl.endsWith("hls"), "");

        if (NetworkUtils.isWifi())
        {
            videoPlayer.startPlayLogic();

            if (orientationUtils != null)
            {
                orientationUtils.backToProtVideo();
            }
        } else
        {
            ToastUtils.showToast(R.string.video_play_current_is_not_wifi);
        }

        // Applies the position saved in videoModel, which onPause updates and lesson changes reset
        // to 0.
        videoPlayer.setSeekOnStart(videoModel.getPosition());
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
    }

    /**
     * Requests one comment page after last_id. The response replaces the list on the first page
     * and appends otherwise, then moves last_id to the last comment received. An empty first page
     * shows the empty text; an empty later page turns off load-more.
     */
    private void getCommentList(String aid)
    {
        requestCall2 = V1TouJiangHttpApi.getInstance().getVideoCommentList(aid, last_id, "3", "10", new GenericsCallback<CommentDataResponse>(new JsonGenericsAlipaySerializator())
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                // A failed request shows the empty text only when nothing has been loaded yet.
                if (mVideoCommentAdapter == null || mVideoCommentAdapter.getItemCount() <= 0)
                {
                    commentsEmptyTv.setVisibility(View.VISIBLE);
                }
            }

            // Ends both refresh states whether the request succeeded or failed.
            @Override
            public void onAfter(int id)
            {
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.finishLoadmore();
            }

            @Override
            public void onResponse(CommentDataResponse response, int id)
            {
                ArrayList<CommentBean> commentsList = (ArrayList<CommentBean>) response.getBody().getData();

                if (commentsList != null && commentsList.size() > 0)
                {
                    if (commentsEmptyTv.getVisibility() != View.GONE)
                    {
                        commentsEmptyTv.setVisibility(View.GONE);
                    }

                    if ("0".equals(last_id))
                    {
                        mVideoCommentAdapter.setItemList(commentsList);
                    } else
                    {
                        mVideoCommentAdapter.addItems(commentsList);
                    }

                    int size = commentsList.size();
                    last_id = commentsList.get(size - 1).getComment_id();
                } else
                {
                    if ("0".equals(last_id))
                    {
                        commentsEmptyTv.setVisibility(View.VISIBLE);
                    } else
                    {
                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                    }
                }
            }
        });
    }

    /**
     * Opens the comment editor, or a reply to comment id when id is non-empty. Without a login it
     * saves id and nickname and opens login with request code 109, and onActivityResult reopens
     * the editor after a successful login.
     */
    public void showSendCommentDialog(String id, String nickname)
    {
        if (LoginInfo.getInstance().isLogin())
        {
            // The editor is created once and reused for later comments and replies.
            if (mCommentEditFragment == null)
            {
                mCommentEditFragment = new CommentEditNewFragment(3,
                        this, new CommentDataCallBack()
                {
                    @Override
                    public void notifyData(String comment_id, String commentContent)
                    {
                        videoPlayBottomView.setCommentNum();
                        if (mEventBusCallBack != null)
                        {
                            mEventBusCallBack.callBack(true);
                        }
                        mEventBusCallBack = null;

                        if (mTwinklingRefreshLayout != null)
                        {
                            // A new comment restarts paging: any in-flight page request is
                            // cancelled, last_id returns to "0" and load-more is turned back on,
                            // so the reloaded first page replaces the list.
                            if (requestCall2 != null)
                            {
                                requestCall2.cancel();
                            }
                            last_id = "0";
                            mTwinklingRefreshLayout.finishLoadmore();
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            getCommentList(videoModel.getAid());
                        }
                    }

                    @Override
                    public String getObjectId()
                    {
                        if (videoModel != null)
                        {
                            return videoModel.getAid();
                        }
                        return "";
                    }

                    @Override
                    public String getObjectName()
                    {
                        if (videoModel != null)
                        {
                            return videoModel.getName();
                        }

                        return "";
                    }
                });
            }
            mCommentEditFragment.showCommentDialog(id, nickname, "1");

        } else
        {
            mCommentId = id;
            mReplyName = nickname;
            transferLogin(109);
        }
    }

    /**
     * Set when the payment screen is opened; onResume reloads the detail once and clears it.
     */
    private boolean isGo2Pay;

    private void transferLogin(int requestCode)
    {
        Intent intent = new Intent(VideoPlayTouJiangLessonsActivity.this, LoginActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Routes login and screen results: 109 reopens the comment editor, PAY_FOR_VIDEO_RESULT
     * reloads the detail, and JUMP_TO_PERSON_HOME_CODE schedules replaying the current lesson.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case 109:
                if (LoginInfo.getInstance().isLogin())
                {
                    showSendCommentDialog(mCommentId, mReplyName);
                }

                break;
            case PAY_FOR_VIDEO_RESULT:
                if (videoModel != null)
                {
                    getContentDetail(videoModel.getAid());
                }
                break;
            case JUMP_TO_PERSON_HOME_CODE:

                // onActivityResult runs before onResume, so this flag makes that onResume skip
                // resuming the player; the handler message 500 ms later requests the current
                // lesson's URL instead.
                isPersonBack = true;
                final Message msg = Message.obtain();
                msg.what = JUMP_TO_PERSON_HOME_CODE;
                handler.sendMessageDelayed(msg, 500);

                break;

            default:
                break;
        }
    }

    /**
     * Receives player-related models posted on EventBus; only a CommentBean tagged "commentReply"
     * opens the reply editor for that comment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoAllEventProcess(VideoModel mVideoModel)
    {
        if (mVideoModel instanceof CommentBean)
        {
            String tag = mVideoModel.getTag();
            if ("commentReply".equals(tag))
            {
                CommentBean mBean = (CommentBean) mVideoModel;
                showSendCommentDialog(mBean.getComment_id(), mBean.getNickname());
            }
        }
    }

    /**
     * 获取播放列表中 下一个播放项
     *
     * @return true 存在下一个播放项; false 不存在下一个播放项
     */
    private boolean videoOnCompletionProcess()
    {
        // Called from the completion callback's continuePlay.
        return createVideoModelAndPlayVideo(false);
    }

    /**
     * 生成新的视频信息 并播放
     *
     * @return true 存在下一视频播放项 false 不存在下一视频播放项
     */
    private boolean createVideoModelAndPlayVideo(boolean isCilckPlay)
    {
        // Advances to the next lesson when there is one. It returns false when nothing has played
        // yet (index below 0) or the last lesson is current. Otherwise it bumps the index, builds
        // videoModelNext for that lesson, stops reports and the time count, resets comment paging
        // and requests the URL.
        boolean isHaveNext = true;

        LogInfo.log("videoPlay", "-----onAutoCompletion----createVideoModelAndPlayVideo---0");

        if (positionPlayingCurrent < 0 || lessons.size() - 1 <= positionPlayingCurrent)
        {
            isHaveNext = false;
        } else
        {

            LogInfo.log("videoPlay", "-----onAutoCompletion----createVideoModelAndPlayVideo----1");

            positionPlayingCurrent++;

            handler.removeMessages(SEND_LOG);

            videoModelNext = new SwitchVideoModel();
            videoModelNext.setPosition(0);
            videoModelNext.setName(lessons.get(positionPlayingCurrent).getName());
            videoModelNext.setAid(lessons.get(positionPlayingCurrent).getPeriodid());

            videoPlayer.getBackButton().setVisibility(View.VISIBLE);

            // Comment paging restarts from the first page; the list itself is not reloaded here.
            last_id = "0";

            PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountEnd();

            getLessonVideoUrl(positionPlayingCurrent);
        }
        return isHaveNext;
    }


    /**
     * Cancels the three tracked requests and drops their references; requests that never started
     * are skipped.
     */
    private void cancelTask()
    {
        if (requestCall1 != null)
        {
            requestCall1.cancel();
        }
        requestCall1 = null;

        if (requestCall2 != null)
        {
            requestCall2.cancel();
        }
        requestCall2 = null;

        if (requestCall3 != null)
        {
            requestCall3.cancel();
        }
        requestCall3 = null;
    }

    /**
     * Sends one progress report for the current package with the session uuid, user, source, flag
     * and time in seconds. Flag "0" also starts the local play-time count and flag "2" ends it;
     * flag "1" only reports. Nothing is sent when the model has no aid.
     */
    private void videoPlayUpToServer(String flag, String time)
    {
        if (!TextUtils.isEmpty(videoModel.getAid()))
        {
            //发送视频监测
            new NetEngine().videoPlayUpToServerForTouJiang(this, mUuid, LoginInfo.getInstance().getUserId(), videoModel.getAid(), "" + source, flag, time,
                    mDetailBean.getCid(), mDetailBean.getIs_vip());

            if ("0".equals(flag))
            {
                PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountStart();
            } else if ("2".equals(flag))
            {
                PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountEnd();
            }
        }
    }

    /**
     * Runs the report loop and the delayed replay after returning from a person's home screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Each report re-posts itself 5000 ms later, so the loop runs until something
                // removes SEND_LOG. Example: a position of 12500 ms is sent as "12".
                case SEND_LOG:
                    if (videoPlayer != null)
                    {
                        videoPlayUpToServer("1", videoPlayer.getCurrentPositionWhenPlaying() / 1000 + "");
                        sendMessageDelayed(obtainMessage(SEND_LOG), sLogTimeout);
                    }
                    break;
                case JUMP_TO_PERSON_HOME_CODE:
                    getLessonVideoUrl(positionPlayingCurrent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The hooks V1StandardVideo calls around the end of a video: setting the wait flag, asking
     * whether a next lesson exists, starting it and getting its model.
     */
    private V1StandardVideo.onCompletionCallBack mOnCompletionCallBack = new V1StandardVideo.onCompletionCallBack()
    {

        @Override
        public void setVideoWaitStatus(boolean isWait)
        {
            isWaitLoading = isWait;
        }

        @Override
        public SwitchVideoModel getNextVideoModel()
        {
            return videoModelNext;
        }

        @Override
        public boolean continuePlay()
        {
            return videoOnCompletionProcess();
        }

        // With 3 lessons, index 0 or 1 has a next lesson, while index 2 or -1 does not.
        @Override
        public boolean hasNextVideo()
        {
            return positionPlayingCurrent >= 0 && lessons.size() - 1 > positionPlayingCurrent;
        }
    };

    private boolean isPersonBack = false;


    /**
     * Follows rotation only while a video is playing and the screen is not paused: landscape
     * enters fullscreen, and portrait leaves it and turns automatic rotation off again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (isPlay && !isPause)
        {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                if (!videoPlayer.isIfCurrentIsFullscreen())
                {
                    videoPlayer.startWindowFullscreen(VideoPlayTouJiangLessonsActivity.this, true, true);
                }
            } else
            {
                if (videoPlayer.isIfCurrentIsFullscreen())
                {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                }

                if (orientationUtils != null)
                {
                    orientationUtils.setEnable(false);
                }
            }
        }

    }

    /**
     * Saves the playback position into videoModel, pauses the player and ends the play-time count,
     * so a later updateVideoInfo or resume starts from that point.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        Logger.i(TAG, "============>>> onPause");
        MobclickAgent.onPageEnd("视频详情页");
        MobclickAgent.onPause(this);

        if (videoPlayer != null)
        {
            int position = videoPlayer.getCurrentPositionWhenPlaying();
            videoModel.setPosition(position);
            videoPlayer.onVideoPause();

            PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountEnd();
        }

        // The report loop stops while paused; onResume starts it again if playback resumes.
        handler.removeMessages(SEND_LOG);

        // Stops onConfigurationChanged from acting on rotation until onResume clears it.
        isPause = true;
    }

    /**
     * Ends the play-time count here as well, since the screen may be stopped without a later
     * resume.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountEnd();
    }

    /**
     * Resumes the player and the time count unless a return from a person's home screen or a
     * single lesson screen is pending. The report loop restarts only if the player is actually
     * playing.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("视频详情页");
        MobclickAgent.onResume(this);

        // On those two returns isPause stays true, so rotation is ignored until playback is
        // resumed by other means.
        if (!isPersonBack && !isGo2LessonItem)
        {
            if (videoPlayer != null)
            {
                videoPlayer.onVideoResume();

                PreferencesUtils.getInstance(getApplicationContext()).videoPlayTimeCountStart();

                if (videoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING)
                {
                    handler.removeMessages(SEND_LOG);
                    handler.sendEmptyMessageDelayed(SEND_LOG, sLogTimeout);
                }
            }
            isPause = false;
        }

        // Coming back from the payment screen reloads the detail once, so newly paid lessons
        // unlock.
        if (isGo2Pay)
        {
            getContentDetail(videoModel.getAid());
            isGo2Pay = false;
        }

        // Cleared here because its only job was to make this one onResume skip resuming.
        isPersonBack = false;
    }

    /**
     * Shows a report sheet at the bottom of the screen; choosing report only shows a toast and
     * closes it, and cancel just closes it.
     */
    private void showDialog()
    {
        final MyDialog dialogCommon = new MyDialog(this, R.style.dialog_headsetting);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearlayout = (LinearLayout) inflater.inflate(
                R.layout.dialog_detail_jubao, null);
        // The large minimum width makes the sheet stretch to the window's full width.
        linearlayout.setMinimumWidth(10000);
        WindowManager.LayoutParams layoutparams = dialogCommon.getWindow().getAttributes();
        layoutparams.x = 0;
        layoutparams.y = -1000;
        layoutparams.gravity = Gravity.BOTTOM;
        dialogCommon.onWindowAttributesChanged(layoutparams);
        dialogCommon.setCanceledOnTouchOutside(true);
        dialogCommon.setContentView(linearlayout);

        dialogCommon.findViewById(R.id.tv_jubao).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ToastUtils.showToast(R.string.jubao_success);
                dialogCommon.dismiss();
            }
        });

        dialogCommon.findViewById(R.id.tv_quxiao).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogCommon.dismiss();
            }
        });
        dialogCommon.show();
    }
}
