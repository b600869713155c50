/*
 * Plays one video in an embedded player and fills the rest of the page from the server: details,
 * paged comments, and on-screen scrolling messages. onCreate reads a SwitchVideoModel from the
 * intent, then initView wires the views and init configures the player and calls getRefreshData. A
 * details response fills in the stream URL if it is still missing, sets up the header and picks
 * the next related video. It then requests the comments and the scrolling messages. The videoModel
 * object is changed in place when playback moves to a related video, and last_id is the
 * comment-paging cursor that several methods reset. Clicks from adapters and child views come back
 * as EventBus events handled in videoAllEventProcess, and a Handler loop reports playback progress
 * every five seconds.
 */
package com.v1.toujiang.videoplay;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.common.core.scrollable.ScrollableLayout;
import com.common.core.utils.DensityUtils;
import com.common.core.utils.NetworkUtils;
import com.common.core.utils.TimeUtils;
import com.common.core.utils.ToastUtils;
import com.common.core.view.RecycleViewDivider;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.request.RequestCall;
import com.common.http.basecore.utils.LogInfo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.adapter.VideoCommentAdapter;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.BarrageBeanResponse;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.VideoCommentListResponse;
import com.v1.toujiang.httpresponse.VideoDetailsResponse;
import com.v1.toujiang.httpresponse.VideoDetailsSecondDataResponse;
import com.v1.toujiang.httpresponse.databean.BarrageBean;
import com.v1.toujiang.httpresponse.databean.BarrageBeanData;
import com.v1.toujiang.httpresponse.databean.ClassifyEventBean;
import com.v1.toujiang.httpresponse.databean.EventBusCallBack;
import com.v1.toujiang.httpresponse.databean.MessageEntity;
import com.v1.toujiang.httpresponse.databean.RelevanceVideBean;
import com.v1.toujiang.httpresponse.databean.SecondVideoBean;
import com.v1.toujiang.httpresponse.databean.VideoCommentBean;
import com.v1.toujiang.httpresponse.databean.VideoCommentList;
import com.v1.toujiang.httpresponse.databean.VideoDetailsBean;
import com.v1.toujiang.httpresponse.databean.VideoDetailsSecondBean;
import com.v1.toujiang.interfaces.CommentDataCallBack;
import com.v1.toujiang.videoplay.listener.SampleListener;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplay.videomodel.VideoModel;
import com.v1.toujiang.view.CommentEditFragment;
import com.v1.toujiang.view.CustomNewShareSheetDialog;
import com.v1.toujiang.view.danmaku.DanmuAdapter;
import com.v1.toujiang.view.danmaku.DanmuView;
import com.v1.toujiang.view.videocustomerview.VideoDetailsBottomView;
import com.v1.toujiang.view.videocustomerview.VideoDetailsGuanzhuView;
import com.v1.toujiang.view.videocustomerview.VideoLoadingView;
import com.v1.toujiang.view.videocustomerview.VideoPlayHeadView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投匠精灵--短视频详情页面
 */

public class V1VideoPlayActivity extends AppCompatActivity {
    private static final String TAG = "V1VideoPlayActivity";
    /**
     * Intent extra key for the SwitchVideoModel. Callers must supply it, because onCreate reads
     * the model's source and vid with no null check.
     */
    public static final String VIDEO_INFO = "VIDEO_INFO";

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that page.
     * goToVideoPlayer and goJumpVideoPlayer finish the page it holds before opening a new one.
     */
    private static V1VideoPlayActivity instance;
    private V1StandardVideo videoPlayer;
    private OrientationUtils orientationUtils;
    /**
     * Set true in onPause and false in onResume. While true, onConfigurationChanged ignores
     * rotation.
     */
    private boolean isPause;
    /**
     * Becomes true the first time the player reports onPrepared and is never reset, so rotation
     * handling starts only after the first video has prepared.
     */
    private boolean isPlay;
    /**
     * Read by the SEND_LOG loop: while false, the handler stops posting itself again.
     */
    private boolean isPlaying = true;

    /**
     * Page size of the comment list. A page returning fewer rows than this turns load-more off.
     */
    private static final int VIDEO_COMMENTS_SIZE = 10;
    /**
     * Delay in milliseconds between two progress reports in the SEND_LOG loop.
     */
    private static final int sLogTimeout          = 5 * 1000;
    private static final int SEND_LOG             = 7;
    private SwitchVideoModel         videoModel;
    /**
     * Paging cursor for comments. "0" requests the first page, and any other value is the
     * comment_id of the last held row. It is reset to "0" when switching videos and after posting
     * a comment.
     */
    private String                   last_id    = "0";

    /**
     * Mirrors the rows given to mVideoCommentAdapter. Its size decides whether a first-page reply
     * replaces the rows, and its last element supplies the next cursor.
     */
    private ArrayList<VideoCommentBean>   mCommentsList = new ArrayList<>();

    /**
     * True until the first successful details response, so the loading spinner appears only for
     * the first load and not for later video switches.
     */
    private boolean isFirstIn = true;
    private boolean isDanmuOpen = true;
    /**
     * Written by the player through setVideoWaitStatus. While true, related-video events and back
     * presses are ignored.
     */
    private boolean isWaitLoading = false;
    private String pgcid = "";  //内容作者ID
    private VideoDetailsBottomView mDetailsBottomView;
    private VideoLoadingView videoLoadingView;
    private VideoPlayHeadView mVideoPlayHeadView;
    private RecyclerView mRecyclerView;
    private VideoCommentAdapter mVideoCommentAdapter;//视频详情评论列表
    private TwinklingRefreshLayout mTwinklingRefreshLayout;

    private RequestCall videoCommentCall;  //请求视频评论信息
    private View     playCommonView;
    private ScrollableLayout scrollableLayout;
    private TextView  commandTitleView;
    private TextView  commentsEmptyTv;
    private RequestCall videoDetailsCall;  //请求视频详情信息
    private CustomNewShareSheetDialog mSharedialog; //分享对话框
    private int     source;
    /**
     * Current video id used for progress reports. It is replaced when switching to a related video
     * and when a second-view details response calls updateVideoInfo.
     */
    private String  vid;
    private String mCommentId; //未登录跳转登录界面时，回复评论的id
    private String mReplyName; //未登录跳转登录界面时，回复评论的name
    /**
     * First related video from the latest details response. It is set to null when the list is
     * empty, the request fails, or the entry has the same vid as the current video. The completion
     * callback uses it to advance automatically.
     */
    private RelevanceVideBean mRelevanceVideBean; //用于视频播放结束时，的数据更新
    /**
     * Captured from a "secondCommentReply" event. It is called once with true when the comment
     * dialog reports success, then cleared.
     */
    private EventBusCallBack  mEventBusCallBack; //用于刷新评论列表和二次消费点评


    //弹幕相关
    private DanmuView secondDanmuView;
    private RequestCall videoDanmuVall;
    private DanmuAdapter mDanmuAdapter;

    //第二视角支持点赞向我扔东西 flower or shit
    private RelativeLayout videoFlowerRubbishView;
    private ImageView videoFlowerRubbishIv; //被点赞动画
    private TextView  videoFlowerRubbishTv; //点赞人昵称
    private ImageView videoSecondViewpointIv;
    private AnimatorSet animsSet;//点赞动画集合

    /**
     * Generated once per page instance and sent with every progress report from this page,
     * including reports made after switching to a related video.
     */
    private String mUuid;//唯一标识符


    public static V1VideoPlayActivity getInstance() {
        return instance;
    }

    /**
     * 跳转视频播放详情页面
     * @param activity
     * @param videoModel
     */
    public static void goToVideoPlayer(Activity activity, SwitchVideoModel videoModel) {
        if (videoModel != null && !TextUtils.isEmpty(videoModel.getVid())) {
            Intent intent = new Intent(activity, V1VideoPlayActivity.class);
            intent.putExtra(VIDEO_INFO, videoModel);
            if (V1VideoPlayActivity.getInstance() != null) {
                V1VideoPlayActivity.getInstance().finish();
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Also accepts a model that carries only a secId. FLAG_ACTIVITY_NEW_TASK is required by
     * Android when starting an activity from a non-Activity Context, and CLEAR_TOP removes
     * activities above an existing instance in the task.
     */
    public static void goJumpVideoPlayer(Context activity, SwitchVideoModel videoModel) {
        if (videoModel != null && (!TextUtils.isEmpty(videoModel.getVid()) || !TextUtils.isEmpty(videoModel.getSecId()))) {
            Intent intent = new Intent(activity, V1VideoPlayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(VIDEO_INFO, videoModel);
            if (V1VideoPlayActivity.getInstance() != null) {
                V1VideoPlayActivity.getInstance().finish();
            }
            activity.startActivity(intent);
        }
    }

    public boolean isWaitLoading() {
        return isWaitLoading;
    }

    public void setWaitLoading(boolean waitLoading) {
        isWaitLoading = waitLoading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoModel = (SwitchVideoModel) getIntent().getSerializableExtra(VIDEO_INFO);
        source = videoModel.getSource();
        vid = videoModel.getVid();
        mUuid = UUID.randomUUID().toString();
        setContentView(R.layout.vl_video_half_play);
        // Passing false on Lollipop and later gives a black status bar. On KitKat it instead pads
        // the content view down by the status bar height.
        setStatusBar(false);

        instance = this;
        EventBus.getDefault().register(this);

        videoPlayer = (V1StandardVideo) findViewById(R.id.video_player);

        LogInfo.log("haitian", "videModel =" + videoModel.toString());
        initView();
        init();
        // Counts one play for the opened video. createVideoModelAndPlayVideo sends the same
        // request again for each related video switched to.
        V1VideoHttpApi.getInstance().playNumAddRequest(videoModel.getVid());
    }

    //定时上报播放进度；关注提示停留5秒后回滚
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both message kinds run on the main thread, so the player and view fields are read
            // here without locking.
            switch (msg.what) {
                case SEND_LOG:
                    if (videoPlayer != null && isPlaying) {
                        // Integer division truncates toward zero, so anything under one second is
                        // reported as "0".
                        videoPlayUpToServer("1", videoPlayer.getCurrentPositionWhenPlaying() / 1000 + "");
                        sendMessageDelayed(Message.obtain(this, SEND_LOG), sLogTimeout);
                    }
                    break;
                case 100:
                    //收起关注提示
                    startTrans(height);
                    break;
            }
        }
    };

    /**
     * Animates view_guanzhu's translationY to the given offset over 1500 ms. A non-positive offset
     * sets guanzhuTipiShow true and a positive one sets it false. With height 120,
     * startTrans(-120) sets the flag and startTrans(120) clears it. Before layout height is still
     * 0, so startTrans(0) also counts as shown.
     */
    private void startTrans(int height) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view_guanzhu, "translationY", height);
        anim1.setDuration(1500);
        anim1.start();
        guanzhuTipiShow = height <= 0;
    }

    private VideoDetailsGuanzhuView view_guanzhu;
    private ImageView iv_guanzhu, view_iv_icon;
    private TextView tv_auther;

    /**
     * Must run before init, because init and the request callbacks it starts use videoLoadingView,
     * the refresh layout, the adapter and the follow views found here.
     */
    private void initView() {
        //弹幕
        secondDanmuView = (DanmuView) findViewById(R.id.sv_danmuview);
        //关注作者
        view_guanzhu = (VideoDetailsGuanzhuView) findViewById(R.id.view_guanzhu);
        tv_auther = (TextView) view_guanzhu.findViewById(R.id.tv_auther);
        //整体的视频详情布局
        scrollableLayout = (ScrollableLayout) findViewById(R.id.video_scrollable_layout);
        //底部视图【弹幕、分享、收藏、评论】
        mDetailsBottomView = (VideoDetailsBottomView) findViewById(R.id.video_play_detail_bottom);
        mDetailsBottomView.setBottomEventCallBack(mBottomEventCallBack);
        mDetailsBottomView.setBarrageView(true);
        //评论、数据、加载等缺省页视图
        videoLoadingView = (VideoLoadingView) findViewById(R.id.video_loading_view);
        // The empty/error view doubles as a retry button: tapping it re-runs the details request,
        // which in turn reloads comments and scrolling messages.
        videoLoadingView.setEmptyOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRefreshData();
            }
        });
        //播放器下方头部view 视频简介、视频选集等
        mVideoPlayHeadView = (VideoPlayHeadView) findViewById(R.id.video_play_head_view);
        playCommonView = findViewById(R.id.play_command_view);
        commandTitleView = (TextView) playCommonView.findViewById(R.id.title);
        commentsEmptyTv = (TextView) playCommonView.findViewById(R.id.comment_no_content);
        //关注作者-隐藏
        iv_guanzhu = (ImageView) view_guanzhu.findViewById(R.id.iv_guanzhu);
        //关注作者-头像
        view_iv_icon = (ImageView) view_guanzhu.findViewById(R.id.iv_icon);
        commandTitleView.setText(R.string.vl_video_relation_command_txt);

        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) mTwinklingRefreshLayout.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, GridLayoutManager.VERTICAL, DensityUtils.dipToPx(2), getResources().getColor(R.color.color_eceef2)));
        mVideoCommentAdapter = new VideoCommentAdapter(this);
        mRecyclerView.setAdapter(mVideoCommentAdapter);

        // Pull-to-refresh is off, so only load-more is used. Each load-more sends the current
        // last_id, which the previous reply set to the last held comment id.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setOverScrollTopShow(false);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                mTwinklingRefreshLayout.finishRefreshing();
                getCommentsList(videoModel.getVid());
            }
        });
        // Tells the ScrollableLayout which child scrolls inside it.
        scrollableLayout.getHelper().setCurrentScrollableContainer(mTwinklingRefreshLayout);
        videoFlowerRubbishView = (RelativeLayout) findViewById(R.id.video_flower_rubbish_view);
        videoFlowerRubbishIv = (ImageView) findViewById(R.id.video_flower_rubbish_iv);
        videoFlowerRubbishTv = (TextView) findViewById(R.id.video_flower_rubbish_tv);
        videoSecondViewpointIv = (ImageView) findViewById(R.id.video_second_viewpoint_iv);


        // The follow tip's height is only known after layout. This listener records it once, then
        // removes itself so it does not run on every later layout pass.
        ViewTreeObserver vto2 = view_guanzhu.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view_guanzhu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = view_guanzhu.getHeight();
                LogInfo.log("height", height + "");
            }
        });


        // Cancels the pending timed slide (message 100) so the tip does not move twice, slides it
        // by +height at once, and unfollows only when videoDetailGuanzhu has already stored an
        // author id in pgcid.
        iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(100);
                startTrans(height);
                if (!TextUtils.isEmpty(pgcid)) {
                    cancelGuanzhu();
                }
            }
        });
        // Moves the tip by +height when the page scrolls while guanzhuTipiShow is true. Before the
        // first related-video switch the trigger is an absolute offset above 50. After it, the
        // trigger is a downward step of more than 10 since the last event: lastY 100 to currentY
        // 115 fires, and 100 to 108 does not.
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
                LogInfo.log("currentY", currentY + "");
                if (isFirstinit) {
                    if (currentY > 50) {
                        if (guanzhuTipiShow) {
                            handler.removeMessages(100);
                            startTrans(height);
                        }
                    }
                    lastY = currentY;
                } else {
                    LogInfo.log("lastY", "lastY = " + lastY + "currentY = " + currentY);
                    if ((currentY - lastY) > 10) {
                        if (guanzhuTipiShow) {
                            handler.removeMessages(100);
                            startTrans(height);
                        }
                    }
                    lastY = currentY;
                }
            }
        });
    }


    public SwitchVideoModel getVideoModel() {
        return videoModel;
    }


    /**
     * 处理二次视角点赞向我扔扔东西动画逻辑
     * @param flag true-花花 false-粑粑
     * @param nickName 点赞人昵称
     */
    private void flowerAndRubbishAnimProcess(boolean flag, String nickName) {
        if(animsSet == null) {
            animsSet = new AnimatorSet();
            animsSet.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofFloat(videoFlowerRubbishIv, "scaleX", 0.4f, 0.6f, 0.8f, 1.0f, 1.4f, 1.2f, 1.0f, 1.0f, 1.0f, 1.0f),
                    com.nineoldandroids.animation.ObjectAnimator.ofFloat(videoFlowerRubbishIv, "scaleY", 0.4f, 0.6f, 0.8f, 1.0f, 1.4f, 1.2f, 1.0f, 1.0f, 1.0f, 1.0f),
                    com.nineoldandroids.animation.ObjectAnimator.ofFloat(videoFlowerRubbishIv, "alpha", 0.25f, 0.5f, 0.8f, 1.0f, 0.8f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f),
                    com.nineoldandroids.animation.ObjectAnimator.ofFloat(videoFlowerRubbishTv, "scaleX", 0.4f, 0.8f, 1.0f, 1.0f, 1.0f, 1.0f),
                    com.nineoldandroids.animation.ObjectAnimator.ofFloat(videoFlowerRubbishTv, "scaleY", 0.4f, 0.8f, 1.0f, 1.0f, 1.0f, 1.0f),
                    com.nineoldandroids.animation.ObjectAnimator.ofFloat(videoFlowerRubbishTv, "alpha", 0.25f, 0.5f, 0.8f, 1.0f, 1.0f, 1.0f, 1.0f));
            animsSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    videoFlowerRubbishView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    videoFlowerRubbishView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        // The nickname is placed inside a coloured font tag and rendered through Html.fromHtml.
        // The false flag swaps only the trailing phrase.
        String textHtml = "向<font color='#4fafff'>" + nickName + "</font>" + "送了一个花花";
        if(!flag) {
            textHtml = "向<font color='#4fafff'>" + nickName + "</font>" + "扔了一个粑粑";
        }
        videoFlowerRubbishTv.setText(Html.fromHtml(textHtml));
        videoFlowerRubbishIv.setBackgroundResource(flag ? R.drawable.video_second_big_flower_bg : R.drawable.video_second_big_rubbish_bg);
        animsSet.setDuration(2000).start();
    }

    /**
     * Can run more than once: onResumeError calls it again, which also re-sends the details
     * request through getRefreshData. Without a URL the player shows its loading state until a
     * details response supplies one through updateVideoInfo. With a URL, playback starts
     * automatically only on Wi-Fi; otherwise a toast appears and the user must tap play.
     */
    private void init() {
        //视频封面图
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(V1VideoPlayActivity.this, imageView, videoModel.getImgUrl(), R.drawable.icon_default_img_16_9);
        videoPlayer.setThumbImageView(imageView);
        if (TextUtils.isEmpty(videoModel.getUrl())) {
            videoPlayer.playLoadingProcess(true);
        } else {
            videoPlayer.setUp(videoModel, true, "");
            if (NetworkUtils.isWifi()) {
                videoPlayer.startPlayLogic();
            } else {
                ToastUtils.showToast(R.string.video_play_current_is_not_wifi);
            }
        }

        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.setTitleTextView(videoModel.getName());
        // Seeks to the position carried in the model when playback starts.
        // createVideoModelAndPlayVideo sets this position to 0 for related videos.
        videoPlayer.setSeekOnStart(videoModel.getPosition());
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.setEnable(false);

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        GSYVideoType.setShowType(0);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setNeedLockFull(false);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(V1VideoPlayActivity.this, true, true);
            }
        });

        videoPlayer.setCompletionCallBack(mOnCompletionCallBack);
        // Only onPrepared starts the SEND_LOG loop; it first sends state "0" at position "0". Stop
        // and the two error callbacks cancel the loop. onClickResume removes any queued report
        // before posting a new one, so only one report is queued after it.
        videoPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                LogInfo.log("start", videoPlayer.getCurrentPositionWhenPlaying() + "");
                isPlay = true;
                videoPlayUpToServer("0", "0");
                handler.sendEmptyMessageDelayed(SEND_LOG, sLogTimeout);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                LogInfo.log("stop", videoPlayer.getDuration() + "");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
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
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                handler.removeMessages(SEND_LOG);
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                handler.removeMessages(SEND_LOG);
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);
                handler.removeMessages(SEND_LOG);
                handler.sendEmptyMessageDelayed(SEND_LOG, sLogTimeout);
            }

            @Override
            public void onResumeError(String url, Object... objects) {
                super.onResumeError(url, objects);
                LogInfo.log("resumeurl", url);
                init();
            }
        });
        // Locking the screen turns the orientation listener off, and unlocking turns it back on.
        // onConfigurationChanged then reacts only to rotations that listener allows.
        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });

        // Routed through onBackPressed so the wait-loading guard and the fullscreen exit apply to
        // the on-screen back button too.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getRefreshData();
    }

    /**
     * Skipped while vid is empty, which is the case for a page opened by secId alone until the
     * second-view response sets it. The states used here are "0" at prepare, "1" from the periodic
     * loop and "2" at completion.
     */
    private void videoPlayUpToServer(String state, String position) {
        if (!TextUtils.isEmpty(vid)) {
            new NetEngine().videoPlayUpToServer(this, mUuid, LoginInfo.getInstance().getUserId(), vid, source + "", state, position);
        }
    }

    /**
     * 视频播放结束回调处理
     */
    private V1StandardVideo.onCompletionCallBack mOnCompletionCallBack = new V1StandardVideo.onCompletionCallBack() {
        @Override
        public boolean continuePlay() {
            videoPlayUpToServer("2", videoPlayer.getDuration() / 1000 + "");
            LogInfo.log("stop", videoPlayer.getDuration() + "");
            return videoOnCompletionProcess();
        }

        @Override
        public boolean hasNextVideo() {
            return mRelevanceVideBean != null && !mRelevanceVideBean.getVid().equals(videoModel.getVid());
        }

        @Override
        public SwitchVideoModel getNextVideoModel() {
            return videoModel;
        }

        @Override
        public void setVideoWaitStatus(boolean flag) {
            isWaitLoading = flag;
        }
    };
    //视频播放结束回调处理
    private boolean videoOnCompletionProcess() {
         return createVideoModelAndPlayVideo(mRelevanceVideBean, false);
    }
    /**
     * @param mRelevanceVideBean
     * @param flag 是否立即播放当前点击视频 false 不立即播放，播放结束切换时调用，否则立即播放
     * @return
     */
    private boolean createVideoModelAndPlayVideo(RelevanceVideBean mRelevanceVideBean, boolean flag) {
        boolean result = false;
        LogInfo.log("videoPlay", "-----onAutoCompletion----createVideoModelAndPlayVideo---0");
        if (mRelevanceVideBean != null && !mRelevanceVideBean.getVid().equals(videoModel.getVid())) {
            LogInfo.log("videoPlay", "-----onAutoCompletion----createVideoModelAndPlayVideo----1");
            result = true;
            handler.removeMessages(SEND_LOG);
            // After the first switch, the follow-tip scroll listener changes from the
            // absolute-offset rule to the relative-step rule.
            isFirstinit = false;
            videoModel.setName(mRelevanceVideBean.getTitle());
            // A related video always starts from 0 rather than the position passed in with the
            // opening intent.
            videoModel.setPosition(0);
            videoModel.setImgUrl(mRelevanceVideBean.getPic());
            videoModel.setUrl(mRelevanceVideBean.getUrl());
            videoModel.setVid(mRelevanceVideBean.getVid());
            vid = mRelevanceVideBean.getVid();
            videoModel.setSecId(mRelevanceVideBean.getSecond_id());
            // Passes the URL string rather than the model, unlike init and updateVideoInfo.
            videoPlayer.setUp(videoModel.getUrl(), true, "");
            if (flag) {
                videoPlayer.startPlayLogic();
            }

            // Reuses the existing thumbnail ImageView, so the cover changes without replacing the
            // view set in init.
            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(V1VideoPlayActivity.this, (ImageView) videoPlayer.getThumbImageView(), videoModel.getImgUrl(), R.drawable.icon_default_img_16_9);

            LogInfo.log(TAG, videoModel.getName());
            videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
            videoPlayer.setTitleTextView(videoModel.getName());
            //设置返回按键功能
            videoPlayer.getBackButton().setVisibility(View.VISIBLE);

            last_id = "0";
            if (mCommentsList != null) {
                mCommentsList.clear();
            }
            if (videoModel.getComeFrom() == 5) {
                getSecondVideoDetailsInfo(videoModel.getSecId());
            } else {
                getCommonVideoDetailsInfo(videoModel.getVid());
            }
            V1VideoHttpApi.getInstance().playNumAddRequest(videoModel.getVid());
        } else {
            result = false;
            ToastUtils.showToast(R.string.current_video_is_playing_txt);
        }

        return result;
    }

    /**
     * 视频播放=====eventBus=====处理
     * @param mVideoModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoAllEventProcess(VideoModel mVideoModel) {
        if (mVideoModel instanceof RelevanceVideBean) {
            if (!isWaitLoading()) { // 视频播放详情正在加载，请稍后操作
                createVideoModelAndPlayVideo((RelevanceVideBean) mVideoModel, true);
            }

        } else if (mVideoModel instanceof VideoCommentBean) {
            String tag = mVideoModel.getTag();
            // Empty id and nickname open the dialog for a new top-level comment rather than a
            // reply.
            if ("firstComments".equals(tag)) {  //第一次评论
                showSendCommentDialog("", "");
            } else if ("loginRequest".equals(tag)) { //登录请求
                transferLogin(101);
            } else if ("commentFollow".equals(tag) || "commentPraise".equals(tag) || "commentPraiseList".equals(tag)) { //关注、点赞、二次消费点评，此处不处理
            } else if ("commentPraiseFirstFloor".equals(tag)) {
                if (mVideoCommentAdapter != null) {
                    VideoCommentBean mBean = (VideoCommentBean) mVideoModel;
                    mVideoCommentAdapter.setFirstFloorCommentId(mBean.getComment_id());
                }
            } else if ("videoFav".equals(tag)) { //视频收藏，此处不处理
            } else if ("videoShare".equals(tag)) { //视频分享
                // The share dialog is created on first use and reused for later shares of
                // whichever video is current.
                if (mSharedialog == null) {
                    mSharedialog = new CustomNewShareSheetDialog(this);
                }
                mSharedialog.show(videoModel.getName(), videoModel.getShare_url(), videoModel.getImgUrl(), null, videoModel.getVid());
            } else if ("commentReply".equals(tag)) { //对评论的回复
                VideoCommentBean mBean = (VideoCommentBean) mVideoModel;
                showSendCommentDialog(mBean.getComment_id(), mBean.getNickname());
            } else if ("secondCommentReply".equals(tag)) { //二次消费点评
                VideoCommentBean mVideoCommentBean = (VideoCommentBean) mVideoModel;
                mEventBusCallBack = mVideoCommentBean.getEventBusCallBack(); //回调刷新列表
                showSendCommentDialog(mVideoCommentBean.getComment_id(), mVideoCommentBean.getNickname());
            } else if ("secondCommentReplyFlower".equals(tag) || "secondCommentReplyRubbish".equals(tag)) {
                VideoCommentBean mVideoCommentBean = (VideoCommentBean) mVideoModel;
                // Any tag other than the rubbish one means the flower variant. The animation plays
                // before the request is sent, whatever the server later answers.
                boolean flag = "secondCommentReplyRubbish".equals(tag) ? false : true;
                flowerAndRubbishAnimProcess(flag, mVideoCommentBean.getNickname());
                setFlowerOrShit(mVideoCommentBean.getComment_id(), flag ? "1" : "2");
            }
        }
    }


    /**
     * 二次视角点赞向我扔东西事件
     * @param eid
     * @param type 1-花花，2-粑粑
     */
    private void setFlowerOrShit(String eid, String type) {
        // The server's reply and any error are ignored, so the animation already shown is not
        // rolled back.
        V1VideoHttpApi.getInstance().setSecondFlowerOrShit(eid, LoginInfo.getInstance().getToken(), type, new GenericsCallback<MessageResponse> (new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(MessageResponse response, int id) {
            }
        });

    }


    /**
     * 更新一般视频数据
     * @param mVideoDetailsBean
     */
    private void updateVideoInfo(VideoDetailsBean mVideoDetailsBean) {
        videoPlayer.playLoadingProcess(false);
        videoModel.setUrl(mVideoDetailsBean.getUrl());
        if (!TextUtils.isEmpty(mVideoDetailsBean.getTitle())) {
            videoModel.setName(mVideoDetailsBean.getTitle());
        }
        videoPlayer.setUp(videoModel, true, "");
        if (NetworkUtils.isWifi()) {
            videoPlayer.startPlayLogic();
        } else {
            ToastUtils.showToast(R.string.video_play_current_is_not_wifi);
        }
        LogInfo.log(TAG, "updateVideoInfo=" + videoModel.getName());
        videoPlayer.setTitleTextView(videoModel.getName());
        //设置返回按键功能
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
    }

    /**
     * 更新二次视角数据
     * @param mSecondVideoBean
     */
    private void updateVideoInfo(SecondVideoBean mSecondVideoBean) {
        videoPlayer.playLoadingProcess(false);
        videoModel.setUrl(mSecondVideoBean.getUrl());
        videoModel.setVid(mSecondVideoBean.getId());
        vid = mSecondVideoBean.getId();
        if (!TextUtils.isEmpty(mSecondVideoBean.getTitle())) {
            videoModel.setName(mSecondVideoBean.getTitle());
        }
        videoPlayer.setUp(videoModel, true, "");

        if (NetworkUtils.isWifi()) {
            videoPlayer.startPlayLogic();
        } else {
            ToastUtils.showToast(R.string.video_play_current_is_not_wifi);
        }
        videoPlayer.setTitleTextView(videoModel.getName());

        //设置返回按键功能
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //如果旋转了就全屏
        if (isPlay && !isPause) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!videoPlayer.isIfCurrentIsFullscreen()) {
                    videoPlayer.startWindowFullscreen(V1VideoPlayActivity.this, true, true);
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

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("视频详情页");
        MobclickAgent.onPause(this);
        videoPlayer.onVideoPause();
        isPause = true;

        if (secondDanmuView != null) {
            if (secondDanmuView.isPlaying()) {
                secondDanmuView.pause();
            }
        }
    }

    /**
     * Resumes the scrolling-message view whenever it exists, without checking isDanmuOpen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("视频详情页");
        MobclickAgent.onResume(this);
        videoPlayer.onVideoResume();
        isPause = false;

        if (secondDanmuView != null) {
            secondDanmuView.resume();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static reference that goToVideoPlayer and goJumpVideoPlayer use to finish the
        // old page, unless a newer page has already taken it.
        if (instance == this) {
            instance = null;
        }

        // The scrolling-message view is released and emptied only if initView created it.
        if (secondDanmuView != null) {
            secondDanmuView.release();
            secondDanmuView.removeAllViews();
        }
        EventBus.getDefault().unregister(this);
        cancelVideoCall();
        cancelDanmuRequest();
        cancelCommentCall();
        handler.removeMessages(SEND_LOG);
        int pos = videoPlayer.getCurrentPositionWhenPlaying();
        if (videoPlayer != null) {
            videoPlayer.setStandardVideoAllCallBack(null);
            videoPlayer.clearThumbImageView();
        }

        // Releases every player instance, not only this page's one, unless a newer page is current.
        if (instance == null) {
            GSYVideoPlayer.releaseAllVideos();
            GSYPreViewManager.instance().releaseMediaPlayer();
        }

        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }

        //来源为2时，通知列表当前播放位置
        if (videoModel.getComeFrom() == 2) {
            ClassifyEventBean mEventBean = new ClassifyEventBean();
            mEventBean.setCid(videoModel.getCid());
            mEventBean.setVid(videoModel.getVid());
            mEventBean.setPosition(pos);
            EventBus.getDefault().post(mEventBean);
        }
    }

    @Override
    public void onBackPressed() {
        if (videoPlayer == null || !isWaitLoading()) {
            if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
            }
            if (!StandardGSYVideoPlayer.backFromWindowFull(this)) {
                handler.removeMessages(SEND_LOG);
                finish();
            }
        }

    }

    /**
     * 取消请求评论信息
     */
    private void cancelCommentCall() {
        if (videoCommentCall != null) {
            videoCommentCall.cancel();
        }
        videoCommentCall = null;
    }

    /**
     * 取消请求视频详情信息
     */
    private void cancelVideoCall() {
        if (videoDetailsCall != null) {
            videoDetailsCall.cancel();
        }
        videoDetailsCall = null;
    }


    /**
     * 获取二次视角视频详情
     * @param secId
     */
    private void getSecondVideoDetailsInfo(final String secId) {
        String token = null;
        if (LoginInfo.getInstance().isLogin()) {
            token = LoginInfo.getInstance().getToken();
        }
        cancelVideoCall();
        videoDetailsCall = V1VideoHttpApi.getInstance().getSecondVideoDetailsData(secId, token,
                new GenericsCallback<VideoDetailsSecondDataResponse>(new JsonGenericsAlipaySerializator()) {

                    @Override
                    public void onBefore(Request request, int id) {
                        if (isFirstIn) {
                            videoLoadingView.progressVisible();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mRelevanceVideBean = null;
                        videoLoadingView.emptyViewVisible();
                    }

                    @Override
                    public void onResponse(VideoDetailsSecondDataResponse response, int id) {
                        VideoDetailsSecondBean mVideoDetailsSecondBean = response.getBody().getData();
                        if (mVideoDetailsSecondBean == null || mVideoDetailsSecondBean.getVideo() == null) {
                            mRelevanceVideBean = null;
                            videoLoadingView.emptyViewVisible();
                        } else {
                            if (mVideoDetailsSecondBean.getVideo() != null) {
                                if (LoginInfo.getInstance().isLogin()) {
                                    tv_auther.setText(mVideoDetailsSecondBean.getVideo().getUser_nickname());
                                    if (!TextUtils.isEmpty(mVideoDetailsSecondBean.getVideo().getUser_pic())) {
                                        GlideImageLoaderManager.getInstance().loadeImageWithCircleView(V1VideoPlayActivity.this, view_iv_icon, mVideoDetailsSecondBean.getVideo().getUser_pic(), R.drawable.icon_moren);
                                    } else {
                                        view_iv_icon.setImageResource(R.drawable.icon_moren);
                                    }
                                    videoDetailGuanzhu(mVideoDetailsSecondBean.getVideo().getUser_id(), mVideoDetailsSecondBean.getVideo().getId());
                                }
                            }
                            isFirstIn = false;
                            videoLoadingView.setVisibility(View.GONE);

                            // Copies the requested secId onto the bean before it is handed to the
                            // header views below.
                            mVideoDetailsSecondBean.setSecond_id(secId);
                            SecondVideoBean mSecondVideoBean = mVideoDetailsSecondBean.getVideo();
                            videoModel.setShare_url(mVideoDetailsSecondBean.getShare_url());
                            // Only an empty URL triggers player setup here. After a related-video
                            // switch the URL is already set, so playback is not restarted by this
                            // response.
                            if (TextUtils.isEmpty(videoModel.getUrl())) {
                                updateVideoInfo(mSecondVideoBean);
                            }

                            mVideoPlayHeadView.getVideoTitleSharefavView().setViVideoData(mSecondVideoBean.getId(), mVideoDetailsSecondBean.getTitle(),
                                    mSecondVideoBean.getCreate_time(), mVideoDetailsSecondBean.getVote(), true, mVideoDetailsSecondBean.getTemplet());

                            //播放结束相关视频计算处理
                            if (mVideoDetailsSecondBean.getRelevanceVideoList() != null && mVideoDetailsSecondBean.getRelevanceVideoList().size() > 0) {
                                mRelevanceVideBean = (RelevanceVideBean) mVideoDetailsSecondBean.getRelevanceVideoList().get(0);
                                if (mRelevanceVideBean.getVid().equals(videoModel.getVid())) {
                                    mRelevanceVideBean = null;
                                }

                            } else {
                                mRelevanceVideBean = null;
                            }

                            mVideoPlayHeadView.setDatas(mVideoDetailsSecondBean.getRelevanceVideoList(), true);
                            mVideoPlayHeadView.getVideoFirstFloorCommentsView().setVideoSecondVoteData(mVideoDetailsSecondBean);

                            getCommentsList(mSecondVideoBean.getId());

                            //获取弹幕
                            getDanmuDataList(videoModel.getVid());

                        }
                    }
                });
    }


    /**
     * 获取视频详情信息
     * @param vid
     */
    private void getCommonVideoDetailsInfo(String vid) {
        String token = null;
        if (LoginInfo.getInstance().isLogin()) {
            token = LoginInfo.getInstance().getToken();
        }
        cancelVideoCall();
        videoDetailsCall = V1VideoHttpApi.getInstance().getVideoDetailsData(vid, token,
                new GenericsCallback<VideoDetailsResponse>(new JsonGenericsAlipaySerializator()) {

                    @Override
                    public void onBefore(Request request, int id) {
                        if (isFirstIn) {
                            videoLoadingView.progressVisible();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mRelevanceVideBean = null;
                        videoLoadingView.emptyViewVisible();
                    }

                    @Override
                    public void onResponse(VideoDetailsResponse response, int id) {
                        VideoDetailsBean mVideoDetailsBean = response.getBody().getData();
                        if (mVideoDetailsBean == null) {
                            mRelevanceVideBean = null;
                            videoLoadingView.emptyViewVisible();
                        } else {
                            if (LoginInfo.getInstance().isLogin()) {
                                tv_auther.setText(mVideoDetailsBean.getNickname());
                                if (!TextUtils.isEmpty(mVideoDetailsBean.getPicture())) {
                                    GlideImageLoaderManager.getInstance().loadeImageWithCircleView(V1VideoPlayActivity.this, view_iv_icon, mVideoDetailsBean.getPicture(), R.drawable.icon_moren);
                                } else {
                                    view_iv_icon.setImageResource(R.drawable.icon_moren);
                                }
                                videoDetailGuanzhu(mVideoDetailsBean.getUid(), mVideoDetailsBean.getVid());
                            }
                            isFirstIn = false;
                            videoLoadingView.setVisibility(View.GONE);
                            videoModel.setShare_url(mVideoDetailsBean.getShare_url());
                            if (TextUtils.isEmpty(videoModel.getUrl())) {
                                updateVideoInfo(mVideoDetailsBean);
                            }

                            mVideoPlayHeadView.getVideoTitleSharefavView().setViVideoData(mVideoDetailsBean.getVid(), mVideoDetailsBean.getTitle(),
                                    mVideoDetailsBean.getCreate_time(), mVideoDetailsBean.getCollection(), false, null);


                            //播放结束相关视频计算处理
                            if (mVideoDetailsBean.getRelevanceVideoList() != null && mVideoDetailsBean.getRelevanceVideoList().size() > 0) {
                                mRelevanceVideBean = (RelevanceVideBean) mVideoDetailsBean.getRelevanceVideoList().get(0);
                                if (mRelevanceVideBean.getVid().equals(videoModel.getVid())) {
                                    mRelevanceVideBean = null;
                                }

                            } else {
                                mRelevanceVideBean = null;
                            }

                            mVideoPlayHeadView.setDatas(mVideoDetailsBean.getRelevanceVideoList(), false);
                            mVideoPlayHeadView.getVideoFirstFloorCommentsView().setFirstCommentData(mVideoDetailsBean);

                            getCommentsList(vid);

                            //获取弹幕
                            getDanmuDataList(vid);

                        }
                    }
                });
    }

    /**
     * 评论、回复等操作后修改消息小红点
     */
    private void getCommentReplyRedTag() {
        if (LoginInfo.getInstance().isLogin()) {
            V1VideoHttpApi.getInstance().updateRedpoint(LoginInfo.getInstance().getToken(), new GenericsCallback<MessageResponse> (new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(MessageResponse response, int id) {
                }
            });
        }
    }

    /**
     * 获取视频评论信息
     * @param vid
     */
    private void getCommentsList(String vid) {
        String token = null;
        if (LoginInfo.getInstance().isLogin()) {
            token = LoginInfo.getInstance().getToken();
        }
        cancelCommentCall();
        videoCommentCall = V1VideoHttpApi.getInstance().getVideoDetailsCommentList(vid, last_id, "1", token,
                new GenericsCallback<VideoCommentListResponse> (new JsonGenericsSerializator() ) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if ("0".equals(last_id)) {
                            mCommentsList.clear();
                            mVideoCommentAdapter.setItemList(mCommentsList);
                            commentsEmptyTv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        mTwinklingRefreshLayout.finishRefreshing();
                        mTwinklingRefreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onResponse(VideoCommentListResponse response, int id) {
                        // Casts the response body and its data to the comment list types this
                        // method expects.
                        ArrayList<VideoCommentBean> commentsList = (ArrayList<VideoCommentBean>) ((VideoCommentList) response.getBody()).getData();
                        if (commentsList != null && commentsList.size() > 0) {
                            if (commentsEmptyTv.getVisibility() != View.GONE) {
                                commentsEmptyTv.setVisibility(View.GONE);
                            }
                            if ("0".equals(last_id)) {
                                // On the first page, the shown list is replaced only when nothing
                                // is held yet or the server returned more rows than are held. If
                                // 10 are held and 10 come back, the adapter keeps its current
                                // rows, and last_id moves to the last held row's id below.
                                if (mCommentsList.size() == 0 || mCommentsList.size() < commentsList.size()) {
                                    mCommentsList.clear();
                                    mCommentsList.addAll(commentsList);
                                    mVideoCommentAdapter.setItemList(commentsList);
                                }
                            } else {
                                mCommentsList.addAll(commentsList);
                                mVideoCommentAdapter.addItems(commentsList);
                            }

                            int size = commentsList.size();
                            // For example, a page of 7 rows turns load-more off, and a page of
                            // exactly 10 leaves it on, so one more request may come back empty.
                            if (size < VIDEO_COMMENTS_SIZE) { //是否还加载更多
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                            } else {
                                mTwinklingRefreshLayout.setEnableLoadmore(true);
                            }
                            // The id of the last held comment becomes the cursor sent as
                            // last_id on the next load-more. "0" means start from the first page.
                            last_id = mCommentsList.get(mCommentsList.size() - 1).getComment_id();
                        } else {
                            // An empty first page shows the empty-text view. An empty later page
                            // only stops further load-more.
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
     * Cancels any scrolling-message request still in flight and clears the reference.
     */
    private void cancelDanmuRequest() {
        if (videoDanmuVall != null) {
            videoDanmuVall.cancel();
        }
        videoDanmuVall = null;
    }

    /**
     * Fewer than 10 entries, or a null list, clears any data already in the adapter. Otherwise the
     * view is shown only if the user left messages on, the adapter is created on first use or
     * resumed after, and its type follows comeFrom.
     */
    private void getDanmuDataList(String vid) {
        cancelDanmuRequest();
        videoDanmuVall = V1VideoHttpApi.getInstance().getDanMuDataList(vid, "11",
                new GenericsCallback<BarrageBeanResponse> (new JsonGenericsSerializator() ) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(BarrageBeanResponse response, int id) {
                        List<BarrageBean> barrageBeanList = ((BarrageBeanData) response.getBody()).getData();
                        if (barrageBeanList != null && barrageBeanList.size() >= 10) { //弹幕不少于10条时显示弹幕，否则清空
                            if (isDanmuOpen) {
                                secondDanmuView.setVisibility(View.VISIBLE);
                            }


                            if (mDanmuAdapter == null) {
                                mDanmuAdapter = new DanmuAdapter(V1VideoPlayActivity.this, secondDanmuView);
                                secondDanmuView.setAdapter(mDanmuAdapter);
                            } else {
                                if (isDanmuOpen) {
                                    secondDanmuView.resume();
                                }
                            }
                            if (videoModel.getComeFrom() == 5) {
                                mDanmuAdapter.setType("11");
                            } else {
                                mDanmuAdapter.setType("1");
                            }
                            // subList(0, 49) keeps indices 0 to 48, so 60 entries become 49 and
                            // exactly 50 become 49, while 49 pass through unchanged. subList
                            // returns a view backed by the response list.
                            if (barrageBeanList.size() >= 50) {
                                barrageBeanList = barrageBeanList.subList(0, 49);
                            }
                            mDanmuAdapter.setDataList(barrageBeanList);

                        } else {
                            if (mDanmuAdapter != null) {
                                mDanmuAdapter.clearDataList();
                            }
                        }
                    }
                });
    }

    /**
     * 组装视频Model对象分发
     * @param tag
     */
    private void setEventTagAndPost(String tag) {
        VideoCommentBean commentBean = new VideoCommentBean();
        commentBean.setTag(tag);
        EventBus.getDefault().post(commentBean);
    }

    private CommentEditFragment mCommentEditFragment;
    /**
     * [ 用户需要登录，暂时登录界面显示]
     * @param id
     * @param nickname
     */
    public void showSendCommentDialog(String id, String nickname) {
        if (LoginInfo.getInstance().isLogin()) {
            if (mCommentEditFragment == null) {
                mCommentEditFragment = new CommentEditFragment(this, new CommentDataCallBack() {
                    @Override
                    public void notifyData(String comment_id, String commentContent) {
                        // Runs the second-view callback at most once, then clears it so a later
                        // ordinary comment does not trigger it.
                        if (mEventBusCallBack != null) {
                            mEventBusCallBack.callBack(true);
                        }
                        mEventBusCallBack = null;

                        if (mTwinklingRefreshLayout != null) {
                            // Resetting the cursor makes the next comment request fetch the first
                            // page again.
                            last_id = "0";
                            mTwinklingRefreshLayout.finishLoadmore();

                            // The new comment is shown as a scrolling message straight away, built
                            // from the local user's profile and the current time.
                            if (mDanmuAdapter != null) {
                                BarrageBean mBarrageBean = new BarrageBean();
                                mBarrageBean.setNickname(LoginInfo.getInstance().getNickName());
                                mBarrageBean.setVid(videoModel.getVid());
                                mBarrageBean.setBarrage_id(comment_id);
                                mBarrageBean.setContent(commentContent);
                                mBarrageBean.setCreate_time(TimeUtils.getNowDate());
                                mBarrageBean.setSupport_num(0);
                                mBarrageBean.setUser_pic(LoginInfo.getInstance().getUserImg());

                                mDanmuAdapter.addSingleData(mBarrageBean);
                            }

                            // With no comments held, the whole details request is re-sent, which
                            // also reloads comments and scrolling messages. Otherwise the new row
                            // is added locally and the first page is fetched again. The first-page
                            // rule in getCommentsList then swaps the rows only if the server
                            // returns more than are held.
                            if (mCommentsList == null || mCommentsList.size() <= 0) {
                                if (videoModel.getComeFrom() == 5) {
                                    getSecondVideoDetailsInfo(videoModel.getSecId());
                                } else {
                                    getCommonVideoDetailsInfo(videoModel.getVid());
                                }

                            } else {
                                VideoCommentBean videoCommentBean = new VideoCommentBean();
                                videoCommentBean.setComment_id(comment_id);
                                videoCommentBean.setContent(commentContent);
                                videoCommentBean.setTo_nickname(nickname);
                                videoCommentBean.setCreate_time(TimeUtils.getNowDate());
                                videoCommentBean.setUserid(LoginInfo.getInstance().getUserId());
                                videoCommentBean.setPicture(LoginInfo.getInstance().getUserImg());
                                videoCommentBean.setNickname(LoginInfo.getInstance().getNickName());
                                mVideoCommentAdapter.addOneItem(videoCommentBean);
                                getCommentsList(videoModel.getVid());
                            }

                        }
                    }

                    @Override
                    public String getObjectId() {
                        return videoModel != null ? videoModel.getVid() : "";
                    }

                    @Override
                    public String getObjectName() {
                        return videoModel != null ? videoModel.getName() : "";
                    }
                });

            }
		   // An empty id opens a new top-level comment; a comment id makes it a reply to that
		   // comment.
		   mCommentEditFragment.showCommentDialog(id, nickname, "1");
        } else {
            mCommentId = id;
            mReplyName = nickname;
            transferLogin(109);
        }

    }

    //重新加载视频详情
    private void getRefreshData() {
        mCommentsList.clear();
        if (videoModel.getComeFrom() == 5) {
            getSecondVideoDetailsInfo(videoModel.getSecId());
        } else {
            getCommonVideoDetailsInfo(videoModel.getVid());
        }
    }

    /**
     * [ 用户需要登录，跳转登录界面]
     * @param requestCode
     */
    private void transferLogin(int requestCode) {
        Intent intent = new Intent(V1VideoPlayActivity.this, LoginActivity.class);
        intent.putExtra("loginFlag", 2);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 109:
                if (LoginInfo.getInstance().isLogin()) {
                    showSendCommentDialog(mCommentId, mReplyName);
                }
                break;
        }
    }

    /**
     * 管理底部点击事件的中间者
     */
    private VideoDetailsBottomView.VideoBottomEventCallBack mBottomEventCallBack = new VideoDetailsBottomView.VideoBottomEventCallBack() {

        @Override
        public void barrageClick(boolean isOpen) {
            if (LoginInfo.getInstance().isLogin()) {
                isDanmuOpen = isOpen;
                if (isOpen) {
                    if (secondDanmuView != null) {
                        secondDanmuView.resume();
                        secondDanmuView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (secondDanmuView != null) {
                        secondDanmuView.pause();
                        secondDanmuView.setVisibility(View.GONE);
                    }
                }
            } else {
                transferLogin(101);
            }

        }

        @Override
        public void shareClick() {
            setEventTagAndPost("videoShare");
        }

        @Override
        public void commentsClick() {
            showSendCommentDialog("", ""); //点击用户需要登录，暂时登录界面显示
        }

        @Override
        public void messageClick() {
            // Scrolls past the header so the comment list starts at the top. Any exception from
            // the scroll is caught and ignored.
            try {
                scrollableLayout.scrollTo(0, mVideoPlayHeadView.getMeasuredHeight());
            } catch (Exception e) {
            }

        }
    };



    protected  int statusBarHeight = 0;
    /**
     * On KitKat only, the status bar is made translucent and, when not transparent, the content's
     * first child is padded down by the status bar height: a 72 px bar gives a 72 px top padding.
     * On Lollipop and later a bar colour is set instead, and no padding is applied.
     */
    protected  void setStatusBar(boolean isTransparent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //状态栏的显示和隐藏
            if (isTransparent) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            } else {
                window.getDecorView().setSystemUiVisibility(0);
            }
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);


            if (mChildView != null) {
                if (isTransparent) {
                    mChildView.setPadding(mChildView.getPaddingLeft(), 0, mChildView.getPaddingRight(), mChildView.getPaddingBottom());
                } else {
                    int statusHeight = getStatusBarHeight(this);
                    LogInfo.log("haitian", "statusHeight=" + statusHeight);
                    mChildView.setPadding(mChildView.getPaddingLeft(), statusHeight, mChildView.getPaddingRight(), mChildView.getPaddingBottom());

                }
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (isTransparent) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.transparent_bg));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.setStatusBarColor(getResources().getColor(R.color.black));
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.getDecorView().setSystemUiVisibility(0);


            }
        }
    }

    /**
     * 处理沉浸式状态栏
     * @param context
     * @return
     */
    protected int getStatusBarHeight(Activity context) {
        if (statusBarHeight == 0) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }


    /**
     * height stays 0 until the first layout pass of the follow tip. lastY holds the previous
     * scroll offset for the relative-step rule.
     */
    private int lastY = 0, height = 0;
    /**
     * True until the first related-video switch. It selects which scroll rule the follow-tip
     * listener applies.
     */
    private boolean isFirstinit = true;
    /**
     * Set only by startTrans. The scroll listener moves the tip only while this is true.
     */
    private boolean guanzhuTipiShow = false;
    /**
     * 关注作者，用户是否关注作者操作
     * @param uid
     */
    private void videoDetailGuanzhu(String uid, String vid) {
        pgcid = uid;
        V1VideoHttpApi.getInstance().videoDetailGuanzhu(uid, vid, LoginInfo.getInstance().getToken(), new GenericsCallback<MessageResponse> (new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(MessageResponse response, int id) {
                if (response.getBody().getData() != null) {
                    MessageEntity.MessageInfo messageInfo = response.getBody().getData();
                    if (!TextUtils.isEmpty(messageInfo.getCode()) && messageInfo.getCode().equals("201")) {//此时说明已经关注
                        mVideoPlayHeadView.getVideoFirstFloorCommentsView().hadGuanzhu();
                        startTrans(-height);
                        Message msg = Message.obtain();
                        msg.what = 100;
                        handler.sendMessageDelayed(msg, 5000);
                    }
                }
            }
        });
    }

    /**
     * 取消关注
     */
    private void cancelGuanzhu() {
        V1VideoHttpApi.getInstance().cancelGuanzhu(LoginInfo.getInstance().getToken(), pgcid, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(MessageResponse response, int id) {
                mVideoPlayHeadView.getVideoFirstFloorCommentsView().cancelGuanzhu();
            }

        });
    }

}
